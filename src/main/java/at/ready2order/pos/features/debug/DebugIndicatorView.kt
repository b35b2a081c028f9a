/*
 * A text view that labels the active environment when that environment is a debug one and hides
 * itself otherwise. During init it resolves the environment from the code stored under the
 * dev-code preference. A debug environment gets its display name as semi-transparent white text on
 * dark blue, and a long press passes the view to HideOnLongClickListener.
 */
package at.ready2order.pos.features.debug

import android.content.Context
import android.graphics.Color
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import at.ready2order.ready2orderpos.R
import at.ready2order.utils.env.EnvConfig
import debug.HideOnLongClickListener

class DebugIndicatorView : AppCompatTextView {

    @Throws(EnvConfig.Companion.UnknownEnvException::class)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, defaultValue)

    @Throws(EnvConfig.Companion.UnknownEnvException::class)
    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context, attributes, defStyleAttr)

    init {
        val envs = EnvConfig.envsByKey

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)

        // A missing preference or a stored null both become "", so resolveEnv always receives a
        // non-null code.
        val name = prefs.getString(context.getString(R.string.preferences_key_dev_code), "") ?: ""

        // Both constructors declare UnknownEnvException, so a failure on this lookup path surfaces
        // when the view is constructed.
        val env = EnvConfig.resolveEnv(name)


        if (env.debug) {

            text = env.displayName


            alpha = 0.6f

            setTextColor(Color.WHITE)
            setBackgroundColor(ContextCompat.getColor(context, R.color.r2o_blue_dark))

            // Setting a listener, even an empty one, makes the label clickable, so taps on it are
            // consumed and don't reach views beneath it.
            setOnClickListener {
            }

            setOnLongClickListener(HideOnLongClickListener(this))
        }
        else visibility = View.GONE



    }

    companion object {

        const val defaultValue = 0
    }



}
