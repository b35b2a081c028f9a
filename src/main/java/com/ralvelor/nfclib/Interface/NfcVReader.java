/*
 * Adapts an Android NfcV object to the library's IReader interface, so higher layers can talk to
 * ISO 15693 tags through one reader abstraction. Each I/O call goes to the wrapped NfcV. Any
 * IOException is rethrown as ReaderException with the original as cause. ReaderException must be
 * unchecked, because connect and close do not declare it. Callers connect before transceive and
 * close when done. Protocol details are read fresh from the NfcV and its Tag on each call, and
 * timeout access always throws.
 */
package com.ralvelor.nfclib.Interface;

import android.nfc.tech.NfcV;

import com.ralvelor.nfclib.exceptions.ReaderException;
import com.ralvelor.nfclib.sysinterfaces.IReader;

import java.io.IOException;

/**
 * Communicator class using NFCVReader for communication with ICODE tags.
 */
public class NfcVReader implements IReader {
    /**
     * Set only by the constructor, so every method acts on the same tag for the life of this
     * reader.
     */
    private NfcV nfcV;

    /**
     * Instantiates a new nfc v reader.
     *
     * @param nfcV the nfc v
     */
    public NfcVReader(NfcV nfcV) {
        this.nfcV = nfcV;
    }

    @Override
    public void connect() {
        try {
            nfcV.connect();
        } catch (IOException e) {
            throw new ReaderException(e, e.getMessage());
        }
    }

    @Override
    public void close() {
        try {
            nfcV.close();
        } catch (IOException e) {
            throw new ReaderException(e, e.getMessage());
        }
    }

    @Override
    public byte[] transceive(byte[] data) throws ReaderException {
        try {
            return nfcV.transceive(data);
        } catch (IOException e) {
            throw new ReaderException(e, e.getMessage());
        }
    }

    @Override
    public ProtocolDetails getProtocolDetails() {
        ProtocolDetails protocolDetails = new ProtocolDetails();
        // NfcV has no historical bytes, and ATQA and SAK keep the null and -1 defaults from the
        // ProtocolDetails constructor.
        protocolDetails.historicalBytes = null;
        protocolDetails.maxTransceiveLength = nfcV.getMaxTransceiveLength();
        protocolDetails.nfcVResponseFlags = nfcV.getResponseFlags();
        protocolDetails.dsfid = nfcV.getDsfId();
        // The UID comes from the Tag that produced this NfcV, not from a command, so it needs no
        // connection.
        protocolDetails.uid = nfcV.getTag().getId();
        return protocolDetails;
    }

    @Override
    public long getTimeout() {
        // Both timeout methods throw unconditionally, so callers cannot tune reader timeouts for
        // this tag type.
        throw new RuntimeException("NFC V Reader does not support getTimeOut functionality");
    }

    @Override
    public void setTimeout(long mSec) {
        throw new RuntimeException("NFC V Reader does not support setTimeOut functionality");
    }

    @Override
    public boolean isConnected() {
        return nfcV.isConnected();
    }
}
