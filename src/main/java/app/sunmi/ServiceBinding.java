/*
 * ServiceConnection that keeps the connector's service field in step with the bound Sunmi service.
 * On connect it turns the binder into a SunmiOpenService, and on disconnect it clears the field.
 */
package app.sunmi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinding implements ServiceConnection {
    public final SunmiServiceConnector connector;

    public ServiceBinding(SunmiServiceConnector sunmiServiceConnector) {
        this.connector = sunmiServiceConnector;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        int fallbackCode = SunmiOpenService.Stub.FALLBACK_CODE;
        SunmiOpenService sunmiOpenService;
        // A null binder leaves the connector with no service.
        if (binder == null) {
            sunmiOpenService = null;
        } else {
            // A binder in the same process returns its local implementation, which is used
            // directly. Otherwise a Proxy is created to marshal calls across processes.
            IInterface localInterface = binder.queryLocalInterface("com.sunmi.sunmiopenservice.ISunmiOpenServiceInterface");
            if (localInterface == null || !(localInterface instanceof SunmiOpenService)) {
                sunmiOpenService = new SunmiOpenService.Stub.Proxy(binder);
            } else {
                sunmiOpenService = (SunmiOpenService) localInterface;
            }
        }
        this.connector.service = sunmiOpenService;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.connector.service = null;
    }
}
