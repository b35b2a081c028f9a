/*
 * Runs a TCP server whose listening is done in native code: StartUp starts the native listener,
 * which hands each accepted socket number back through the static addAcceptSocket into a queue.
 * AcceptThread drains that queue every 50 ms, passes each socket through accepted and addSession,
 * and shuts down any socket that either rejects. addSession wraps the socket in an XSession, using
 * TLS when initUpSSL set a method, registers this server as its callback and keeps it in a list of
 * at most 64. Sessions report receive, send, disconnect and broken-pipe events through the
 * SessionCallbackFunc methods, which forward to overridable hooks or drop the session. List access
 * and callbacks synchronize on one mutex, and cleanUp stops the thread, the listener and every
 * session, then resets fields so startUp can run again.
 */
package com.bixolon.commonlib.server;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.network.XNetHelper;
import com.bixolon.commonlib.network.XOpenSSL;
import com.bixolon.commonlib.queue.BXLQueue;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class XServer implements XSession.SessionCallbackFunc {
    private final String TAG = "XServer";
    /**
     * Checked in addSession; a 65th concurrent client is refused and its socket shut down.
     */
    private final int MAX_SESSIONS = 64;

    /**
     * Static because the native callback reaches it without an instance, so it is shared by all
     * XServer objects; the blocking queue hands sockets from the native caller's thread to
     * AcceptThread.
     */
    private static LinkedBlockingQueue<Integer> socketQueue = new LinkedBlockingQueue<>();
    private ArrayList<XSession> xSessions;

    private AcceptThread acceptThread;

    protected boolean isServerRunning;
    protected int listenPort;
    protected boolean terminateListenThread;
    protected final Object mutex = new Object();
    protected int sslMethod;

    // Called from native code when a client socket has been accepted.
    private static void addAcceptSocket(int socket) {
        LogService.LogW(2, "XServer", "AddAcceptSocket : " + socket);
        socketQueue.add(socket);
    }
    public native void CleanUp();
    public native int StartUp(int listenPort);

    public class AcceptThread extends Thread {
        @Override
        public void run() {
            try {
                do {
                    int socket;
                    // Takes only as many sockets as were queued at this moment; later arrivals
                    // wait for the next pass after the 50 ms sleep.
                    int count = socketQueue.size();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            socket = socketQueue.take();
                            if (!accepted(socket)) {
                                // A rejected socket is closed here rather than left open with no
                                // session owning it.
                                XNetHelper.ShutdownSocket(socket);
                            } else {
                                if (!addSession(socket)) {
                                    XNetHelper.ShutdownSocket(socket);
                                }
                            }
                        }

                    }

                    Thread.sleep(50);
                } while (!terminateListenThread);
            } catch (Exception e) {
                LogService.LogE(2,"XServer", "AcceptThread : " + e.getMessage());
            }
        }
    }

    public XServer() {

        initResource();
    }

    /**
     * Hook called for each queued socket; this version admits every socket, and returning false
     * makes the accept loop shut it down.
     */
    public boolean accepted(int socket) {
        synchronized (mutex) {
            LogService.LogW(2,"XServer", "Accepted : " + socket);

            return true;
        }
    }

    public boolean addSession(int socket) {
        synchronized (mutex) {
            if(getSessionCount() >= MAX_SESSIONS) {
                LogService.LogE(2, TAG,"*************** Out of socket count");
                return false;
            }

            XSession session = null;
            if (xSessions != null) {
                session = createSession(socket);
            }

            if (session != null) {
                xSessions.add(session);

                return true;
            }

            return false;
        }
    }

    public void cleanUp() {
        if(!isServerRunning) {
            return;
        }

        // The flag and interrupt end the accept loop before CleanUp tears down the native listener
        // and the sessions are closed.
        terminateListenThread = true;
        if (acceptThread != null) {
            acceptThread.interrupt();
        }

        CleanUp();

        synchronized (mutex) {
            // A copy is iterated so that callbacks fired by close, which re-enter this server on
            // the same thread, cannot disturb the loop; the mutex is reentrant, so those callbacks
            // do not deadlock.
            for (XSession session : new ArrayList<>(xSessions)) {
                session.close(true);
            }
        }

        removeAllSession();

        // Leaves isServerRunning false and a fresh list, so a later startUp is accepted.
        initResource();
    }

    public void cleanUpSSL() {
        // TLS libraries are torn down only if initUpSSL set a method.
        if(sslMethod > 0) {
            XOpenSSLServer.CleanUp();
            XOpenSSL.CleanUp();
        }
        sslMethod = 0;
    }

    public XSession createSession(int socket) {
        synchronized (mutex) {
            XSession session = new XSession();
            // init starts the session thread and, for TLS, runs the handshake; on failure null
            // goes back, addSession returns false and the accept loop shuts the socket down.
            if (session.init(socket, sslMethod)) {
                session.registerCallbackFunc(this);
                return session;
            }

            return null;
        }
    }

    /**
     * Closes the session first, then drops it from the list; an unknown socket does nothing.
     */
    public void disconnect(int socket, boolean forceClose) {
        synchronized (mutex) {
            XSession session = getSession(socket);
            if (session != null) {
                session.close(forceClose);

                removeSession(session);
            }
        }
    }

    public void disconnected(int socket) {
        synchronized (mutex) {
            LogService.LogW(2, "XServer", "Disconnected : " + socket);
        }
    }

    public XSession getSession(int socket) {
        synchronized (mutex) {
            XSession session = null;
            // If two sessions carried the same socket number, the last one in the list would be
            // returned.
            for (XSession xSession : xSessions) {
                if (xSession.getSocket() == socket) {
                    session = xSession;
                }
            }

            return session;
        }
    }

    public int getSessionCount() {
        synchronized (mutex) {
            int result = 0;
            if (xSessions != null) {
                result = xSessions.size();
            }

            return result;
        }
    }

    public void initUpSSL(int protoMethod, String certFile, String keyFile) {
        // Method 0 means plain TCP; both file paths must be non-empty, otherwise sslMethod keeps
        // its old value and nothing is started.
        if(protoMethod == 0) {
            return;
        }

        if(certFile != null && !certFile.isEmpty() && keyFile != null && !keyFile.isEmpty()) {
            sslMethod = protoMethod;
            XOpenSSL.StartUp();
            XOpenSSLServer.StartUp(protoMethod, certFile, keyFile);
        }
    }

    public void receiveCompleted(int socket, BXLQueue queue) {
        synchronized (mutex) {
            LogService.LogW(2, TAG, "ReceiveCompleted : " + socket);
        }
    }

    private void initResource() {
        acceptThread = null;
        terminateListenThread = true;
        isServerRunning = false;
        listenPort = 0;
        // The capacity only preallocates; the session limit is enforced in addSession.
        xSessions = new ArrayList<>(MAX_SESSIONS);
    }

    public void removeAllSession() {
        synchronized (mutex) {
            if (xSessions != null) {
                if (getSessionCount() > 0) {
                    xSessions.clear();
                }
            }
        }
    }

    public void removeSession(int socket) {
        synchronized (mutex) {
            XSession session = getSession(socket);
            if (session != null) {
                xSessions.remove(session);
            }
        }
    }

    public void removeSession(XSession session) {
        synchronized (mutex) {
            if (xSessions != null) {
                xSessions.remove(session);
            }
        }
    }

    /**
     * Returns the byte count from the session, or 0 when no session owns the socket.
     */
    public int send(int socket, byte[] data) {
        synchronized (mutex) {
            XSession session = getSession(socket);
            if (session != null) {
                int result = session.send(data);

                return result;
            } else {
                LogService.LogD(2, TAG, "Send error : Session is null.");
            }

            return 0;
        }
    }

    public void sendCompleted(int socket) {
        synchronized (mutex) {
            LogService.LogW(2,"XServer", "SendCompleted : " + socket);
        }
    }

    // interface
    @Override
    public void sessionDataReceiveCompleted(int socket, BXLQueue queue) {
        synchronized (mutex) {
            receiveCompleted(socket, queue);
        }
    }

    @Override
    public void sessionDisconnected(int socket) {
        synchronized (mutex) {
            disconnected(socket);
        }
    }

    @Override
    public void sessionSendCompleted(int socket) {
        synchronized (mutex) {
            sendCompleted(socket);
        }
    }

    /**
     * Raised from a session's own thread when its socket breaks or a read fails;
     * disconnect(socket, false) closes it without forcing and removes it from the list.
     */
    @Override
    public void sessionTerminated(int socket) {
        synchronized (mutex) {
            LogService.LogE(3, TAG, "SessionTerminated(BrokenPipe) : " + socket);

            disconnect(socket, false);
        }
    }

    /**
     * Returns 0 when started or already running, and 2000 when the native StartUp returns -1, in
     * which case the flags are rolled back and no thread starts.
     */
    public int startUp(int listenPort) {
        if(isServerRunning) {
            return 0;
        }

        // The flags are set before the native call so the accept loop, once started, keeps
        // running.
        terminateListenThread = false;
        isServerRunning = true;
        this.listenPort = listenPort;
        this.removeAllSession();

        int result = StartUp(listenPort);
        if (result == -1) {
            terminateListenThread = true;
            isServerRunning = false;

            return 2000;
        }

        acceptThread = new AcceptThread();
        acceptThread.start();

        return 0;
    }
}
