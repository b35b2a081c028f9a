package at.ready2order.start

import android.app.Activity
import android.app.KeyguardManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowKeyguardManager

/** The device's keyguard: a dismiss request without a callback is taken, as Android takes it. */
@Implements(KeyguardManager::class)
class Keyguard : ShadowKeyguardManager() {
    @Implementation
    override fun requestDismissKeyguard(activity: Activity, callback: KeyguardManager.KeyguardDismissCallback?) {
        // A null callback is not passed on to the shadow, so such a request returns without any
        // effect here.
        if (callback != null) super.requestDismissKeyguard(activity, callback)
    }
}
