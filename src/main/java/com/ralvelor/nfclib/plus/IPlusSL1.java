package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.classic.IMFClassic;
import com.ralvelor.nfclib.classic.MFClassic;
import com.ralvelor.nfclib.exceptions.PlusException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Adds Plus calls to the IMFClassic operations. Both switchToSL3 overloads pass cipher and I/O
 * exceptions straight to the caller rather than wrapping them.
 */
public interface IPlusSL1 extends IMFClassic {

    /**
     * Redeclared here to allow PlusException, which the IPlusS and IPlusX forms do not declare.
     */
    public boolean doOriginalityCheck() throws PlusException;

    /**
     * @param keyNo the key number to use on the card while switching to SL3
     * @param keyType the key type
     * @throws PlusException
     * @throws IOException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public void switchToSL3(int keyNo, byte keyType) throws PlusException, IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     *
     * @param key the key to be used
     * @throws PlusException
     * @throws IOException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public void switchToSL3(byte[] key) throws PlusException, IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Narrows the return type to MFClassic.CardDetails rather than IPlusS.CardDetails.
     */
    @Override
    public MFClassic.CardDetails getCardDetails();
}
