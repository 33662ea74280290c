/*
 * Encrypts and decrypts strings with AES under GeConstants.aesKey, which must be set before either
 * public method runs. encrypt runs AES, writes the cipher bytes as upper-case hex, then
 * Base64-encodes that hex text. decrypt undoes these three steps in reverse order. Blank input
 * gives an empty string, and decrypt returns null on any failure.
 */
package com.ge.gianteagle.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncoderDecoder {
	
	private static final String TAG = EncoderDecoder.class.getSimpleName();


	private static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		} else {
			// Each byte takes two hex digits, hence the 2 * length capacity. Null input gives an
			// empty string.
			StringBuffer result = new StringBuffer(2 * buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHex(result, buf[i]);
			}
			return result.toString();
		}
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// The high nibble comes first, and masking with 0x0f stops negative bytes from
		// sign-extending, so byte -1 gives FF.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private static byte[] aesEncrypt(byte[] key, byte[] in) {

		byte[] encrypted;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			// aesDecrypt requests the same "AES" transformation. The two must stay identical for
			// decrypt to read encrypt's output.
			Cipher cipher = Cipher.getInstance("AES");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encrypted = cipher.doFinal(in);
		} catch (Exception e) {
			GeLog.logError(TAG, "Exception in encryption : "+ e.getLocalizedMessage());
			GeLog.logException(e);
			encrypted = null;
		}

		return (encrypted);
	}

	public static String encrypt(String plain) {

		String encrypted = null;
		// Null or whitespace-only input returns an empty string without encrypting.
		if (null != plain && !"".equals(plain.trim())) {
			try {

				byte[] encryptedValue = aesEncrypt(GeConstants.aesKey,
						plain.getBytes());

				String result = toHex(encryptedValue);
				// A null cipher result arrives here as empty hex, not as an exception.
				encrypted = new String(Base64.encode(result.getBytes()));
			} catch (Exception e) {
				GeLog.logError(TAG, "Exception in encryption : "+ e.getLocalizedMessage());
				GeLog.logException(e);
				encrypted = null;
			}
		} else {
			encrypted = "";
		}
		return encrypted;
	}

	public static String decrypt(String args) // decrypt a value using AES
	{
		String cleartext = "";
		try {
			if (args != null && !"".equals(args.trim())) {
				byte[] encrypted_bytes = Base64.decode(args);

				// The Base64 layer holds the hex text, which hexToBytes turns back into cipher
				// bytes.
				cleartext = new String(encrypted_bytes);

				encrypted_bytes = hexToBytes(cleartext);

				encrypted_bytes = aesDecrypt(GeConstants.aesKey,
						encrypted_bytes);

				cleartext = new String(encrypted_bytes);

			} else {
				cleartext = "";
			}
		} catch (Exception e) {
			GeLog.logException(e);
			GeLog.logError(TAG, "Exception in encryption : "+ e.getLocalizedMessage());
			// Any failure lands here and yields null, including a null from aesDecrypt, which
			// makes new String throw.
			cleartext = null;
		}
		return cleartext;
	}

	private static byte[] aesDecrypt(byte[] key, byte[] encrypted) {
		byte[] decrypted;
		try {

			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");

			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decrypted = cipher.doFinal(encrypted);
		} catch (Exception e) {
			GeLog.logError(TAG, "Exception in encryption : "+ e.getLocalizedMessage());
			GeLog.logException(e);
			decrypted = null;
		}
		return (decrypted);
	}

	public static byte[] hexToBytes(String str) {
		// Expects an even-length hex string. An odd trailing character is ignored, and a non-hex
		// pair throws NumberFormatException.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.valueOf(
					str.substring(2 * i, 2 * i + 2), 16).intValue();
		}
		return bytes;
	}

}
