/*
 * Wraps a native HTTP request object. The constructor runs InitVariable, after which a request can
 * be built from a request line, headers and body, or parsed from raw bytes and then queried. parse
 * hands Parse the queue's getBuffer result together with its size as the length.
 */
package com.bixolon.commonlib.http;

import com.bixolon.commonlib.queue.BXLQueue;

public class XHttpRequest {

    public XHttpRequest() {
        InitVariable();
    }

    public native void InitVariable();
    public native void SetHandle(int nHandle);

    // set & get
    public native void SetRequestLine(String szMethod, String szPath, String szHTTPversion);
    public native void AddBody(String szData);
    public native void AddHeader(String szName, String szValue);
    public native boolean GetRedirect();
    public native void SetRequireRedirect(boolean nRedirect);
    public native String GetUrl();
    public native String GetHost();
    public native String GetMethod();
    public native String GetHeaderValue(String szName);
    public native String GetBody();
    public native String ToString();

    public native int GetParseStatus();
    public native int GetContentLength();

    public native boolean IsWebSocketRequest();

    // parsing
    public boolean parse(BXLQueue queue) {
        // Uses the queue's filled length, not its capacity, as the byte count.
        return Parse(queue.getBuffer(), queue.size());
    }

    public native boolean Parse(byte[] request, int len);

}
