/*
 * Defines a Binder interface whose methods each fetch one sub-service handle (system, telephone,
 * kiosk, software, network and others) from a remote device service. Stub is the Binder-side base,
 * and its nested Proxy is the client side. Every Proxy getter writes the shared interface token
 * into a request parcel, sends it with its own fixed transaction code and rethrows any remote
 * exception before reading back a binder. A null binder yields null; otherwise the binder is used
 * directly when it resolves to an object in this process, or wrapped in that sub-service's own
 * Stub.Proxy. Codes and descriptor strings must match what the serving side expects.
 */
package app.aidl.sunmi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteService;

import devicemanager.DeviceManager;

import deviceinfo.DeviceInfo;

import devicerunninginfo.DeviceRunningInfo;

import host.HostManager;

import iot.IotInfo;

import kioskmanager.KioskManager;

import networkmanager.NetworkManager;

import pm.PackageCTPA;

import pm.RequestGuard;

import softwaremanager.SoftwareManager;

import systemmanager.SystemManager;

import systemuimanager.SystemUIManager;

import telephonemanager.TelephoneManager;

/**
 * Each getter hands back a handle to a separate remote interface, so callers must handle
 * RemoteException when the call fails and a null result when the service returns no binder.
 */
public interface DeviceService extends IInterface {

    /**
     * Get system manager
     *
     * @return ISystemManager
     * @throws RemoteException RemoteException
     * @see SystemManager
     */
    SystemManager getSystemManager() throws RemoteException;

    /**
     * Get telephone manager
     *
     * @return ITelephoneManager
     * @throws RemoteException RemoteException
     * @see TelephoneManager
     */
    TelephoneManager getTelephoneManager() throws RemoteException;

    /**
     * Get kiosk manager
     *
     * @return IKioskManager
     * @throws RemoteException RemoteException
     * @see KioskManager
     */
    KioskManager getKioskManager() throws RemoteException;

    /**
     * Get service preference
     *
     * @return IServicePreference
     * @throws RemoteException RemoteException
     * @see RequestGuard
     */
    RequestGuard getServicePreference() throws RemoteException;

    /**
     * Get software manager
     *
     * @return ISoftwareManager
     * @throws RemoteException RemoteException
     * @see SoftwareManager
     */
    SoftwareManager getSoftwareManager() throws RemoteException;

    /**
     * Get host manager
     *
     * @return IHostManager
     * @throws RemoteException RemoteException
     * @see HostManager
     */
    HostManager getHostManager() throws RemoteException;

    /**
     * Get iot information manager
     *
     * @return IIotInfo
     * @throws RemoteException RemoteException
     * @see IotInfo
     */
    IotInfo getIotInfo() throws RemoteException;

    /**
     * Get ctpa manager
     *
     * @return IPackageCTPA
     * @throws RemoteException RemoteException
     * @see PackageCTPA
     */
    PackageCTPA getPackageCTPA() throws RemoteException;

    /**
     * Get running info manager
     *
     * @return IDeviceRunningInfo
     * @throws RemoteException RemoteException
     * @see DeviceRunningInfo
     */
    DeviceRunningInfo getDeviceRunningInfo() throws RemoteException;

    /**
     * Get system ui manager
     *
     * @return ISystemUIManager
     * @throws RemoteException RemoteException
     * @see SystemUIManager
     */
    SystemUIManager getSystemUIManager() throws RemoteException;

    /**
     * Get device manager
     *
     * @return IDeviceManager
     * @throws RemoteException RemoteException
     * @see DeviceManager
     */
    DeviceManager getDeviceManager() throws RemoteException;

    /**
     * Get certificate manager
     *
     * @return ICertificateManager
     * @throws RemoteException RemoteException
     * @see RemoteService
     */
    RemoteService getCertificateManager() throws RemoteException;

    /**
     * Get network manager
     *
     * @return INetworkManager
     * @throws RemoteException RemoteException
     * @see NetworkManager
     */
    NetworkManager getNetworkManager() throws RemoteException;

    /**
     * Get device info
     *
     * @return IDeviceInfo
     * @throws RemoteException RemoteException
     * @see DeviceInfo
     */
    DeviceInfo getDeviceInfo() throws RemoteException;

    /**
     * Binder-backed base for the serving side: a concrete subclass supplies the fourteen getters,
     * and because it is a Binder it can be passed to other processes, while clients reach it
     * through the nested Proxy.
     */
    abstract class Stub extends Binder implements DeviceService {
        public static final int DEFAULT_TRANSACTION = 0;

        /**
         * Client side that turns each getter into one blocking transact call on the wrapped
         * binder; it holds no state besides that binder.
         */
        public static final class Proxy implements DeviceService {
            /**
             * Binder of the remote service that every call goes through and that asBinder hands
             * back; a null binder here makes every getter fail with NullPointerException.
             */
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction code 4. Unlike its siblings this getter returns from inside the try, yet
             * the finally block still recycles both parcels before the handle leaves; only the
             * null-binder path falls through to result.
             */
            @Override
            public SystemManager getSystemManager() throws RemoteException {
                // Both parcels come from the platform pool and must be recycled exactly once,
                // which the finally block does even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                SystemManager result;
                try {
                    // The interface token must be written first, because the serving side checks
                    // it before reading anything and rejects the call when the descriptor differs.
                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    // Flag 0 makes this a two-way blocking call, so the reply parcel is filled
                    // before transact returns.
                    boolean _status = this.remote.transact(4, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    // The reply starts with an exception header; if the serving side threw, the
                    // exception is rethrown here and the binder is never read.
                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    if (_returnValue != null) {
                        // queryLocalInterface returns the real object when the service lives in
                        // this process, skipping a second layer of IPC; for a binder from another
                        // process it returns null and a proxy is built instead.
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.systemmanager.ISystemManager");
                        if(queryInterface != null && queryInterface instanceof SystemManager) {
                            return (SystemManager) queryInterface;
                        }
                        // Wrapping the remote binder in SystemManager's own proxy makes later
                        // calls on the handle marshal with that interface's codes.
                        return new SystemManager.Stub.Proxy(_returnValue);
                    }

                    // Reached only when the reply carried a null binder.
                    result = null;
                } finally {
                    // Reply is recycled before data; nothing taken out of the reply depends on the
                    // parcel once readStrongBinder has returned.
                    _reply.recycle();
                    _data.recycle();
                }

                return result;

            }




            /**
             * Transaction code 12, resolving the returned binder against the telephone-manager
             * descriptor, with the same token, exception and wrap steps as getSystemManager.
             */
            @Override
            public TelephoneManager getTelephoneManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(12, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    TelephoneManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.telephonemanager.ITelephoneManager");
                        // Example: a binder from another process yields null from
                        // queryLocalInterface, so a new TelephoneManager.Stub.Proxy wraps it; one
                        // from this process is cast and returned as is.
                        result = queryInterface != null && queryInterface instanceof TelephoneManager ? (TelephoneManager) queryInterface : new TelephoneManager.Stub.Proxy(_returnValue);
                    }
                    // Returning inside try still runs finally, so both parcels are recycled before
                    // the caller receives the handle.
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }


            }

            /**
             * Transaction code 6; a null binder in the reply gives null, which callers must check
             * before use.
             */
            @Override
            public KioskManager getKioskManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(6, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    KioskManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.kioskmanager.IKioskManager");
                        result = queryInterface != null && queryInterface instanceof KioskManager ? (KioskManager) queryInterface : new KioskManager.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 8. The getter is typed as RemoteService, so the in-process lookup
             * uses the certificate-manager descriptor while the fallback wraps the binder in
             * RemoteService.Stub.Proxy.
             */
            @Override
            public RemoteService getCertificateManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(8, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    RemoteService result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.certificatemanager.ICertificateManager");
                        result = queryInterface != null && queryInterface instanceof RemoteService ? (RemoteService) queryInterface : new RemoteService.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 11. The result type is RequestGuard, but the descriptor checked is
             * the service-preference one in the pm package; the in-process shortcut only hits when
             * the returned object registered that same descriptor.
             */
            @Override
            public RequestGuard getServicePreference() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(11, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    RequestGuard result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.pm.IServicePreference");
                        result = queryInterface != null && queryInterface instanceof RequestGuard ? (RequestGuard) queryInterface : new RequestGuard.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 3, resolved against the software-manager descriptor; any exception
             * read from the reply propagates before the parcels are released in finally.
             */
            @Override
            public SoftwareManager getSoftwareManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    SoftwareManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.softwaremanager.ISoftwareManager");
                        result = queryInterface != null && queryInterface instanceof SoftwareManager ? (SoftwareManager) queryInterface : new SoftwareManager.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 14, the highest here: the getters use codes 1 through 14 with one
             * code each, so a new getter needs an unused code that the serving side dispatches the
             * same way.
             */
            @Override
            public HostManager getHostManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(14, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    HostManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.host.IHostManager");
                        result = queryInterface != null && queryInterface instanceof HostManager ? (HostManager) queryInterface : new HostManager.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 13, resolved against the IoT-info descriptor and otherwise
             * following the same request and reply order as the other getters.
             */
            @Override
            public IotInfo getIotInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(13, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    IotInfo result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.iot.IIotInfo");
                        result = queryInterface != null && queryInterface instanceof IotInfo ? (IotInfo) queryInterface : new IotInfo.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 10. This and getServicePreference both use descriptors in the pm
             * package, and only their codes, 10 and 11, tell the serving side which handle to
             * return.
             */
            @Override
            public PackageCTPA getPackageCTPA() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(10, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    PackageCTPA result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.pm.IPackageCTPA");
                        result = queryInterface != null && queryInterface instanceof PackageCTPA ? (PackageCTPA) queryInterface : new PackageCTPA.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 7, resolved against the device-running-info descriptor.
             */
            @Override
            public DeviceRunningInfo getDeviceRunningInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(7, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    DeviceRunningInfo result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.devicerunninginfo.IDeviceRunningInfo");
                        result = queryInterface != null && queryInterface instanceof DeviceRunningInfo ? (DeviceRunningInfo) queryInterface : new DeviceRunningInfo.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

            }

            /**
             * Transaction code 5, resolved against the system-UI-manager descriptor.
             */
            @Override
            public SystemUIManager getSystemUIManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(5, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    SystemUIManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.systemuimanager.ISystemUIManager");
                        result = queryInterface != null && queryInterface instanceof SystemUIManager ? (SystemUIManager) queryInterface : new SystemUIManager.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();

                }

            }

            /**
             * Transaction code 2, resolved against the device-manager descriptor; the result is
             * null when the reply carries no binder.
             */
            @Override
            public DeviceManager getDeviceManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(2, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    DeviceManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.devicemanager.IDeviceManager");
                        result = queryInterface != null && queryInterface instanceof DeviceManager ? (DeviceManager) queryInterface : new DeviceManager.Stub.Proxy(_returnValue);
                    }


                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 9, resolved against the network-manager descriptor.
             */
            @Override
            public NetworkManager getNetworkManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(9, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    NetworkManager result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.networkmanager.INetworkManager");
                        result = queryInterface != null && queryInterface instanceof NetworkManager ? (NetworkManager) queryInterface : new NetworkManager.Stub.Proxy(_returnValue);
                    }


                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction code 1, which equals IBinder.FIRST_CALL_TRANSACTION, the lowest code
             * available for user calls; resolved against the device-info descriptor.
             */
            @Override
            public DeviceInfo getDeviceInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.IDeviceService");
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && DEFAULT_TRANSACTION != 0) {
                        ;
                    }

                    _reply.readException();
                    IBinder _returnValue = _reply.readStrongBinder();
                    DeviceInfo result;
                    if (_returnValue == null) {
                        result = null;
                    } else {
                        IInterface queryInterface = _returnValue.queryLocalInterface("com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo");
                        result = queryInterface != null && queryInterface instanceof DeviceInfo ? (DeviceInfo) queryInterface : new DeviceInfo.Stub.Proxy(_returnValue);
                    }

                    return result;

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
