/*
 * Java wrapper around native TLS session functions, where each instance claims a slot number in a
 * static table of 128 and passes it as the first argument to every instance-level native call. The
 * slot is taken in the constructor, or again by Accepted if it was released earlier, and
 * Disconnect frees it through removeIndex for later instances. StartUp and CleanUp are static and
 * take no slot, so they act for all instances at once.
 */
package com.bixolon.commonlib.server;

import java.io.FileDescriptor;

public class XOpenSSLServer {
    private final static int maxSession = 128;
    /**
     * Shared by every instance; true marks a slot that some instance holds.
     */
    private static boolean[] isSSL = new boolean[maxSession];
    /**
     * -1 means no slot is held; when all 128 slots are taken getIndex leaves it at -1, and that
     * value is what the native calls receive.
     */
    private int idx = -1;

    /**
     * Claims the lowest free slot, but only when none is held, so repeated calls keep the same
     * slot.
     */
    private void getIndex() {
        if(idx == -1) {
            for(int i=0; i<maxSession; i++) {
                if(!isSSL[i]) {
                    idx = i;

                    isSSL[i] = true;
                    break;
                }
            }
        }
    }

    public XOpenSSLServer() {
        getIndex();
    }

    public native boolean Accepted(int i, int socket);
    public native boolean Accepted(int i, FileDescriptor descriptor);
    public static native void CleanUp();
    public native void Disconnect(int i);
    public native byte[] GetDecryption(int i, byte[] Msg, int MsgSize);
    public native byte[] GetEncryption(int i, byte[] Msg, int MsgSize);
    public native String GetStateString(int i);
    public native byte[] Receive(int i);
    public native byte[] ReceiveAsync(int i);
    public native int Send(int i, byte[] Msg, int MsgSize);
    public native int SendAsync(int i, byte[] Msg, int MsgSize);
    public static native void StartUp(int protoMode, String certFile, String keyFile);

    /**
     * Re-runs getIndex so that an instance whose slot was released, or that found none at
     * construction, can claim one before the handshake.
     */
    public boolean Accepted(int socket) {
        getIndex();
        return Accepted(idx, socket);
    }

    public boolean Accepted(FileDescriptor descriptor) {
        getIndex();
        return Accepted(idx, descriptor);
    }

    /**
     * The native disconnect runs with the old slot first; after that idx is -1 until the next
     * Accepted.
     */
    public void Disconnect() {
        Disconnect(idx);
        removeIndex();
    }

    public void removeIndex() {
        if(idx != -1) {
            isSSL[idx] = false;
            idx = -1;
        }
    }

    public byte[] GetDecryption(byte[] Msg, int MsgSize) {
        return GetDecryption(idx, Msg, MsgSize);
    }

    public byte[] GetEncryption(byte[] Msg, int MsgSize) {
        return GetEncryption(idx, Msg, MsgSize);
    }

    public String GetStateString() {
        return GetStateString(idx);
    }

    public byte[] Receive() {
        return Receive(idx);
    }

    public byte[] ReceiveAsync() {
        return ReceiveAsync(idx);
    }

    public int Send(byte[] Msg, int MsgSize) {
        return Send(idx, Msg, MsgSize);
    }

    public int SendAsync(byte[] Msg, int MsgSize) {
        return SendAsync(idx, Msg, MsgSize);
    }
}
