/*
 * Adapts one object to many callback interfaces: each override casts target to the type that
 * callback needs and hands the call to it. Several interfaces serve more than one caller, namely
 * activity results, discovery, critical sections and task continuations. For those, the kind code
 * picks the branch and therefore the cast, and any kind with no explicit branch falls into else.
 * Callers must pair target and kind correctly. A mismatch surfaces as a ClassCastException when
 * the callback fires, not when the object is constructed.
 */
package app.discovery3

import af.t

import android.Manifest
import android.content.ClipData
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.activity.q_2
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.g_2
import androidx.core.view.j0_2
import androidx.fragment.app.p0_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import at.ready2order.customerdisplay.utils.OverlayPermissionRequestHandlerImpl
import at.ready2order.ready2orderpos.R
import at.ready2order.utils.permissions.AndroidPermissionHandler

import app.actions.ResultCallback
import app.dialog.showAlertDialog
import app.discovery.DiscoveryState
import app.location.LocationSettingsWorkaround
import app.overlay.OverlayDialogAction
import app.result.ActivityResultHandler
import app.util.AppUtils

import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.DiscoveryListener
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment

import g0.j_2

import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.MutableSharedFlow

import of.a_2

import http.n_2

/**
 * Forwards the callbacks of several interfaces to [target].
 * Where one callback serves several targets, [kind] selects which one applies.
 */
class ForwardingCallback2(val target: Any?, val kind: Int) :
    DiscoveryListener,
    i0.f_2,
    c0.d.a_2,
    ActivityResultCallback<ActivityResult>,
    OnFailureListener,
    SynchronizationGuard.CriticalSection<Any?>,
    j_2,
    CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    Transformer<SessionEvent, Any?>,
    BluetoothStateChangeHelper.Callback,
    SwipeRefreshLayout.f_2,
    n_2.b_2 {
  /**
   * Kind 3 checks the overlay permission again, kinds 4 and 5 pass the result on, and every other
   * kind asks for the runtime permissions again.
   */
  override fun onActivityResult(result: ActivityResult) {
    when (kind) {
      3 -> {
        val instance = target as OverlayPermissionRequestHandlerImpl

        // While the permission is still missing, a dialog is shown whose confirm action is built
        // from this same handler; once it is granted, the app is restarted instead.
        if (!instance.hasOverlayPermission()) {
          a_2.a.n("OverlayPermissionRqst")
          a_2.a.b("Permissions still not granted.")
          showAlertDialog(
              activity = instance.activity,
              titleResId = R.string.customer_display_overlay_permission_dialog_title,
              bodyResId = R.string.customer_display_overlay_permission_dialog_body,
              confirmResId = R.string.customer_display_overlay_permission_dialog_button_confirm,
              onConfirm = OverlayDialogAction(instance),
          )
        } else {
          a_2.a.n("OverlayPermissionRqst")
          a_2.a.b("Permissions have been granted, restarting app.")
          AppUtils.restartApp(instance.activity)
        }
      }

      4 -> {
        // This is a nullable cast, so a null target makes the branch do nothing instead of
        // throwing.
        val instance = target as ActivityResultHandler?
        instance?.handleResult(result)
      }

      5 -> {
        val instance = target as ResultCallback
        instance.onResult(result)
      }

      else -> {
        val instance = target as AndroidPermissionHandler
        // The list collects candidates whatever their grant state and is passed whole to
        // requestPermissionsIfMissing. For example, on API 33 it holds BLUETOOTH_SCAN,
        // BLUETOOTH_CONNECT and POST_NOTIFICATIONS, plus READ_PHONE_STATE when t.d0() is true; on
        // API 30 with t.d0() false it is empty.
        val missingPermissions = mutableListOf<String>()
        if (t.d0()) {
          missingPermissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          missingPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
          missingPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          missingPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }

        instance.requestPermissionsIfMissing(missingPermissions)
      }
    }
  }

  /**
   * Turns content committed by the input method into a payload for the target view, and returns
   * true only when j0_2.k returns null.
   */
  override fun b(info: i0.i_2, flags: Int, opts: Bundle?): Boolean {
    val instance = target as View
    var opts = opts
    // Flag bit 1 asks for read permission on the content before it is passed on.
    if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
      // If the permission request throws, the content is rejected with false and nothing is passed
      // to the view.
      try {
        info.a.c()
      } catch (e: Exception) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
        return false
      }

      val inputContentInfo = info.a.a() as InputContentInfo?
      opts = if (opts == null) Bundle() else Bundle(opts)
      opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
    }

    val clip = info.a
    val clipData =
        ClipData(
            info.a.getDescription(),
            ClipData.Item(clip.b()),
        )

    // API 31 and above uses one builder class and older levels use another; both receive the same
    // clip and the value 2.
    val payloadBuilder: g_2.b_2 =
        if (Build.VERSION.SDK_INT >= 31) {
          g_2.a_2(clipData, 2)
        } else {
          g_2.c_2(clipData, 2)
        }

    payloadBuilder.a(clip.d())
    payloadBuilder.setExtras(opts)

    // The extras set just before, including any InputContentInfo, travel with the payload to the
    // view.
    return j0_2.k(instance, payloadBuilder.build()) == null
  }

  override fun onCancel() {
    val instance = target as p0_2.b_2
    instance.a()
  }

  /**
   * Kind 0 sends into a producer channel, using the same message and label as
   * DefaultDiscoveryFlow's listener; any other kind emits the raw DeviceInfo into a shared flow.
   */
  override fun onDiscovery(deviceInfo: DeviceInfo) {
    when (kind) {
      0 -> {
        val instance = target as ProducerScope<DiscoveryState>
        try {
          instance.channel.offer(
              DiscoveryState.DiscoveredDevice(q_2.p0(deviceInfo), "EpsonDiscovererDefault"))
        } catch (ex: ClosedSendChannelException) {
          // ignored, target channel is closed
        }
      }

      else -> {
        val instance = target as MutableSharedFlow<DeviceInfo>
        // tryEmit never suspends, so whether an item can be dropped here depends on the buffer the
        // shared flow was created with.
        instance.tryEmit(deviceInfo)
      }
    }
  }

  /**
   * Every failure is logged. Only a ResolvableApiException starts the resolution UI on the
   * workaround's activity, and its result returns to that activity under request code 1823.
   */
  override fun onFailure(exception: Exception) {
    val instance = target as LocationSettingsWorkaround
    a_2.a.n("SumUpLocationWorkaround")
    a_2.a.c("Request failed.", exception)
    val ex = exception
    val rae = ex as? ResolvableApiException
    if (rae != null) {
      a_2.a.n("SumUpLocationWorkaround")
      a_2.a.b("Starting error resolution.")
      rae.startResolutionForResult(instance.activity, 1823)
    } else {
      a_2.a.n("SumUpLocationWorkaround")
      a_2.a.b("Received a non-resolvable Google API exception.")
    }
  }

  override fun apply(event: SessionEvent): Any? {
    val instance = target as EventGDTLogger
    return EventGDTLogger.a(instance, event)
  }

  /**
   * The value returned here becomes the critical section's result. Kind 8 loads client metrics, 9
   * cleans up the event store, 10 goes to Uploader.i, and any other kind goes to
   * WorkInitializer.a.
   */
  override fun execute(): Any? {
    when (kind) {
      8 -> {
        val instance = target as ClientHealthMetricsStore
        return instance.loadClientMetrics()
      }

      9 -> {
        val instance = target as EventStore
        return instance.cleanUp()
      }

      10 -> {
        val instance = target as Uploader
        return Uploader.i(instance)
      }

      else -> {
        val instance = target as WorkInitializer
        return WorkInitializer.a(instance)
      }
    }
  }

  /**
   * Called once the deferred provider is available, and passes it on together with the proxy.
   */
  override fun handle(provider: Provider<Any?>) {
    val instance = target as CrashlyticsNativeComponentDeferredProxy
    CrashlyticsNativeComponentDeferredProxy.a(instance, provider)
  }

  /**
   * Reports a finished Bluetooth reset back to the fragment that owns this callback.
   */
  override fun onComplete() {
    val instance = target as BtResetOptionFragment
    instance.onBluetoothResetCompleted()
  }

  /**
   * The accessibility action's result is whatever BottomSheetDragHandleView.c returns for this
   * view and these arguments.
   */
  override fun perform(view: View?, arguments: j_2.a_2?): Boolean {
    val instance = target as BottomSheetDragHandleView
    return BottomSheetDragHandleView.c(instance, view, arguments)
  }

  /**
   * Canvas drawing is delegated to MaskableFrameLayout.a for the target layout.
   */
  override fun run(canvas: Canvas) {
    val instance = target as MaskableFrameLayout
    MaskableFrameLayout.a(instance, canvas)
  }

  /**
   * Kind 15 continues the task through SessionReportingCoordinator; any other kind treats target
   * as a CountDownLatch and passes it with the task to Utils.c.
   */
  override fun then(task: Task<Any?>): Any? {
    when (kind) {
      15 -> {
        val instance = target as SessionReportingCoordinator
        return SessionReportingCoordinator.a(instance, task)
      }

      else -> {
        val instance = target as CountDownLatch
        return Utils.c(instance, task)
      }
    }
  }
}
