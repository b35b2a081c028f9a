/*
 * Binder interface for the Sunmi open service, declaring getSerialNumber. Stub.Proxy carries that
 * call to a remote binder: it writes the interface token, sends transaction code 6, rethrows any
 * exception recorded in the reply, and reads the string result.
 */
package app.sunmi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SunmiOpenService extends IInterface {
    String getSerialNumber() throws RemoteException;

    abstract class Stub extends Binder implements SunmiOpenService {
        public static final int FALLBACK_CODE;

        static {
            FALLBACK_CODE = 0;
        }

        public static final class Proxy implements SunmiOpenService {
            public final IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getSerialNumber() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the receiving side check that the call is meant for this
                    // interface.
                    data.writeInterfaceToken("com.sunmi.sunmiopenservice.ISunmiOpenServiceInterface");
                    if (!this.remote.transact(6, data, reply, 0)) {
                        int fallbackCode = Stub.FALLBACK_CODE;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public Proxy(IBinder binder) {
                this.remote = binder;
            }
        }
    }
}
