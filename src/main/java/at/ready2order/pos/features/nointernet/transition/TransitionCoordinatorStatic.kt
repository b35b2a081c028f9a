/*
 * Implements MotionController without any animation. attach loads the no-action scene into the
 * MotionLayout and makes it the activity's content. animateTransition ignores both stages and
 * calls its start and end callbacks at once, in that order. cancel has nothing to stop.
 */
package at.ready2order.pos.features.nointernet.transition

import android.app.Activity
import androidx.constraintlayout.motion.widget.MotionLayout
import at.ready2order.ready2orderpos.R
import javax.inject.Inject
import app.transition.MotionController

class TransitionCoordinatorStatic @Inject constructor() : MotionController {

    override fun attach(activity: Activity, motionLayout: MotionLayout) {
        motionLayout.loadLayoutDescription(R.xml.scene_no_action)
        activity.setContentView(motionLayout)
    }

    override fun animateTransition(
        from: MotionController.TransitionStage,
        to: MotionController.TransitionStage,
        onTransitionStart: () -> Unit,
        onTransitionComplete: () -> Unit
    ) {
        onTransitionStart()
        onTransitionComplete()
    }

    override fun cancel() {}

}
