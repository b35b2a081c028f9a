/*
 * Runs MotionLayout transitions between the stages of the no-internet screen. attach must come
 * first: it stores the layout, loads the scene, places the layout at the start of the ENTRY to
 * MAIN transition and sets it as the activity's content. animateTransition then posts a task to
 * that layout. When the task runs, it installs a listener and animates from one stage's constraint
 * set to another's. The start callback fires when the animation starts, and the completion
 * callback fires 500 ms after it completes. cancel removes the listener.
 */
package at.ready2order.pos.features.nointernet.transition

import android.app.Activity
import android.view.LayoutInflater
import androidx.constraintlayout.motion.widget.MotionLayout
import app.transition.MotionController
import app.transition.MotionController.TransitionStage as State
import at.ready2order.ready2orderpos.R
import javax.inject.Inject

class TransitionCoordinatorAnimated @Inject constructor() : MotionController {

  private var motionLayout: MotionLayout? = null

  fun setMotionLayout(motionLayout: MotionLayout) {
    this.motionLayout = motionLayout
  }

  override fun animateTransition(
    from: State,
    to: State,
    onTransitionStart: () -> Unit,
    onTransitionComplete: () -> Unit,
  ) {
    // Without a stored layout this throws, for example after the layoutId overload of
    // setContentView, which never stores its layout.
    val layout = motionLayout
      ?: throw IllegalStateException("You have to call setMotionLayout first.")

    // Posting means the listener and transition are set up later, on the view's thread, not during
    // this call.
    layout.post(
      TransitionSetupTask(
        layout,
        this,
        onTransitionStart,
        onTransitionComplete,
        from,
        to
      )
    )
  }

  override fun attach(activity: Activity, motionLayout: MotionLayout) {
    setMotionLayout(motionLayout)
    setContentView(activity, motionLayout)
  }

  fun setContentView(activity: Activity, layoutId: Int) {
    val layoutRoot = LayoutInflater.from(activity)
      .inflate(layoutId, null, false)
    // Throws ClassCastException if the inflated root is not a MotionLayout.
    setContentView(activity, layoutRoot as MotionLayout)
  }

  private fun setContentView(activity: Activity, motionLayout: MotionLayout) {
    motionLayout.apply {
      loadLayoutDescription(R.xml.scene_no_internet)

      setTransition(
        stateToId(State.ENTRY),
        stateToId(State.MAIN)
      )

      // Progress 0 shows the ENTRY constraint set, the start of the transition set above.
      setProgress(0f)
    }

    activity.setContentView(motionLayout)
  }

  /** Drops the listener of a running transition, so its callbacks no longer fire. */
  override fun cancel() {
    motionLayout?.setTransitionListener(null)
  }

  // Maps a transition state to the id of its constraint set in the scene.
  fun stateToId(state: State): Int {
    // ENTRY and MAIN map to the start and end of the entry sets, and every other stage maps to the
    // exit end set. For example, MAIN to any third stage animates from no_internet_entry_set_end
    // to no_internet_exit_set_end.
    return when (state) {
      State.ENTRY -> {
        R.id.no_internet_entry_set_start
      }
      State.MAIN -> {
        R.id.no_internet_entry_set_end
      }
      else -> {
        R.id.no_internet_exit_set_end
      }
    }
  }

  private class TransitionSetupTask(
    private val layout: MotionLayout,
    private val animated: TransitionCoordinatorAnimated,
    private val onTransitionStart: () -> Unit,
    private val onTransitionComplete: () -> Unit,
    private val from: State,
    private val to: State,
  ) : Runnable {

    override fun run() {
      // This replaces any earlier listener, so only the most recent transition's callbacks fire.
      layout.setTransitionListener(
        object : MotionLayout.TransitionListener {

          override fun onTransitionChange(
            motionLayout: MotionLayout,
            startId: Int,
            endId: Int,
            progress: Float,
          ) {
          }

          override fun onTransitionStarted(
            motionLayout: MotionLayout,
            startId: Int,
            endId: Int,
          ) {
            onTransitionStart()
          }

          override fun onTransitionTrigger(
            motionLayout: MotionLayout,
            triggerId: Int,
            positive: Boolean,
            progress: Float,
          ) {
          }

          override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
            // This delayed call is already queued, so a cancel made after completion does not stop
            // it.
            layout.postDelayed(
              { onTransitionComplete() },
              500
            )
          }
        })

      layout.setTransition(
        animated.stateToId(from),
        animated.stateToId(to)
      )
      layout.transitionToEnd()
    }
  }
}
