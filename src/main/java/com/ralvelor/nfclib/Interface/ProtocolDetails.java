package com.ralvelor.nfclib.Interface;

/**
 * Provides the Protocol details for the tag discovered.
 */
public class ProtocolDetails {
   
    /** The atqa. */
    public byte[] atqa;
    
    /** The sak. */
    public short sak ;
    
    /** The historical bytes. */
    public byte[] historicalBytes;
    
    /** The uid. */
    public byte[] uid;
    
    public int maxTransceiveLength;
    /**
     * A real value of 0xFF is also stored as -1, so -1 cannot tell an unset byte field from a set
     * one.
     */
    public byte dsfid ;
    public byte nfcVResponseFlags ;
    
    /**
     * -1 and null mark fields the reader did not fill. NfcVReader sets only uid,
     * maxTransceiveLength, dsfid and nfcVResponseFlags.
     */
    public ProtocolDetails(){
    	atqa = null;
    	sak = -1;
    	historicalBytes = null;
    	uid = null;
        maxTransceiveLength = -1;
        dsfid = -1;
        nfcVResponseFlags = -1;
    }
}
