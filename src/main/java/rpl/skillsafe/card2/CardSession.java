/*
 * Holds an NFC IsoDep connection, the host challenge and three pairs of 24-byte 3DES key fields,
 * and checks response status words. The key fields stay null until decryptReadKeys fills them:
 * each non-empty read key string is decrypted with one shared DESede/CBC cipher and expanded into
 * a key. isSuccessStatus judges a response by its last two bytes.
 */
package rpl.skillsafe.card2;

import android.nfc.tech.IsoDep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import rpl.skillsafe.card.HexEncoder;

public class CardSession {
	
    protected IsoDep tag;
    protected byte[] hostChallenge;
    protected byte[] skillsafeSessionKey;
    protected byte[] skillsafeMacKey;
    protected byte[] cscsSessionKey;
    protected byte[] cscsMacKey;
    protected byte[] skillsafeForCscsSessionKey;
    protected byte[] skillsafeForCscsMacKey;
    // Placeholder for the 24-byte 3DES key
    private static final byte[] desKey = new byte[24];
    public CardSession(IsoDep nfcCard, byte[] challenge) {
        tag = nfcCard;
        hostChallenge = challenge;
        // Transceive calls on the tag wait up to 10 seconds before timing out.
        tag.setTimeout(10000);
    }

	// A read key that cannot be decrypted throws, so no key is made from it.
	private byte[] decryptReadKey(Cipher decryptor, String readKey) throws IllegalBlockSizeException, BadPaddingException {
		byte[] key = new byte[24];
		StringBuilder store = new StringBuilder();
		// NoPadding needs the decoded read key to be a multiple of 8 bytes, else doFinal throws
		// IllegalBlockSizeException.
		byte[] bytes = decryptor.doFinal(HexEncoder.hexToBytes(readKey));
		// The plaintext is text: each byte becomes one char and the result is parsed again by
		// hexToBytes.
		for (byte b : bytes) {
			store.append((char)b);
		}
		bytes = HexEncoder.hexToBytes(store.toString());
		// The first 16 bytes form K1 K2 and bytes 0-7 repeat at 16-23, giving K1 K2 K1; fewer than
		// 16 bytes throws IndexOutOfBoundsException.
		System.arraycopy(bytes, 0, key, 0, 16);
		System.arraycopy(bytes, 0, key, 16, 8);
		return key;
	}
	
    public void decryptReadKeys(String skillsafeSessionReadKey, String skillsafeMacReadKey, String cscsSessionReadKey, 
    						  String cscsMacReadKey, String skillsafeForCscsSessionReadKey, String skillsafeForCscsMacReadKey) throws CardException {
        try {
        	IvParameterSpec iv = new IvParameterSpec(new byte[] {(byte)0xFA, (byte)0x91, (byte)0xED, 
        														 (byte)0x62, (byte)0x5F, (byte)0xE3, 
        														 (byte)0x5C, (byte)0xC0});
        	DESedeKeySpec keySpec = new DESedeKeySpec(desKey);
		    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");			    
        	Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
		    // One cipher serves all six keys; doFinal returns it to this initialised state, so
		    // each key is decrypted from the same IV.
		    cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec), iv);    
		    // A null or empty read key leaves its field unchanged.
		    if (skillsafeSessionReadKey != null && !skillsafeSessionReadKey.equals("")){
		    	skillsafeSessionKey = decryptReadKey(cipher, skillsafeSessionReadKey);	
		    }
		    if (skillsafeMacReadKey != null && !skillsafeMacReadKey.equals("")){
		    	skillsafeMacKey = decryptReadKey(cipher, skillsafeMacReadKey);
		    }
		    if (cscsSessionReadKey != null && !cscsSessionReadKey.equals("")){
		    	cscsSessionKey = decryptReadKey(cipher, cscsSessionReadKey);
		    }
		    if (cscsMacReadKey != null && !cscsMacReadKey.equals("")){
		    	cscsMacKey = decryptReadKey(cipher, cscsMacReadKey);
		    }
		    if (skillsafeForCscsSessionReadKey != null && !skillsafeForCscsSessionReadKey.equals("")){
		    	skillsafeForCscsSessionKey = decryptReadKey(cipher, skillsafeForCscsSessionReadKey);	
		    }
		    if (skillsafeForCscsMacReadKey != null && !skillsafeForCscsMacReadKey.equals("")){
		    	skillsafeForCscsMacKey = decryptReadKey(cipher, skillsafeForCscsMacReadKey);
		    }
        } catch (Exception e){
        	// Any failure, even partway through, becomes a CardException; keys decrypted before it
        	// stay set.
        	throw new CardException("Error reading the card keys", e);
        }
    }


    protected boolean isSuccessStatus(byte[] resp) throws CardException {
        boolean isSuccess = false;
        // Null or shorter than two bytes throws rather than returning false.
        if (resp != null && resp.length > 1) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(2);
            byte statusByte1 = resp[resp.length-2];
            byte statusByte2 = resp[resp.length-1];
            byte[] statusBytes = new byte[]{statusByte1, statusByte2};
            outStream.write(statusBytes, 0, 2);
            byte[] authSuccessBytes = outStream.toByteArray();
            try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            String statusString = Arrays.toString(authSuccessBytes);
            statusBytes = new byte[]{(byte) 0x90, (byte) 0x00};
            String successString = Arrays.toString(statusBytes);
            // Only 90 00 counts as success; for example an ending of 6A 82 gives "[106, -126]",
            // which does not equal "[-112, 0]".
            isSuccess = statusString.equals(successString);
        } else {
            throw new CardException("Error processing response from card");
        }
        return isSuccess;
    }
}
