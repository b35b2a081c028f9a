package app.payment2;

import kotlinx.coroutines.flow.StateFlow;

public interface SessionProvider {

    /**
     * The selected terminal, Unknown while no job runs; observed as a state flow.
     */
    StateFlow<TerminalSelection> getIdleState();

}
