/*
 * Holds the suspended state of ScreenViewModel.saveEnergyUntilScreenTapped so each resume
 * re-enters that function with the saved view model, last result and progress label.
 */
package app.wiring;

import at.ready2order.pos.features.main.ScreenViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "at.ready2order.pos.features.main.ScreenViewModel", f = "ScreenViewModel.kt", l = {93, 96}, m = "saveEnergyUntilScreenTapped")
public final class SaveEnergyContinuation extends ContinuationImpl {
    public ScreenViewModel viewModel;
    public Object result;
    public int label;
    public final ScreenViewModel this$0;

    public SaveEnergyContinuation(ScreenViewModel screenViewModel, Continuation<? super SaveEnergyContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = screenViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit so the re-entered function can tell a resumption from a fresh call;
        // the lower bits keep the step reached.
        this.label |= Integer.MIN_VALUE;
        return ScreenViewModel.saveEnergyUntilScreenTapped(this.this$0, this);
    }
}
