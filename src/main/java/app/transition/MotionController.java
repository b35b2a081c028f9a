/*
 * Declares control of a MotionLayout animation: attach it together with its activity, animate from
 * one TransitionStage to another with start and completion callbacks, or cancel a running
 * transition.
 */
package app.transition;

import android.app.Activity;

import androidx.constraintlayout.motion.widget.MotionLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MotionController {


    void attach(Activity activity, MotionLayout motionLayout);

    void animateTransition(
            TransitionStage fromStage,
            TransitionStage toStage,
            Function0<Unit> onStart,
            Function0<Unit> onComplete
    );

    void cancel();

    enum TransitionStage {
        ENTRY,
        MAIN,
        EXIT
    }

}
