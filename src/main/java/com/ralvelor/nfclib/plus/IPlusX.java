package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.exceptions.PlusException;
import com.ralvelor.nfclib.exceptions.SmartCardException;
import com.ralvelor.nfclib.sysinterfaces.IReader;

/**
 * The explicit public static final is redundant in an interface, so these fields act exactly like
 * the implicit ones in IPlus and IPlusS. The values repeat those interfaces but are separate
 * fields, and the nested enums are separate types.
 */
public interface IPlusX {

    public static final String TAG = "MF PLUS";
    public static final byte CMD_VC_DESEL =(byte)0x48;

    public static final byte CMD_READ_ENM =(byte)0x30;
    public static final byte CMD_READ_PNM =(byte)0x32;
    public static final byte CMD_READ_PMM =(byte)0x33;
    public static final byte CMD_READ_EMM =(byte)0x31;

    public static final byte CMD_READ_ENU =(byte)0x34;
    public static final byte CMD_READ_PNU =(byte)0x36;
    public static final byte CMD_READ_PMU =(byte)0x37;
    public static final byte CMD_READ_EMU =(byte)0x35;

    public static final byte CMD_DECRTR =(byte)0xB8;
    /**
     * As in IPlus, each _M code is its base code plus one.
     */
    public static final byte CMD_DECRTR_M =(byte)0xB9;
    public static final byte CMD_INCRTR =(byte)0xB6;
    public static final byte CMD_INCRTR_M =(byte)0xB7;
    public static final byte CMD_TRANS =(byte)0xB4;
    public static final byte CMD_TRANS_M =(byte)0xB5;
    public static final byte CMD_REST =(byte)0xC2;
    public static final byte CMD_REST_M =(byte)0xC3;

    public static final byte CMD_DECR =(byte)0xB2;
    public static final byte CMD_DECR_M =(byte)0xB3;
    public static final byte CMD_INCR =(byte)0xB0;
    public static final byte CMD_INCR_M =(byte)0xB1;


    public static final byte CMD_AUTH1 =(byte)0x76;
    public static final byte CMD_AUTH1_FIRST =(byte)0x70;
    public static final byte CMD_AUTH2 =(byte)0x72;
    public static final byte CMD_RAUTH =(byte)0x78;

    public static final byte CMD_WRITE_PN =(byte)0xA2;
    public static final byte CMD_WRITE_PM =(byte)0xA3;
    public static final byte CMD_WRITE_EN =(byte)0xA0;
    public static final byte CMD_WRITE_EM =(byte)0xA1;

    public static final byte CMD_WRITE_PERSO =(byte)0xA8;
    public static final byte CMD_COMMIT_PERSO =(byte)0xAA;

    /**
     * final fixes only the reference; an element write changes the array for every user.
     */
    public static final byte[] MF_PLUS_X_ATS = new byte[] {
            (byte)0xc1, 0x05, 0x2f, 0x2f, 0x01, (byte)0xbc, (byte)0xd6
    };
    public static final byte[] MF_PLUS_S_ATS = new byte[] {
            (byte)0xc1, 0x05, 0x2f, 0x2f, 0x00, 0x35, (byte)0xc7
    };

    enum AuthType {
        AES
    }

    public static final byte RESP_NACK0 = 0x00;
    public static final byte RESP_NACK1 = 0x01;
    /**
     * Equals RESP_ERR_EXT, and 0x0B is both RESP_ERR_CMD_INVALID and RESP_COND_NOK. A received
     * byte with either value cannot be told apart by comparison alone.
     */
    public static final byte RESP_ACK_ISO3 = 0x0A;
    public static final byte RESP_ACK_ISO4 = (byte)0x90;
    public static final byte RESP_NACK4 = 0x04;
    public static final byte RESP_NACK5 = 0x05;
    public static final byte RESP_ERR_AUTH = 0x06;
    public static final byte RESP_ERR_CMD_OVERFLOW = 0x07;
    public static final byte RESP_ERR_MAC_PCD = 0x08; //ERR_MAC
    public static final byte RESP_ERR_BNR = 0x09; //ERR_BNR
    public static final byte RESP_ERR_EXT = 0x0A; // ERR_OP
    public static final byte RESP_ERR_CMD_INVALID = 0x0B; //ERR_VAL
    public static final byte RESP_COND_NOK = 0x0B; //ERR_COND
    public static final byte RESP_ERR_FORMAT = 0x0C; //ERR_FORMAT
    public static final byte RESP_ERR_GEN_FAILURE = 0x0F; //ERR_OTHER

    public static final byte BYTE_KEY_MAC_LAST = 0x22;
    public static final byte BYTE_KEY_ENC_LAST = 0x11;

    /********************************************************************************
     *
     *    Mifare Plus Related API's
     *
     ********************************************************************************/

    public enum SecurityLevel {
        SL0,
        SL3,
        UNKNOWN
    }

    public enum MemSize{
        OneK, TwoK, FourK, EightK, UNKNOWN
    }

    /**
     * A separate type from IPlus.Type and IPlusS.Type; IPlusConstants.Type also adds PLUS_EV1.
     */
    public enum Type{
        PLUS_S, PLUS_X, UNKNOWN
    }

    void authenticateSL3(boolean isSessionKey,
                         int keyNumberCard, int keyVersion, byte curKeyType, byte[] key, byte[] byteArray);

    /**
     * @param useVC the virtual card encoding to be used or not
     * @param isEncrypted whether the write should be encrypted or not
     * @param address Block number to be written.
     * @param data to be written
     * @throws PlusException
     */
    void write(boolean useVC, boolean isEncrypted, int address, byte[] data)throws PlusException;
    /**
     * @param useVC the virtual card encoding to be used or not
     * @param isEncrypted whether the write should be encrypted or not
     * @param blkFirstNumber First block number to be written.
     * @param blkTotalCount is the total number of blocks to be written.
     * @param data to be written
     */
    void multiBlockWrite(boolean useVC, boolean isEncrypted, int blkFirstNumber, int blkTotalCount, byte[] data);

    /**
     *
     * @param useVC  the virtual card encoding to be used or not
     * @param secLvl the security level to be used while reading this block
     * @param isEncrypted whether the security to be used should be encrypted or not
     * @param address Block number to be read.
     * @return The data read from given block address
     */
    byte[] read(boolean useVC, boolean secLvl, boolean isEncrypted, int address);
    /**
     *
     * @param useVC the virtual card encoding to be used or not
     * @param secLvl the security level to be used while reading this block
     * @param isEncrypted whether the security to be used should be encrypted or not
     * @param blkFirstNumber Block number to be read.
     * @param blkTotalCount Number of blocks to be read
     * @return The data read from given block address
     */
    byte[] multiBlockRead(boolean useVC, boolean secLvl, boolean isEncrypted, int blkFirstNumber,
                          int blkTotalCount);

    /**
     * commitPerso, resetAuth, write and writePerso declare PlusException. multiBlockWrite, read
     * and multiBlockRead declare none, so any failure they report must be unchecked.
     */
    void commitPerso()throws PlusException;

    void resetAuth()throws PlusException;

    /**
     * <p>Write data to the card in Plus Personalization mode. This is for CMD_WRITE_PERSO type write</p>
     * @param address Block number to be written.
     * @param data to be written
     * @return true if the operation is successful
     * @throws PlusException
     */
    boolean writePerso(int address, byte[] data)throws PlusException;

    /**
     * @return the UID of the card as byte array
     */
    byte[] getUID();

    /**
     * Declares SmartCardException, like getManufacturerData.
     */
    int sectorNumberToBlockNumberForAESKeys(byte sectorNumber) throws SmartCardException;

    /**
     * Get the library version
     */
    String getLibraryVersion();

    public byte[] getManufacturerData() throws SmartCardException;

    boolean doOriginalityCheck();

    /**
     * Returns the CardDetails type nested in IPlusS, so both interfaces share one holder and its
     * unset markers of -1, empty strings, null and 0.
     */
    public IPlusS.CardDetails getCardDetails();

    boolean isCardPlus();

    String getTagName();

    IReader getReader();

    boolean isCardPlusX();
}
