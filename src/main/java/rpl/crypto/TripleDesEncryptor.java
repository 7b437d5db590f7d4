/*
 * Encrypts a byte array with triple DES in CBC mode with PKCS5 padding under a caller-supplied key
 * and IV, returning only as many bytes as the input holds.
 */
package rpl.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesEncryptor {


	public static byte[] encrypt(byte[] input, byte[] key, byte[] iv ) throws InvalidKeyException, NoSuchAlgorithmException,
																			 InvalidKeySpecException, NoSuchPaddingException {

		// The key array must hold at least 24 bytes or this throws InvalidKeyException; only the
		// first 24 are used.
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DESede");
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		SecretKey secretKey = secretKeyFactory.generateSecret(keySpec);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		byte[] output = new byte[input.length];
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
			byte[] encrypted = cipher.doFinal(input);
			// PKCS5 always pads up to the next multiple of 8, so 10 input bytes encrypt to 16 and
			// only the first 10 are copied into the result.
			System.arraycopy(encrypted, 0, output, 0, input.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}
}
