/*
 * Serves one client connection: it wraps an accepted socket number in XTcpSocket and, when
 * sslMethod is positive, an XOpenSSLServer that performs the handshake and encrypts and decrypts.
 * init must succeed before anything else; it starts the thread, whose run loop polls every 100 ms
 * for available bytes, reads them, decrypts them under TLS and hands the filled BXLQueue to the
 * callback. A broken socket or a failed read ends the loop with sessionTerminated, which XServer
 * answers by calling close. close, receiveSocket and sendSocket are synchronized on the session,
 * so they do not overlap while the socket is being released.
 */
package com.bixolon.commonlib.server;

import android.os.Process;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.network.XTcpSocket;
import com.bixolon.commonlib.queue.BXLQueue;

public class XSession extends Thread {
    private final String TAG = "XSession";

    private XTcpSocket xTcpSocket;
    private XOpenSSLServer xOpenSSLServer;
    private SessionCallbackFunc fnSessionCallbackFunc;
    private String dumpTitle;
    private int sslMethod = 0;
    /**
     * setThreadRun(false) stops reading while the thread stays alive.
     */
    private boolean isThreadRun;

    protected boolean isConnected;
    protected boolean isClosed;

    /**
     * Repeat calls return at once thanks to isClosed, so sockets and the TLS slot are released
     * exactly once.
     */
    public synchronized void close(boolean forceClose) {
        if(isClosed) {
            return;
        }

        isConnected = false;
        isClosed = true;
        // Wakes run from its 100 ms sleep; the resulting InterruptedException is caught and the
        // thread returns.
        this.interrupt();

        if(sslMethod > 0) {
            xOpenSSLServer.Disconnect();
            xOpenSSLServer = null;
            sslMethod = 0;
        }

        if (xTcpSocket != null) {
            if (fnSessionCallbackFunc != null) {
                // Fired before the socket is released, because getSocket dereferences xTcpSocket.
                fnSessionCallbackFunc.sessionDisconnected(getSocket());
            }

            xTcpSocket.disconnect(forceClose);
            xTcpSocket.deleteTcpSocket();
            xTcpSocket = null;
        }
    }

    /**
     * Returns false and releases whatever was set up if the socket wrap or the TLS handshake
     * fails; on success the thread is already running.
     */
    public boolean init(int sock, int sslMethod) {
        xTcpSocket = new XTcpSocket();
        if (!xTcpSocket.init(sock, true)) {
            xTcpSocket.deleteTcpSocket();
            xTcpSocket = null;
            return false;
        }

        this.sslMethod = sslMethod;
        isThreadRun = true;
        isConnected = true;
        isClosed = false;

        if(sslMethod > 0) {
            xOpenSSLServer = new XOpenSSLServer();
            // The handshake runs on the raw socket number; a failure undoes both the TLS slot and
            // the socket.
            if (!xOpenSSLServer.Accepted(xTcpSocket.getSocket())) {
                xOpenSSLServer.Disconnect();
                xOpenSSLServer = null;

                xTcpSocket.disconnect(false);
                xTcpSocket.deleteTcpSocket();
                xTcpSocket = null;

                return false;
            }
        }

        // Label for traffic dumps, e.g. remote port 51000 gives "CLIENT(51000)".
        dumpTitle = "CLIENT(" + xTcpSocket.getRemotePort() + ")";
        // Started last so run never sees a half-initialized session.
        start();

        return true;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        do {
            try {
                if (xTcpSocket == null) {
                    return;
                }

                if (isClosed) {
                    return;
                }

                if (isConnected && xTcpSocket.isBroken()) {
                    fnSessionCallbackFunc.sessionTerminated(getSocket());
                    return;
                }

                if (isThreadRun) {
                    // A positive count is passed on as the message size, so recv asks for exactly
                    // that many bytes with a 3000 ms wait.
                    int size = xTcpSocket.getAvailable();
                    if (size > 0) {
                        // Zero or less means nothing was read or decryption yielded nothing; both
                        // are treated as a dead connection.
                        if (startDataReceive(size, 3000) <= 0) {
                            LogService.LogE(2, TAG, "Read fail, Session remove : " + xTcpSocket.getSocket());
                            fnSessionCallbackFunc.sessionTerminated(getSocket());
                            return;
                        }
                    }

                    Thread.sleep(100); // Thread Yield.
                }
            } catch(Exception e) {
                LogService.LogE(3,TAG, "SessionReadThread : " + e.getMessage());
                return;
            }

        } while (!isInterrupted());
    }

    /**
     * Valid only while the socket is held; after close or a failed init xTcpSocket is null.
     */
    public int getSocket() {
        return xTcpSocket.getSocket();
    }

    public int getSocketLocalPort() {
        return xTcpSocket.getLocalPort();
    }

    public int getSocketRemotePort() { return xTcpSocket.getRemotePort(); }

    private synchronized int receiveSocket(BXLQueue bq, int MsgSize, int waitMs) {
        int result = 0;
        if (xTcpSocket != null) {
            if (bq != null) {
                if (xTcpSocket.isSocketValid()) {
                    result = receiveNormalSocket(bq, MsgSize, waitMs);
                    // Under TLS the raw bytes in the queue are replaced by plaintext, and result
                    // becomes the plaintext length.
                    if(result > 0 && sslMethod > 0) {
                        result = getSSLDecryption(bq);
                    }
                    if(result > 0) {
                        LogService.DumpRx("[" + dumpTitle + "->SERVER]", bq.getBuffer(), bq.size());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the total queue size, not just this read; since startDataReceive passes a fresh
     * queue, the two are equal.
     */
    private int receiveNormalSocket(BXLQueue bq, int MsgSize, int waitMs) {
        byte[] buffer;
        if (MsgSize > 0) {
            buffer = xTcpSocket.recv(MsgSize, waitMs);
        } else {
            buffer = xTcpSocket.recv(waitMs);
        }

        if (buffer != null && buffer.length > 0) {
            bq.pushBack(buffer);
        }

        return bq.size();
    }

    private int receiveSSLSocket(BXLQueue bq) {
        byte[] buffer = xOpenSSLServer.ReceiveAsync();

        if(buffer != null && buffer.length > 0) {
            bq.clearQueue();
            bq.pushBack(buffer);
        }

        return buffer.length;
    }

    private synchronized int sendSocket(byte[] data) {
        if(xTcpSocket == null) {
            return 0;
        }
        if(data == null || data.length == 0) {
            return 0;
        }
        int result = 0;

        if(xTcpSocket.isSocketValid()) {
            if(sslMethod > 0) {
                // Encrypted first, so the length check below compares against the encrypted size.
                data = xOpenSSLServer.GetEncryption(data, data.length);
            }

            result = xTcpSocket.send(data);
            // Completion is reported only when the whole buffer went out.
            if(result == data.length && fnSessionCallbackFunc != null) {
                LogService.DumpTx("[SERVER->" + dumpTitle + "]", data, data.length);

                fnSessionCallbackFunc.sessionSendCompleted(getSocket());
            }
        }

        return result;
    }

    /**
     * Replaces the queue contents with the decrypted bytes; returns 0 when the native call yields
     * null, leaving the queue unchanged.
     */
    private int getSSLDecryption(BXLQueue bq) {
        byte[] buffer = xOpenSSLServer.GetDecryption(bq.getBuffer(), bq.size());

        if(buffer != null && buffer.length > 0) {
            bq.clearQueue();
            bq.pushBack(buffer);
        }

        return buffer != null ? buffer.length : 0;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public int receive(BXLQueue queue, int type, int millisec) {
        return receiveSocket(queue, type, millisec);
    }

    public void registerCallbackFunc(SessionCallbackFunc f) {
        fnSessionCallbackFunc = f;
    }

    public int send(byte[] sendData) {
        return sendSocket(sendData);
    }

    /**
     * A new queue per read keeps data from separate reads apart in each callback.
     */
    private int startDataReceive(int type, int timeout) {
        BXLQueue queue = new BXLQueue();

        int result = receive(queue, type, timeout);
        if(result > 0) {
            if (fnSessionCallbackFunc != null) {
                fnSessionCallbackFunc.sessionDataReceiveCompleted(getSocket(), queue);
            }
        }

        return result;
    }

    public void setThreadRun(boolean threadRun) {
        isThreadRun = threadRun;
    }

    // interface
    public interface SessionCallbackFunc {
        void sessionDataReceiveCompleted(int socket, BXLQueue BXLQueue);
        void sessionDisconnected(int socket);
        void sessionSendCompleted(int socket);
        void sessionTerminated(int socket);
    }
}
