/*
 * Declares a binder interface with four string queries about a device, plus a Proxy that performs
 * each query as a transaction on a remote IBinder. Each proxy method writes the interface token
 * into a request parcel and calls transact with its own code. It then lets readException rethrow
 * any error reported by the remote side and reads the string reply. Both parcels are recycled in a
 * finally block, so they go back to the pool even when the call throws.
 */
package app.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceInfo extends IInterface {
    String getFirmwareVersion() throws RemoteException;

    String getManufacturer() throws RemoteException;

    String getModel() throws RemoteException;

    String getSerialNumber() throws RemoteException;

    /**
     * Stub extends Binder and implements the interface; its nested Proxy is the client side that
     * forwards every call to the remote binder it holds.
     */
    public static abstract class Stub extends Binder implements IDeviceInfo {
        public static final int NO_DEFAULT_IMPL;

        static {
            NO_DEFAULT_IMPL = 0;
        }

        public static final class Proxy implements IDeviceInfo {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getModel() throws RemoteException {
                // The token written first must match the one the remote side checks; code 1
                // selects the model, and flag 0 makes transact wait for the reply.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo");
                    if (!this.remote.transact(1, data, reply, 0)) {
                        int fallback = Stub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getSerialNumber() throws RemoteException {
                // Code 2 selects the serial number; the codes 1, 2, 3 and 9 used in this proxy
                // must stay in step with the remote implementation.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo");
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int fallback = Stub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getFirmwareVersion() throws RemoteException {
                // Code 9 selects the firmware version, so it does not follow the sequence of the
                // other three codes.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo");
                    if (!this.remote.transact(9, data, reply, 0)) {
                        int fallback = Stub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getManufacturer() throws RemoteException {
                // Code 3 selects the manufacturer; readString gives null if the remote side wrote
                // a null string.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.sunmi.tmsmaster.aidl.deviceinfo.IDeviceInfo");
                    if (!this.remote.transact(3, data, reply, 0)) {
                        int fallback = Stub.NO_DEFAULT_IMPL;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
