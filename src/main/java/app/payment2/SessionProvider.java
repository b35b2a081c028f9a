package app.payment2;

import streams.SessionStream;

public interface SessionProvider {

    /**
     * Each call hands back the session as a stream to be observed.
     */
    SessionStream getSession();

}
