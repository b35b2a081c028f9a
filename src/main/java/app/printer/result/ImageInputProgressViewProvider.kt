/*
 * On each call, looks up the iv_loader image view inside the progress component, which must not be
 * null.
 */
package app.printer.result

import android.widget.ImageView
import at.ready2order.ready2orderpos.R
import com.fenvevo.designlib.circuitui.components.SumUpImageInputProgress

internal class ImageInputProgressViewProvider(private val progress: SumUpImageInputProgress?) :
    () -> ImageView? {
    public override fun invoke(): ImageView? {
        return progress!!.findViewById(R.id.iv_loader)
    }
}
