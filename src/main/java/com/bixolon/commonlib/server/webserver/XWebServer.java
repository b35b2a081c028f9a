/*
 * Dispatches bytes received on each socket of an XServer as either HTTP requests or WebSocket
 * frames, and sends HTTP responses and WebSocket frames back. receiveCompleted runs under the
 * shared mutex. It first tries to read a frame when the socket's session has finished the
 * WebSocket handshake, and otherwise parses an HTTP request. That request either upgrades the
 * socket through the handshake or goes to httpRequestReceived. While extra bytes are read directly
 * from a session, setThreadRun(false) is set on it and later set back to true. Basic authorization
 * keeps a list of Base64 credential tokens that basicAuthorization checks when enabled.
 */
package com.bixolon.commonlib.server.webserver;

import com.bixolon.commonlib.crypto.XCrypto;
import com.bixolon.commonlib.http.XHttpRequest;
import com.bixolon.commonlib.http.XHttpResponse;
import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.queue.BXLQueue;
import com.bixolon.commonlib.server.XServer;
import com.bixolon.commonlib.server.XSession;
import com.bixolon.commonlib.websocket.XWebSocketFrame;
import com.bixolon.commonlib.websocket.XWebSocketResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class XWebServer extends XServer {
    private final String TAG = "XWebServer";

    /**
     * Holds Base64 tokens of the form "user:password". Entries are added without duplicates and
     * compared verbatim against the token from the Authorization header.
     */
    private List<String> authenticationList;
    /**
     * While false, which is the constructor's default, basicAuthorization accepts every request
     * without reading headers.
     */
    private boolean enableBasicAuthorized;

    public XWebServer() {
        enableBasicAuthorized = false;
        authenticationList = new ArrayList<String>();
    }

    /**
     * Joins the name and password with a colon, for example "admin" and "1234" become
     * "admin:1234", then Base64-encodes the result. It adds the token through the single-argument
     * overload, so duplicates are skipped.
     */
    public void addBasicAuthorizedList(String username, String password) {
        String id = String.format("%s:%s", username, password);
        String str = XCrypto.Base64Encode(id.getBytes(), id.length());
        addBasicAuthorizedList(str);
    }

    /**
     * Returns true when authorization is disabled. Otherwise the Authorization header must contain
     * "Basic ", and the text after it must equal a stored token; a missing or empty header is
     * rejected.
     */
    public boolean basicAuthorization(XHttpRequest xHttpRequest) {
        if (!enableBasicAuthorized) {
            return true;
        }

        String authString = xHttpRequest.GetHeaderValue("Authorization");

        if (null == authString || authString.isEmpty()) {
            return false;
        } else {
            String key = "Basic ";
            int lastPos = authString.indexOf(key);

            if (-1 == lastPos) {
                return false;
            }

            // Everything after "Basic " is kept as the token. For "Basic abc" the token is "abc".
            authString = authString.substring(lastPos + key.length());
            // The credentials themselves are not written to the log
            LogService.LogD(2, TAG, "Req Auth : (hidden)");
        }

        return authenticationList.contains(authString);
    }

    @Override
    public XSession createSession(int socket) {
        synchronized (mutex) {
            XWebSession object = new XWebSession();
            // A session whose init fails yields null and is never registered for callbacks.
            if (!object.init(socket, sslMethod))
                return null;
            object.registerCallbackFunc(this);
            return object;
        }
    }

    /**
     * Returns a frame only for sessions that completed the handshake. A null result makes
     * receiveCompleted treat the same bytes as HTTP.
     */
    private XWebSocketFrame getWebSocketFrame(int socket, BXLQueue queue) {

        XWebSession session = (XWebSession) getSession(socket);
        if (null != session && session.isWSHandshake()) {

            // Stops the session's own receive handling while this method pulls more bytes straight
            // from the session.
            session.setThreadRun(false);

            XWebSocketFrame webSocketFrame = new XWebSocketFrame();
            webSocketFrame.InitVariable();

            BXLQueue totalQueue = new BXLQueue();
            BXLQueue recvQueue = new BXLQueue();
            totalQueue.pushBack(queue);

            while (totalQueue.size() > 0) {
                webSocketFrame.ParseFrame(totalQueue);
                if (webSocketFrame.IsMoreRead()) {
                    // An incomplete frame triggers another receive whose bytes are appended to
                    // totalQueue before parsing again. If nothing arrives, the method gives up
                    // with null.
                    if (session.receive(recvQueue, 0, 3000) > 0) {
                        totalQueue.pushBack(recvQueue.popAll());
                        continue;
                    }
                    session.setThreadRun(true);
                    return null;
                }
                session.setThreadRun(true);

                // Control frames are answered here and never returned. A PING is answered with a
                // PONG carrying the same payload, and a close opcode is answered with a close
                // frame and a disconnect.
                if (webSocketFrame.GetOpcode() == (byte) 0x9) // PING
                {
                    LogService.LogD(2, TAG, "Receive PING and send PONG");
                    webSocketFrame.MakePong(0, (int) webSocketFrame.GetPayloadLength(), webSocketFrame.GetPayload());
                    sendWebSocketFrame(socket, webSocketFrame);
                } else if (webSocketFrame.GetOpcode() == (byte) 0xA) // PONG
                {
                    LogService.LogD(2, TAG, "Receive PONG");
                } else if (webSocketFrame.GetOpcode() == (byte) 0x8) // CONNECTION CLOSE
                {
                    LogService.LogD(2, TAG, "OPCODE value is connection close");
                    sendWebSocketCloseFrame(socket);
                } else if (webSocketFrame.GetMask() != (byte) 0x80) {
                    LogService.LogD(2, TAG, "Mask is off, connection close");
                    sendWebSocketCloseFrame(socket);
                } else {
                    return webSocketFrame;
                }

                // After a control frame is handled the loop ends, so one call handles at most one
                // frame.
                break;
            }
        }

        return null;
    }

    private boolean isHttpRequest(XHttpRequest xHttpRequest, int socket, BXLQueue readQueue) {
        // Returns false at once for parse status 5 without reading more data.
        if (xHttpRequest.GetParseStatus() == 5)
            return false;

        XWebSession session = (XWebSession) getSession(socket);
        boolean isHttpRequest = xHttpRequest.parse(readQueue);

        if (!isHttpRequest && null != session) {
            session.setThreadRun(false);
            BXLQueue queue = new BXLQueue();
            int ret;

            // Keeps receiving and re-parsing the growing readQueue until the request parses or
            // receive returns 0.
            do {
                LogService.LogD(2, TAG, "++xWebSession.receive(moreRead)");
                ret = session.receive(queue, 0, 3000);
                if (ret > 0) {
                    readQueue.pushBack(queue.popAll());
                    isHttpRequest = xHttpRequest.parse(readQueue);
                }
            } while (!isHttpRequest && ret != 0);

            // Gives the request one more parse over everything gathered before the session's
            // receive handling is restored.
            if (!isHttpRequest) {
                isHttpRequest = xHttpRequest.parse(readQueue);
            }
            session.setThreadRun(true);
        }

        return isHttpRequest;
    }

    private boolean isHandshakeCompleted(int socket) {
        XWebSession session = (XWebSession) getSession(socket);
        // A socket with no session is disconnected here.
        if (null == session) {
            disconnect(socket, false);
            return false;
        }
        return session.isWSHandshake();
    }

    private boolean webSocketHandshake(XHttpRequest xHttpRequest, int socket) {
        // Only GET is accepted as an upgrade request; the caller disconnects on false.
        if (!xHttpRequest.GetMethod().equals("GET")) {
            LogService.LogD(2, TAG, "Invalid Request : " + xHttpRequest.GetMethod());
            return false;
        }

        XWebSession session = (XWebSession) getSession(socket);
        if (null == session)
            return false;

        XWebSocketResponse webSocketResponse = new XWebSocketResponse();
        webSocketResponse.makeHandshakeResponse(101, xHttpRequest);
        String resStr = webSocketResponse.ToString();
        int sentLen = send(socket, resStr.getBytes());
        // A short send counts as a failed handshake, so the session stays in HTTP mode.
        if (sentLen < resStr.length()) {
            LogService.LogD(2, TAG, "WebSocket Handshake NG");
            LogService.LogD(2, TAG, "Send error : " + sentLen + " / " + resStr.length());
            return false;
        } else {
            // Marking the session as handshaked makes later data on this socket go through
            // getWebSocketFrame. The request URL is kept on the session.
            session.setWSHandshake(true);
            session.setUrl(xHttpRequest.GetUrl());

            LogService.LogD(2, TAG, "WebSocket Handshake OK");
            LogService.LogD(2, TAG, "WebSocketConnectionEstablished url : " + xHttpRequest.GetUrl());

            webSocketConnectionEstablished(socket, xHttpRequest);
        }
        return true;
    }

    // --------------------------------------------------
    // Override functions
    // --------------------------------------------------

    @Override
    public void receiveCompleted(int socket, BXLQueue readQueue) {
        synchronized (mutex) {
            XWebSocketFrame webSocketFrame = getWebSocketFrame(socket, readQueue);
            // A frame with an empty payload is not delivered, and readQueue is then parsed as HTTP
            // instead.
            if (null != webSocketFrame && webSocketFrame.GetPayloadLength() > 0) {
                webSocketFrameReceived(socket, webSocketFrame);
            } else {
                XHttpRequest xHttpRequest = new XHttpRequest();

                if (isHttpRequest(xHttpRequest, socket, readQueue)) {
                    if (xHttpRequest.IsWebSocketRequest()) {
                        // A repeated upgrade request on an already upgraded socket is ignored. A
                        // failed handshake disconnects the socket.
                        if (!isHandshakeCompleted(socket) && !webSocketHandshake(xHttpRequest, socket))
                            disconnect(socket, false);
                    } else {
                        httpRequestReceived(socket, xHttpRequest);
                    }
                } else {
                    LogService.LogD(2, TAG, "-- Invalid Http Request --");
                    LogService.LogD(2, TAG, "  -> Content-Length : " + xHttpRequest.GetContentLength());
                    LogService.LogD(2, TAG, "  -> readBytes : " + readQueue.size());
                    disconnect(socket, false);
                }
            }
        }
    }

    /**
     * Does nothing in this class. An overriding subclass receives each non-upgrade HTTP request
     * while the mutex is held.
     */
    public void httpRequestReceived(int socket, XHttpRequest xHttpRequest) {

    }

    /**
     * Does nothing here. It is called with each data frame that has a payload, while the mutex is
     * held.
     */
    public void webSocketFrameReceived(int socket, XWebSocketFrame frame) {

    }

    /**
     * Does nothing here. It is called after the 101 response has been fully sent and the session
     * is marked as upgraded.
     */
    public void webSocketConnectionEstablished(int socket, XHttpRequest xHttpRequest) {

    }

    // --------------------------------------------------
    // Public functions
    // --------------------------------------------------

    public void addBasicAuthorizedList(String authorization) {
        if (!authenticationList.contains(authorization))
            this.authenticationList.add(authorization);
    }

    /**
     * The new setting applies from the next basicAuthorization call.
     */
    public void setEnableBasicAuthorized(boolean enableBasicAuthorized) {
        this.enableBasicAuthorized = enableBasicAuthorized;
    }

    public void clearBasicAuthorizedList() {
        this.authenticationList.clear();
    }

    /**
     * Sends the serialized response under the mutex. A short send is only logged and is not
     * retried.
     */
    public void sendHttpResponse(int socket, XHttpResponse xHttpResponse) {
        synchronized (mutex) {
            String msg = xHttpResponse.ToString();
            int sentLen = send(socket, msg.getBytes());
            if (sentLen < msg.length()) {
                LogService.LogD(2, TAG, "-- Send error --");
                LogService.LogD(2, TAG, "  -> " + sentLen + " / " + msg.length());
                LogService.LogD(2, TAG, "  -> Socket : " + socket);
            }
        }
    }

    public void sendWebSocketPingFrame(int socket) {
        XWebSocketFrame webSocketFrame = new XWebSocketFrame();
        // Builds a ping with an empty payload; sendWebSocketFrame takes the mutex.
        webSocketFrame.MakePing(0, 0, null);
        sendWebSocketFrame(socket, webSocketFrame);
    }

    /**
     * Disconnects right after sending the close frame, whether or not the send completed.
     */
    public void sendWebSocketCloseFrame(int socket) {
        XWebSocketFrame webSocketFrame = new XWebSocketFrame();
        webSocketFrame.MakeClose(0, 0, null);
        sendWebSocketFrame(socket, webSocketFrame);
        disconnect(socket, false);
    }

    public void sendWebSocketFrame(int socket, XWebSocketFrame webSocketFrame) {
        synchronized (mutex) {
            BXLQueue writeQueue = new BXLQueue();
            // Copies the frame's bytes into a queue. An empty buffer sends nothing.
            writeQueue.pushBack(webSocketFrame.GetFrameBuffer());
            if (writeQueue.size() > 0) {
                int sentLen = send(socket, writeQueue.getBuffer());

                if (sentLen < writeQueue.size()) {
                    LogService.LogD(2, TAG, "-- Send error --");
                    LogService.LogD(2, TAG, "  -> " + sentLen + " / " + writeQueue.size());
                    LogService.LogD(2, TAG, "  -> Socket : " + socket);
                }
                writeQueue.clearQueue();
            }
        }
    }
}
