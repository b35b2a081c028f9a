/*
 * Provides checksums, random bytes, cipher factories and ECDSA signature checks using the JDK. The
 * checks compare a CRC computed over all but the trailing bytes with those bytes, lowest byte
 * first. Signature checking builds the curve parameters, parses the hex public key with
 * getEcPubKey, turns the raw 32-byte signature into DER with derEncodeSignature, and verifies the
 * message with no hashing. The IUtility given to the constructor is used only to pass on to the
 * cryptogram objects it creates.
 */
package com.ralvelor.nfclib.os.java;

import com.ralvelor.nfclib.sysinterfaces.ICrypto;
import com.ralvelor.nfclib.sysinterfaces.ICryptoGram;
import com.ralvelor.nfclib.sysinterfaces.IUtility;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

public class Crypto implements ICrypto {

	/**
	 * Returns false on verification failure.
	 */
	public static boolean checkEcdsaSignature(ECPublicKeySpec ecPublicKeySpec,
			byte[] signature, byte[] message) {
		try {
			KeyFactory kf = null;
			try {
				// If no "EC" factory exists, "ECDSA" is tried next; if that is also missing, the
				// exception reaches the outer catch.
				kf = KeyFactory.getInstance("EC");
			} catch (NoSuchAlgorithmException e) {
				kf = KeyFactory.getInstance("ECDSA");
			}
			if (kf == null) {
				return false;
			}
			try {
				PublicKey publicKey = kf.generatePublic(ecPublicKeySpec);
				// create signature instance
				Signature ecdsaVrfy = Signature.getInstance("NONEwithECDSA");
				ecdsaVrfy.initVerify(publicKey);
				ecdsaVrfy.update(message);
				return ecdsaVrfy.verify(derEncodeSignature(signature));
			} catch (SignatureException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			return false;
		} catch (NoSuchAlgorithmException e) {
			// propagated unchecked, the signature declares no checked exception
			throw sneakyThrow(e);
		}

	}

	/**
	 * Prefix r and s with tags of the DER encoding. r and s are prefixed with
	 * '02' (INTEGER) and their length. An initial zero byte is added if the
	 * high bit of the first byte is set. The prefixed r and s are then
	 * contained in a sequence, which is tagged with '30'.
	 */
	public static byte[] derEncodeSignature(byte[] signature) {
		// The signature must be at least 32 bytes: r is bytes 0 to 15 and s is bytes 16 to 31.
		byte[] r = Arrays.copyOfRange(signature, 0, 16);
		byte[] s = Arrays.copyOfRange(signature, 16, 32);
		int rLength = r.length;
		int sLength = s.length;

		// A DER INTEGER with its top bit set would read as negative, so one zero byte is reserved
		// in front of it.
		if ((r[0] & 0x80) != 0) {
			rLength++;
		}
		if ((s[0] & 0x80) != 0) {
			sLength++;
		}

		// Example: if only r has its top bit set, rLength is 17 and sLength is 16, giving 39
		// bytes, and byte 1 holds 35. Single-byte lengths are enough because the total never
		// exceeds 38.
		byte[] newsignature = new byte[2 + 2 + rLength + 2 + sLength];

		newsignature[0] = 0x30;
		newsignature[1] = (byte) (2 + rLength + 2 + sLength);
		newsignature[2] = (byte) 0x2;
		newsignature[3] = (byte) rLength;
		newsignature[4 + rLength] = (byte) 0x2;
		newsignature[4 + rLength + 1] = (byte) sLength;
		// These zeros become the leading pad byte when a length was raised; otherwise the
		// arraycopy calls below overwrite them with value bytes.
		newsignature[4] = (byte) 0x0;
		newsignature[4 + rLength + 2] = (byte) 0x0;
		System.arraycopy(r, 0, newsignature, 4 + rLength - r.length, r.length);
		System.arraycopy(s, 0, newsignature, 4 + rLength + 2 + sLength
				- s.length, s.length);
		return newsignature;
	}

	/**
	 * Create a ECPublicKeySpec from uncompressed ECPublicKey. Returns null if
	 * pubKey cannot be parsed.
	 */
	public static ECPublicKeySpec getEcPubKey(String pubKey, ECParameterSpec ecp) {
		if (pubKey == null || pubKey.length() != 66
				|| !pubKey.startsWith("04")) { // not an uncompressed public key
			return null;
		}

		// After the "04" prefix, x and y take 32 hex characters (16 bytes) each. A non-hex
		// character makes BigInteger throw NumberFormatException.
		String sx = pubKey.substring(2, 34);
		String sy = pubKey.substring(34, 66);
		BigInteger x = new BigInteger(sx, 16);
		BigInteger y = new BigInteger(sy, 16);

		ECPoint w = new ECPoint(x, y);
		return new ECPublicKeySpec(w, ecp);
	}

	private IUtility utility = null;

	public Crypto(IUtility utility) {
		this.utility = utility;
	}

	@Override
	public boolean checkCRC16(byte[] data) {
		// At least three bytes are needed: one data byte plus the two CRC bytes.
		if (data == null || data.length < 3) {
			return false;
		}

		int crcval = crc16(Arrays.copyOfRange(data, 0, data.length - 2));

		boolean result = true;
		// The low CRC byte is expected first, then the high byte.
		result &= (byte) crcval == data[data.length - 2];
		crcval = crcval >> 8;
		result &= (byte) crcval == data[data.length - 2 + 1];

		return result;
	}

	@Override
	public boolean checkCRC32(byte[] data) {
		if (data == null || data.length < 5) {
			return false;
		}

		int crcval = crc32(Arrays.copyOfRange(data, 0, data.length - 4));
		boolean result = true;
		// The four CRC bytes are stored lowest first, and each shift by 8 moves the next byte into
		// the low position.
		result &= (byte) crcval == data[data.length - 4];
		crcval = crcval >> 8;
		result &= (byte) crcval == data[data.length - 4 + 1];
		crcval = crcval >> 8;
		result &= (byte) crcval == data[data.length - 4 + 2];
		crcval = crcval >> 8;
		result &= (byte) crcval == data[data.length - 4 + 3];

		return result;
	}

	/**
	 * Verify the ECDSA signature in relation to the original message, signed
	 * over a fixed 128-bit curve with a public key
	 *
	 * pubKey : Public Key uncompressed hex string (66 characters) signature:
	 * Signature (32) byte array datain : Data without tag and length
	 *
	 */
	@Override
	public boolean checkEcdaSignature(String pubKey, byte[] signature,
			byte[] datain) {
		BigInteger a = new BigInteger("fffffffdfffffffffffffffffffffffc", 16);
		BigInteger b = new BigInteger("e87579c11079f43dd824993c2cee5ed3", 16);
		BigInteger order = new BigInteger("fffffffe0000000075a30d1b9038a115", 16);
		BigInteger fFP = new BigInteger("fffffffdffffffffffffffffffffffff", 16);
		BigInteger gX = new BigInteger("161ff7528b899b2d0c28607ca52c5b86", 16);
		BigInteger gY = new BigInteger("cf5ac8395bafeb13c02da292dded7a83", 16);

		ECParameterSpec ecp = new ECParameterSpec(new EllipticCurve(
				new ECFieldFp(fFP), a, b), new ECPoint(gX, gY), order, 1);
		ECPublicKeySpec ecPublicKeySpec = getEcPubKey(pubKey, ecp);
		return checkEcdsaSignature(ecPublicKeySpec, signature, datain);
	}

	@Override
	public int crc16(byte[] crcData) {
		// Each step mixes one input byte into the low byte of the register and folds it back in
		// with shifts of 8, 3 and 4, keeping 16 bits.
		int crc = 0x6363; /* initial value */
		for (int index = 0; index < crcData.length; index++) {
			int ch = crcData[index] & 0xFF;
			ch = (ch ^ (crc & 0xFF)) & 0xFF;
			ch = (ch ^ (ch << 4)) & 0xFF;
			crc = (ch << 8) ^ (ch << 3) ^ (ch >> 4) ^ (crc >> 8);
		}
		return crc & 0xFFFF;
	}

	@Override
	public int crc32(byte[] crcData) {
		// The table-less loop works bit by bit with the reflected polynomial, starting from all
		// ones. The register is returned as it stands, and checkCRC32 compares it against the same
		// form.
		int crc = 0xffffffff;
		int polynomial = 0xEDB88320;
		int data = 0x0;

		for (int index = 0; index < crcData.length; index++) {
			data = (crcData[index] ^ crc) & 0xff;

			for (int bit = 0; bit < 8; bit++) {
				if ((data & 0x1) == 1) {
					data = (data >>> 1) ^ polynomial;
				} else {
					data = data >>> 1;
				}
			}
			crc = (crc >>> 8) ^ data;
		}
		return crc;
	}

	@Override
	public byte[] generateRandom(int numBytes) {
		byte[] randomBytes = new byte[numBytes];
		SecureRandom random = null;
		try {
			// An unavailable SHA1PRNG provider leads to the default SecureRandom, so a result is
			// produced either way.
			random = SecureRandom.getInstance("SHA1PRNG");
			random.nextBytes(randomBytes);
		} catch (NoSuchAlgorithmException e) {
			// fall back to the platform default generator
			new SecureRandom().nextBytes(randomBytes);
		}
		return randomBytes;
	}

	@Override
	public ICryptoGram getAESCrypto(CryptAlgoMode algoMode) {
		return new AESCryptoGram(algoMode, utility);
	}

	@Override
	public ICryptoGram getThreeKeyTrippleDESCrypto(CryptAlgoMode algoMode) {
		// No implementation is given for this variant, so callers receive null.
		return null;
	}

	@Override
	public ICryptoGram getTrippleDESCrypto(CryptAlgoMode algoMode) {
		return new DESCryptoGram(algoMode, utility);
	}

	@Override
	public ICryptoGram getTwoKeyTrippleDESCrypto(CryptAlgoMode algoMode) {
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked and erased, which lets a checked exception
		// be thrown from a method that does not declare it.
		throw (T) thrown;
	}
}
