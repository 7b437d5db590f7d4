/*
 * Encrypts a byte array with single DES, keyed by the first 8 bytes of the given key array, and
 * returns a result exactly as long as the input.
 */
package rpl.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryptor {


	public static byte[] encrypt(byte[] input, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
																	InvalidKeySpecException, NoSuchPaddingException {

		byte[] desKey = new byte[8];
		// Throws ArrayIndexOutOfBoundsException when key holds fewer than 8 bytes; any bytes
		// beyond the eighth are ignored.
		System.arraycopy(key, 0, desKey, 0, 8);
		DESKeySpec keySpec = new DESKeySpec(desKey);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES");
		SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
		// Starts zero-filled, so if init or doFinal throws, the stack trace is printed and the
		// caller gets input.length zero bytes.
		byte[] output = new byte[input.length];
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			byte[] encrypted = cipher.doFinal(input);
			System.arraycopy(encrypted, 0, output, 0, input.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
}
