package com.ralvelor.nfclib.plus;

import android.annotation.SuppressLint;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.NxpNfcLib;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.classic.MFClassic;
import com.ralvelor.nfclib.exceptions.PlusException;
import com.ralvelor.nfclib.utils.NxpLogUtils;
import com.ralvelor.nfclib.utils.Utilities;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <code>PlusSL1</code> is a class which abstracts a Plus card in security level 1.
 * <p>
 * After discovering a new target a <code>PlusSL1</code> should be instantiated using the
 * static method <code>PlusSL1.get()</code> of this class.
 * <p>
 * PlusSL1 supports specific {@link CardDetails} that can be fetched when communicating with a card.
 */

public class PlusSL1 extends MFClassic implements IPlusSL1
{
    private static final byte[] stringTable = {};

    private static int mask = 124;

    private NfcA nfcA2 = null;

    public PlusSL1(MifareClassic tag) {
        super(tag);
        nfcA2 = NfcA.get(tag.getTag());
    }

    /**
	 * 
	 * @param tag
	 *            is the discovered tag.
	 * @return an {@link PlusSL1} instance based on the
	 *         {@link MifareClassic} view of the given tag
	 * @see {@link MifareClassic}
	 */
	public static PlusSL1 get(Tag tag) {
    	MifareClassic mfer = MifareClassic.get(tag);
    	PlusSL1 plus = new PlusSL1(mfer);
    	return plus;
	}

	/**
	 * Authenticates against the card with the built-in key and checks its answer.
	 *
	 * @return true if the card returned the expected rotated random number
	 */
	@Override
	public boolean doOriginalityCheck() throws PlusException
	{
        NxpLogUtils.d(
             decodeString(586, stringTable[342], stringTable[35]),
             decodeString(525, stringTable[386], stringTable[473])
             );
	
		HashMap<Byte, String> map = new HashMap<Byte, String>();
        
        map.put((byte)0, decodeString(461, mask & 0xba, stringTable[13]-1));
        map.put((byte)1, decodeString(541, mask & 0xba, stringTable[13]-1));
        map.put((byte)4, decodeString(557, mask & 0xba, stringTable[13]-1));
        map.put((byte)5, decodeString(573, 56, stringTable[13]-1));
        map.put((byte)10, decodeString(stringTable[0], 57, -stringTable[138]));

        map.put((byte)-112, decodeString(102, 57, -stringTable[138]));
        map.put((byte)6, decodeString(-stringTable[603], stringTable[517],
                -stringTable[138]) );
        map.put((byte)7, decodeString(138, stringTable[458], stringTable[473]));
        map.put((byte)8, decodeString(mask | 384, mask & '@',stringTable[13]));

        map.put((byte)9, decodeString(198, mask & 0xba,stringTable[337]));


        map.put((byte)10, decodeString(600, 58, stringTable[14]));
        map.put((byte)11, decodeString(299, stringTable[4], stringTable[268]));
        map.put((byte)12, decodeString(stringTable[588], stringTable[588] | 20,stringTable[79]));
        map.put((byte)15, decodeString(stringTable[91], -stringTable[192], stringTable[220]));

        byte[] data=new byte[]{};
        byte[] appcmd=new byte[4];
        byte[] apdu=null;
        byte[] rndA=null;
        
        byte[] stored_key = null;
        byte[] key = CustomModules.getUtility().stringToBytes(keyText);
        
        byte[] iv = null;
        
        rndA=new byte[16];
       
        byte[] commMode = Utilities.intToBytes(0x8000, 2);
        appcmd[1]=commMode[0];
        appcmd[2]=commMode[1];
        
        try {

            apdu = mfClassic.transceive(new byte[] {});
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(315, 56, -stringTable[284]) + Utilities.dumpBytes(apdu)
                 );
            //Get a random number
            try {
                SecureRandom rand = SecureRandom.getInstance(decodeString(422, stringTable[342] -1, stringTable[185]));
                rand.nextBytes (rndA);
            } catch (NoSuchAlgorithmException e) {
                NxpLogUtils.e(
                     decodeString(586, stringTable[342], stringTable[35]),
                     decodeString(408, stringTable[11], stringTable[78])
                     );
            }
           	
            //Prepare the command
            appcmd[0]=(byte)0x70;
            appcmd[3]=0x00;

            byte[] appcmdData=Utilities.append(appcmd, Arrays.copyOf(data,0));
            byte[] command=Utilities.append(new byte[]{(byte)0x02}, appcmdData);

            //FIRST SEND THE APP COMMAND
            byte[] rsp=mfClassic.transceive(command);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(stringTable[365], 58, stringTable[11]) + Utilities.dumpBytes(command)
                 );
            
            if (rsp[1] != (byte)0x90) {
                String rsp_string = map.get(rsp[0]);

                throw new PlusException(decodeString(483, mask >>> 1,-stringTable[284]) + rsp_string, 0);
            }
            
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(315, 56, -stringTable[284]) + Utilities.dumpBytes(rsp)
                 );
            /* At this point the first part of the authentication
             * protocol is complete, and the card responded with
             * the number E(Kx, RndB).
             * Lets Decrypt
             */
            
            //bytes 0-1 of rsp are status bytes, so start copying from 2
            byte[] rcardRndB = Arrays.copyOfRange(rsp, 2, rsp.length);

            stored_key = key;
            if(stored_key == null){
            	NxpLogUtils.d(
                    decodeString(586, stringTable[342], stringTable[35]),
                    decodeString(279, stringTable[342], stringTable[13]-1)
                    );
                throw new NullPointerException(decodeString(273, stringTable[114], stringTable[13]));
            }

            iv = new byte[16];
            Arrays.fill(iv, (byte)0x00);
            byte[] ivector = iv;

            /* At this point the protocol expects to use
             * D(Kx, RndB), and we obtain it by decrypting
             * using the key and a IV of zero's.
             */
            byte[] rndB = Utilities.aes(rcardRndB, 2, ivector, stored_key);

            String hexString = Utilities.dumpBytes(rndB);
            NxpLogUtils.d(
                    decodeString(586, stringTable[342], stringTable[35]),
                    decodeString(151, 59, stringTable[35]) + hexString
                    );

            
            /* Lets rotate the random B on the left
             */
            byte[] rndB_rotated = Utilities.rotateOneByteLeft(rndB);

            hexString = Utilities.dumpBytes(rndB_rotated);
            NxpLogUtils.d(
                    decodeString(586, stringTable[342], stringTable[35]),
                    decodeString(580, stringTable[342] -1,-stringTable[284]) + hexString
                    );
            //resetting iv for next operation          
            iv = new byte[16];
            Arrays.fill(iv, (byte)0x00);
            
            /* Now we need to generate the command,
             * which is E(Kx, RndA || RndB').
             */
            byte[] cmdKey = Utilities.concat(rndA, rndB_rotated);
            
            ivector = iv;
            
            hexString = Utilities.dumpBytes(ivector);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(232, stringTable[473], stringTable[268]) + hexString
                 );

            byte[] finalCmdKey = Utilities.aes(cmdKey, 1, ivector, stored_key);

            hexString = Utilities.dumpBytes(finalCmdKey);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(336, stringTable[458], stringTable[14]) + hexString
                 );

            /* Now perform a full transceive to complete
             * the authentication protocol. The card should
             * return E(Kx, rndA') in response.
             */
            finalCmdKey=Utilities.append((byte)0x72, finalCmdKey);
            byte[] finalCmdLength=new byte[1];
            finalCmdLength[0]=(byte)0x03;
            byte[] finalCmd= Utilities.append(finalCmdLength, finalCmdKey);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(415, stringTable[342] -1, stringTable[11]) + Utilities.dumpBytes(finalCmd)
                 );
            byte[] finalapdu = mfClassic.transceive(finalCmd);
            NxpLogUtils.d(decodeString(586, stringTable[342], stringTable[35]), 
            		decodeString(473, -stringTable[192], stringTable[15]) + Utilities.dumpBytes(finalapdu));

            if(finalapdu[1] != (byte)0x90){

            	String rsp_string = map.get(finalapdu[0]);
            	rsp_string = decodeString(483, mask >>> 1,-stringTable[284]) + rsp_string;
            	throw new PlusException(rsp_string, 0);
            }
            data=Utilities.aes(Arrays.copyOfRange(finalapdu, 2, finalapdu.length),2,iv,stored_key);
            
            /* The decrypted response holds the rotated RndA
             * at bytes 4 to 19; it is compared with our own
             * RndA rotated left by one byte.
             */
            byte [] rndA_rotated = CustomModules.getUtility().rotateOneByteLeft(rndA);

            hexString = Utilities.dumpBytes(rndA_rotated);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(stringTable[11],stringTable[11] | 64, stringTable[15]) + hexString
                 );

            rcardRndB = Arrays.copyOfRange(data, 4, 20);

            hexString = Utilities.dumpBytes(rcardRndB);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(445, stringTable[337], stringTable[15]) + hexString
                 );

            return (Arrays.equals(rndA_rotated, rcardRndB));
        } catch (IOException e) {
        	NxpLogUtils.d(
                     decodeString(586, stringTable[342], stringTable[35]),
                     e.getMessage()
                     );
			e.printStackTrace();
			return false;
		} catch (GeneralSecurityException e) {
        	NxpLogUtils.d(
                    decodeString(586, stringTable[342], stringTable[35]),
                    e.getMessage()
                    );
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * @return details of the card that are supported by the class
	 * @see {@link CardDetails}
	 */
    @Override
    public CardDetails getCardDetails() {
    	CardDetails details = new CardDetails();
    	try {
	        details.cardName = decodeString(208, mask >>> 1,stringTable[13]);
	        details.deliveryType = getTagDeliveryType();
	        ProtocolDetails pd = getReader().getProtocolDetails();
	        if(pd != null){
	            details.uid = pd.uid;
	            details.maxTranscieveLength = pd.maxTransceiveLength;
	        }
	        int memSize = getSize();
	        switch(memSize)
	        {
	        case 2048:
	        	details.totalMemory = 2048;
	        	break;
	        case 4096:
	        	details.totalMemory = 4096;
	        	break;
	        case 1024:
	        	details.totalMemory = 1024;
	        	break;
	        case 320:
	        	details.totalMemory = 320;
	        	break;
	        }
	        details.vendorID = 4;
	        return details;
    	}
        catch(RuntimeException exception) {
			exception.printStackTrace();
		}
		return details;
    }
    
    /**
	 * <code>switchToSL3</code> switches the card to security level 3, using the key
	 * stored in the key store under the given number and type.
	 * 
	 * @param keyNo key number of key to be used for authentication.
	 * @param keyType type of key i.e, KEY A or KEY B to be used for authentication. 
	 * @throws PlusException for status code errors and validations.
	 * @throws IOException 
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @throws InvalidAlgorithmParameterException 
	 */
	@Override
    public void switchToSL3(int keyNo, byte keyType) throws PlusException, IOException, InvalidAlgorithmParameterException, 
    		InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, 
    		IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] authkey;
		authkey = NxpNfcLib.getInstance().getKeyStore().getKey(keyNo, keyType);
        NxpLogUtils.d(
                decodeString(586, stringTable[342], stringTable[35]),
                decodeString(stringTable[270], stringTable[270] | 40, stringTable[220])
                );
		switchToSL3(authkey);
	}

	/**
	 * 
	 * <code>switchToSL3</code> switches the card to security level 3 by authenticating
	 * over NfcA with the given key.
	 * 
	 * @param authkey
	 *            as authentication key to be used for tag authentication.
	 * @throws PlusException
	 *             if the card answers with an error status.
	 * @throws IOException 
	 * @throws NoSuchPaddingException 
	 * @throws IllegalBlockSizeException 
	 * @throws BadPaddingException 
	 * @throws NoSuchAlgorithmException 
	 * @throws InvalidKeyException 
	 * @throws InvalidAlgorithmParameterException 
	 */
	@Override
	@SuppressLint("TrulyRandom") 
	public void switchToSL3(byte[] authkey) throws PlusException, IOException, InvalidAlgorithmParameterException, 
    		InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, 
    		IllegalBlockSizeException, NoSuchPaddingException
	{
		mfClassic.close();
		nfcA2.connect();

        NxpLogUtils.d(
             decodeString(586, stringTable[342], stringTable[35]),
             decodeString(525, stringTable[386], stringTable[473])
             );
	
		HashMap<Byte, String> map = new HashMap<Byte, String>();
        
        map.put((byte)0, decodeString(461, mask & 0xba, stringTable[13]-1));
        map.put((byte)1, decodeString(541, mask & 0xba, stringTable[13]-1));
        map.put((byte)4, decodeString(557, mask & 0xba, stringTable[13]-1));
        map.put((byte)5, decodeString(573, 56, stringTable[13]-1));
        map.put((byte)10, decodeString(stringTable[0], 57, -stringTable[138]));

        map.put((byte)-112, decodeString(102, 57, -stringTable[138]));
        map.put((byte)6, decodeString(-stringTable[603], stringTable[517],
                -stringTable[138]) );
        map.put((byte)7, decodeString(138, stringTable[458], stringTable[473]));
        map.put((byte)8, decodeString(mask | 384, mask & '@',stringTable[13]));

        map.put((byte)9, decodeString(198, mask & 0xba,stringTable[337]));


        map.put((byte)10, decodeString(600, 58, stringTable[14]));
        map.put((byte)11, decodeString(299, stringTable[4], stringTable[268]));
        map.put((byte)12, decodeString(stringTable[588], stringTable[588] | 20,stringTable[79]));
        map.put((byte)15, decodeString(stringTable[91], -stringTable[192], stringTable[220]));

        byte[] data=new byte[]{};
        byte[] appcmd=new byte[4];
        byte[] apdu=null;
        byte[] rndA=null;
        
        byte[] stored_key = null;
        byte[] iv = null;
        
        rndA=new byte[16];
       
        byte[] commMode = Utilities.intToBytes(0x9003, 2);
        appcmd[1]=commMode[0];
        appcmd[2]=commMode[1];

        // An error reply or a lost tag still closes NfcA and gives the classic connection back.
        try {
            apdu = nfcA2.transceive(new byte[] {});
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(315, 56, -stringTable[284]) + Utilities.dumpBytes(apdu)
                 );
            //Get a random number
            try {
                SecureRandom rand = SecureRandom.getInstance(decodeString(422, stringTable[342] -1, stringTable[185]));
                rand.nextBytes (rndA);
            } catch (NoSuchAlgorithmException e) {
                NxpLogUtils.e(
                     decodeString(586, stringTable[342], stringTable[35]),
                     decodeString(408, stringTable[11], stringTable[78])
                     );
            }
           	
            //Prepare the command
            appcmd[0]=(byte)0x70;
            appcmd[3]=0x00;

            byte[] appcmdData=Utilities.append(appcmd, Arrays.copyOf(data,0));
            byte[] command=Utilities.append(new byte[]{(byte)0x02}, appcmdData);

            //FIRST SEND THE APP COMMAND
            byte[] rsp=nfcA2.transceive(command);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(stringTable[365], 58, stringTable[11]) + Utilities.dumpBytes(command)
                 );
            
            if (rsp[1] != (byte)0x90) {
                String rsp_string = map.get(rsp[0]);

                throw new PlusException(decodeString(483, mask >>> 1,-stringTable[284]) + rsp_string, 0);
            }
            
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(315, 56, -stringTable[284]) + Utilities.dumpBytes(rsp)
                 );
            /* At this point the first part of the authentication
             * protocol is complete, and the card responded with
             * the number E(Kx, RndB).
             * Lets Decrypt
             */
            
            //bytes 0-1 of rsp are status bytes, so start copying from 2
            byte[] rcardRndB = Arrays.copyOfRange(rsp, 2, rsp.length);

            stored_key = authkey;
            if(stored_key == null){
                throw new NullPointerException(decodeString(273, stringTable[114], stringTable[13]));
            }

            iv = new byte[16];
            Arrays.fill(iv, (byte)0x00);
            byte[] ivector = iv;

            /* At this point the protocol expects to use
             * D(Kx, RndB), and we obtain it by decrypting
             * using the key and a IV of zero's.
             */
            byte[] rndB = Utilities.aes(rcardRndB, 2, ivector, stored_key);

            String hexString = Utilities.dumpBytes(rndB);
            NxpLogUtils.d(
                    decodeString(586, stringTable[342], stringTable[35]),
                    decodeString(151, 59, stringTable[35]) + hexString
                    );

            
            /* Lets rotate the random B on the left
             */
            byte[] rndB_rotated = Utilities.rotateOneByteLeft(rndB);

            hexString = Utilities.dumpBytes(rndB_rotated);
            NxpLogUtils.d(
                    decodeString(586, stringTable[342], stringTable[35]),
                    decodeString(580, stringTable[342] -1,-stringTable[284]) + hexString
                    );
            //resetting iv for next operation          
            iv = new byte[16];
            Arrays.fill(iv, (byte)0x00);
            
            /* Now we need to generate the command,
             * which is E(Kx, RndA || RndB').
             */
            byte[] cmdKey = Utilities.concat(rndA, rndB_rotated);
            
            ivector = iv;
            
            hexString = Utilities.dumpBytes(ivector);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(232, stringTable[473], stringTable[268]) + hexString
                 );

            byte[] finalCmdKey = Utilities.aes(cmdKey, 1, ivector, stored_key);

            hexString = Utilities.dumpBytes(finalCmdKey);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(336, stringTable[458], stringTable[14]) + hexString
                 );

            /* Now perform a full transceive to complete
             * the authentication protocol.
             */
            finalCmdKey=Utilities.append((byte)0x72, finalCmdKey);
            byte[] finalCmdLength=new byte[1];
            finalCmdLength[0]=(byte)0x03;
            byte[] finalCmd= Utilities.append(finalCmdLength, finalCmdKey);
            NxpLogUtils.d(
                 decodeString(586, stringTable[342], stringTable[35]),
                 decodeString(415, stringTable[342] -1, stringTable[11]) + Utilities.dumpBytes(finalCmd)
                 );
            byte[] finalapdu = nfcA2.transceive(finalCmd);
            NxpLogUtils.d(decodeString(586, stringTable[342], stringTable[35]), 
            		decodeString(473, -stringTable[192], stringTable[15]) + Utilities.dumpBytes(finalapdu));

            if(finalapdu[1] != (byte)0x90){

            	String rsp_string = map.get(finalapdu[0]);
            	rsp_string = decodeString(483, mask >>> 1,-stringTable[284]) + rsp_string;
            	throw new PlusException(rsp_string, 0);
            }
            
            String inerpmtable = decodeString(586, stringTable[342], stringTable[35]) ; 
            int j = mask & 0xba; 
            NxpLogUtils.d(inerpmtable,decodeString(j, j + 1, stringTable[185]) + Utilities.dumpBytes(finalCmdKey));
            NxpLogUtils.d(decodeString(586, stringTable[342], stringTable[35]), 
            		decodeString(500, stringTable[386], -stringTable[284]) + Utilities.dumpBytes(finalapdu));
        } finally {
            nfcA2.close();
            mfClassic.connect();
        }
   }

	
    @Override
    public String getTagName(){
    	return decodeString(208, mask >>> 1,stringTable[13]); 
    }
    
    private static String decodeString(int offset, int length, int cut) {
        int decodeOffset = 115 - cut;
        int decodeLength = 73 - length;
        int stringOffset = 604 - offset;
        byte[] stringData = stringTable;
        byte[] decodedString = new byte[decodeLength];
        for (int i = 0; ; ++i) {
            decodedString[i] = (byte)decodeOffset;
            if (i == decodeLength - 1) {
                return new String(decodedString, 0).intern();
            }
            decodeOffset = decodeOffset + stringData[stringOffset + i] - 1;
        }
    }
    
    private static String keyText;

    static {
        byte byte0 = stringTable[588];
        keyText = PlusSL1.decodeString(182, byte0, byte0 | 18);
    }


}
