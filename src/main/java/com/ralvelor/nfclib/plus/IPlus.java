/*
 * Declares the command bytes, response bytes, two seven-byte ATS values, and enums for
 * authentication type, security level, memory size and card type. An implementing class adds only
 * getReader. Every field here is implicitly public, static and final. IPlusS and IPlusX repeat
 * most of these values as separate declarations, so a change here does not carry over to them.
 */
package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.sysinterfaces.IReader;

public interface IPlus {

    String TAG = "MF PLUS";
    byte CMD_VC_SEL =(byte)0x40;
    byte CMD_VC_DESEL =(byte)0x48;
    byte CMD_VC_SUPPORT =(byte)0x42;

    byte CMD_READ_ENM =(byte)0x30;
    byte CMD_READ_PNM =(byte)0x32;
    byte CMD_READ_PMM =(byte)0x33;
    byte CMD_READ_EMM =(byte)0x31;

    byte CMD_READ_ENU =(byte)0x34;
    byte CMD_READ_PNU =(byte)0x36;
    byte CMD_READ_PMU =(byte)0x37;
    byte CMD_READ_EMU =(byte)0x35;

    /**
     * Each of these codes has a twin one higher with the _M suffix, for example 0xB8 and 0xB9.
     */
    byte CMD_DECRTR =(byte)0xB8;
    byte CMD_DECRTR_M =(byte)0xB9;
    byte CMD_INCRTR =(byte)0xB6;
    byte CMD_INCRTR_M =(byte)0xB7;
    byte CMD_TRANS =(byte)0xB4;
    byte CMD_TRANS_M =(byte)0xB5;
    byte CMD_REST =(byte)0xC2;
    byte CMD_REST_M =(byte)0xC3;

    byte CMD_DECR =(byte)0xB2;
    byte CMD_DECR_M =(byte)0xB3;
    byte CMD_INCR =(byte)0xB0;
    byte CMD_INCR_M =(byte)0xB1;


    byte CMD_AUTH1 =(byte)0x76;
    byte CMD_AUTH1_FIRST =(byte)0x70;
    byte CMD_AUTH2 =(byte)0x72;
    byte CMD_RAUTH =(byte)0x78;

    byte CMD_WRITE_PN =(byte)0xA2;
    byte CMD_WRITE_PM =(byte)0xA3;
    byte CMD_WRITE_EN =(byte)0xA0;
    byte CMD_WRITE_EM =(byte)0xA1;

    byte CMD_WRITE_PERSO =(byte)0xA8;
    byte CMD_COMMIT_PERSO =(byte)0xAA;

    byte[] MF_PLUS_X_ATS = new byte[] {
            (byte)0xc1, 0x05, 0x2f, 0x2f, 0x01, (byte)0xbc, (byte)0xd6
    };
    byte[] MF_PLUS_S_ATS = new byte[] {
            (byte)0xc1, 0x05, 0x2f, 0x2f, 0x00, 0x35, (byte)0xc7
    };

    enum AuthType{
        AES
    }

    byte RESP_NACK0 = 0x00;
    byte RESP_NACK1 = 0x01;
    byte RESP_ACK_ISO3 = 0x0A;
    byte RESP_ACK_ISO4 = (byte)0x90;
    byte RESP_NACK4 = 0x04;
    byte RESP_NACK5 = 0x05;
    byte RESP_ERR_AUTH = 0x06;
    byte RESP_ERR_CMD_OVERFLOW = 0x07;
    byte RESP_ERR_MAC_PCD =    0x08; //ERR_MAC
    byte RESP_ERR_BNR =    0x09; //ERR_BNR
    /**
     * This value repeats RESP_ACK_ISO3, and the next two names share 0x0B. A switch can therefore
     * hold only one name of each pair as a case label, and a received byte cannot tell the two
     * apart.
     */
    byte RESP_ERR_EXT =    0x0A; // ERR_OP
    byte RESP_ERR_CMD_INVALID = 0x0B; //ERR_VAL
    byte RESP_COND_NOK =     0x0B; //ERR_COND
    byte RESP_ERR_FORMAT =    0x0C; //ERR_FORMAT
    byte RESP_ERR_GEN_FAILURE =    0x0F; //ERR_OTHER

    byte BYTE_KEY_MAC_LAST = 0x22;
    byte BYTE_KEY_ENC_LAST = 0x11;

    /********************************************************************************
     *
     *    Mifare Plus Related API's
     *
     ********************************************************************************/

    enum SecurityLevel {
        SL0,
        SL3,
        UNKNOWN
    }

    enum MemSize{
        OneK, TwoK, FourK, EightK, UNKNOWN
    }

    enum Type{
        PLUS_S, PLUS_X, UNKNOWN
    }

    /**
     * Returns an instance of IReader.
     * @return the reader
     */
    IReader getReader();
}
