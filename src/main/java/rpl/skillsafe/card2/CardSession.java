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
    protected byte[] uid;
    protected byte[] blockOne;
    protected byte[] blockTwo;
    protected byte[] blockThree;
    protected byte[] blockFour;
    protected byte[] blockFive;
    protected byte[] blockSix;
    // Placeholder for the 24-byte 3DES key
    private static final byte[] desKey = new byte[24];
    public CardSession(IsoDep nfcCard, byte[] cardUid) {
        tag = nfcCard;
        uid = cardUid;
        tag.setTimeout(10000);
    }

	// A block that cannot be decrypted throws, so no key is made from it.
	private byte[] decryptBlock(Cipher encryptor, String blockData) throws IllegalBlockSizeException, BadPaddingException {
		byte[] blockBytes = new byte[24];
		StringBuilder store = new StringBuilder();
		byte[] bytes = encryptor.doFinal(HexEncoder.decode(blockData));
		for (byte b : bytes) {
			store.append((char)b);
		}
		bytes = HexEncoder.decode(store.toString());
		System.arraycopy(bytes, 0, blockBytes, 0, 16);
		System.arraycopy(bytes, 0, blockBytes, 16, 8);
		return blockBytes;
	}
	
    public void decryptBlocks(String fileOneData, String fileTwoData, String fileThreeData, 
    						  String fileFourData, String fileFiveData, String fileSixData) throws CardException {
        try {
        	IvParameterSpec iv = new IvParameterSpec(new byte[] {(byte)0xFA, (byte)0x91, (byte)0xED, 
        														 (byte)0x62, (byte)0x5F, (byte)0xE3, 
        														 (byte)0x5C, (byte)0xC0});
        	DESedeKeySpec keySpec = new DESedeKeySpec(desKey);
		    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");			    
        	Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
		    cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec), iv);    
		    if (fileOneData != null && !fileOneData.equals("")){
		    	blockOne = decryptBlock(cipher, fileOneData);	
		    }
		    if (fileTwoData != null && !fileTwoData.equals("")){
		    	blockTwo = decryptBlock(cipher, fileTwoData);
		    }
		    if (fileThreeData != null && !fileThreeData.equals("")){
		    	blockThree = decryptBlock(cipher, fileThreeData);
		    }
		    if (fileFourData != null && !fileFourData.equals("")){
		    	blockFour = decryptBlock(cipher, fileFourData);
		    }
		    if (fileFiveData != null && !fileFiveData.equals("")){
		    	blockFive = decryptBlock(cipher, fileFiveData);	
		    }
		    if (fileSixData != null && !fileSixData.equals("")){
		    	blockSix = decryptBlock(cipher, fileSixData);
		    }
        } catch (Exception e){
        	throw new CardException("Error reading the card keys", e);
        }
    }


    protected boolean isSuccessStatus(byte[] resp) throws CardException {
        boolean isSuccess = false;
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
            isSuccess = statusString.toString().equals(successString.toString());
        } else {
            throw new CardException("Error processing response from card");
        }
        return isSuccess;
    }
}
