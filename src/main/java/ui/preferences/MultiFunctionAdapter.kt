/*
 * One class implements several single-method callback interfaces, and the constructor's kind
 * number picks the behaviour. Most methods pass their argument straight to a static library helper
 * and return its result. Kind is read only in apply(Any?), extract and isMatch, so one instance
 * serves exactly one of those roles. onCanceled does no forwarding and only writes a log line.
 */
package ui.preferences

import android.content.Context
import android.text.Editable
import androidx.preference.Preference
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import logging.AppLog
import org.apache.commons.codec.language.bm.Rule

class MultiFunctionAdapter(private val kind: Int) : Preference.d, OnCanceledListener,
    ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter,
    LibraryVersionComponent.VersionExtractor<Any?>, Transformer<Any?, Any?>, Continuation<Any?, Any?>,
    Rule.RPattern {
    override fun a(preference: Preference): Boolean = false
    override fun apply(cornerSize: CornerSize): CornerSize = MaskableFrameLayout.b(cornerSize)
    /**
     * Kind 8 casts to CrashlyticsReport, and every other kind casts to
     * MessagingClientEventExtension and returns its byte array. An argument of the wrong type
     * throws ClassCastException.
     */
    override fun apply(t: Any?): Any = when (kind) {
        8 -> DataTransportCrashlyticsReportSender.a((t as CrashlyticsReport))
        else -> (t as MessagingClientEventExtension).toByteArray()
    }

    override fun countLength(editable: Editable?): Int = TextInputLayout.a((editable))
    /**
     * Kinds 4, 5 and 6 each pick their own helper, and any other kind falls through to the
     * default. The input must be a Context, or the cast throws.
     */
    override fun extract(input: Any?): String = when (kind) {
        4 -> FirebaseCommonRegistrar.b((input as Context))
        5 -> FirebaseCommonRegistrar.c((input as Context))
        6 -> FirebaseCommonRegistrar.d((input as Context))
        else -> FirebaseCommonRegistrar.a((input as Context))
    }

    /**
     * Only kind 11 uses Rule.a, and every other kind uses Rule.h.
     */
    override fun isMatch(sequence: CharSequence?): Boolean =
        when (kind) {
            11 -> Rule.a((sequence))
            else -> Rule.h((sequence))
        }

    override fun onCanceled() {
        // The tag is set on the shared AppLog logger before the cancel message is written.
        val sumUpLogger = AppLog.logger
        sumUpLogger.setTag("SumUpLocationWorkaround")
        sumUpLogger.log("Request canceled.")
    }

    /**
     * The task is handed to the helper unchanged, and its result is returned as the continuation's
     * value.
     */
    override fun then(task: Task<Any?>): Any? = FcmBroadcastProcessor.b(task)
}
