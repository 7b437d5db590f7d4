/*
 * Builds ApduCommand objects, either for fixed card commands or for the authentication exchange
 * with a card. Each static method fills CLA, INS, P1 and P2 and, where used, Lc, the data field
 * and Le; Lc and Le are nullable and set to null where a command has no data or no response.
 * Authentication runs in order: buildInitializeUpdateCommand sends the 8-byte host challenge. The
 * card's reply, the same challenge and two 3DES keys then go to buildExternalAuthenticateCommand,
 * which derives session keys, the host cryptogram and its MAC.
 */
package rpl.skillsafe.card2;

import rpl.crypto.DesEncryptor;
import rpl.crypto.TripleDesEncryptor;

/**
 * Factory for building APDU command objects for smart card operations.
 */
public class CardCommands {

	/**
	 * Selects by AID an 8-byte name that is zero except for 0xA0 in the first byte and 0x03 in the
	 * fifth.
	 */
	public static ApduCommand buildSelectCardManagerCommand() {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = 0x00;
		cmd.ins = (byte) 0xA4;
		cmd.p1 = 0x04;
		cmd.p2 = 0x00;
		cmd.lc = 0x08;
		cmd.data = new byte[8];
		cmd.data[0] = (byte) 0xA0;
		cmd.data[4] = 0x03;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildDatastoreStatusCommand(byte datastore) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x83;
		cmd.p1 = datastore;
		cmd.p2 = 0x02;
		cmd.lc = null;
		cmd.data = null;
		cmd.le = null;
		return cmd;
	}

	public static ApduCommand buildReadRecordCommand(byte datastore, byte record) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x81;
		cmd.p1 = datastore;
		cmd.p2 = record;
		cmd.lc = null;
		cmd.data = null;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildSelectAidCommand(byte[] aid) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = 0x00;
		cmd.ins = (byte) 0xA4;
		cmd.p1 = 0x04;
		cmd.p2 = 0x00;
		// Lc is the AID length cast to a byte, so the AID must be at most 255 bytes; the caller's
		// array becomes the data field as is.
		cmd.lc = (byte) aid.length;
		cmd.data = aid;
		return cmd;
	}

	/**
	 * Derives session keys from the INITIALIZE UPDATE response and the two read keys, and
	 * builds the EXTERNAL AUTHENTICATE command carrying the host cryptogram and its MAC.
	 */
	public static ApduCommand buildExternalAuthenticateCommand(byte[] hostChallenge,
			byte[] initializeUpdateResponse, byte[] sessionKey, byte[] macKey) {
		byte[] diversificationData = new byte[10];
		byte[] keyInformation = new byte[2];
		byte[] sequence = new byte[2];
		byte[] cardChallenge = new byte[6];
		byte[] cardCryptogram = new byte[8];
		// The INITIALIZE UPDATE response is read at fixed offsets and must hold at least 28 bytes:
		// diversification data 0-9, key information 10-11, sequence 12-13, card challenge 14-19,
		// card cryptogram 20-27.
		System.arraycopy(initializeUpdateResponse, 0, diversificationData, 0, 10);
		System.arraycopy(initializeUpdateResponse, 10, keyInformation, 0, 2);
		System.arraycopy(initializeUpdateResponse, 12, sequence, 0, 2);
		System.arraycopy(initializeUpdateResponse, 14, cardChallenge, 0, 6);
		System.arraycopy(initializeUpdateResponse, 20, cardCryptogram, 0, 8);
		byte[] derivationData = new byte[16];
		// Derivation data is 0x01 0x82, the sequence, then twelve zero bytes; 3DES-CBC with a zero
		// IV under sessionKey gives the 16-byte session encryption key.
		derivationData[0] = 0x01;
		derivationData[1] = (byte) 0x82;
		System.arraycopy(sequence, 0, derivationData, 2, 2);
		for (int i = 4; i < 16; i++) {
			derivationData[i] = 0;
		}
		byte[] encrypted = null;
		try {
			encrypted = TripleDesEncryptor.encrypt(derivationData, sessionKey, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Expanded to 24 bytes as K1 K2 K1: output bytes 0-15, then bytes 0-7 again.
		byte[] sessionEncKey = new byte[24];
		System.arraycopy(encrypted, 0, sessionEncKey, 0, 16);
		System.arraycopy(encrypted, 0, sessionEncKey, 16, 8);
		// Changing only the second byte to 0x01 gives the derivation data for the session MAC key,
		// encrypted under macKey.
		derivationData[1] = 1;
		encrypted = null;
		try {
			encrypted = TripleDesEncryptor.encrypt(derivationData, macKey, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] sessionMacKey = new byte[24];
		System.arraycopy(encrypted, 0, sessionMacKey, 0, 16);
		System.arraycopy(encrypted, 0, sessionMacKey, 16, 8);
		byte[] cardCryptogramInput = new byte[24];
		System.arraycopy(hostChallenge, 0, cardCryptogramInput, 0, 8);
		System.arraycopy(sequence, 0, cardCryptogramInput, 8, 2);
		System.arraycopy(cardChallenge, 0, cardCryptogramInput, 10, 6);
		byte[] pad = new byte[8];
		pad[0] = (byte) 0x80;
		System.arraycopy(pad, 0, cardCryptogramInput, 16, 8);
		try {
			TripleDesEncryptor.encrypt(cardCryptogramInput, sessionEncKey, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Input is sequence, card challenge, host challenge and a 0x80 00..00 pad block, 24 bytes
		// in all; with CBC and a zero IV the last ciphertext block, bytes 16-23, is the host
		// cryptogram.
		byte[] hostCryptogramInput = new byte[24];
		System.arraycopy(sequence, 0, hostCryptogramInput, 0, 2);
		System.arraycopy(cardChallenge, 0, hostCryptogramInput, 2, 6);
		System.arraycopy(hostChallenge, 0, hostCryptogramInput, 8, 8);
		System.arraycopy(pad, 0, hostCryptogramInput, 16, 8);
		try {
			hostCryptogramInput = TripleDesEncryptor.encrypt(hostCryptogramInput, sessionEncKey, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] hostCryptogram = new byte[8];
		System.arraycopy(hostCryptogramInput, 16, hostCryptogram, 0, 8);
		// The MAC covers the header 84 82 01 00 10 plus the host cryptogram, padded with 0x80 0x00
		// 0x00 to two 8-byte blocks.
		byte[] macInput = new byte[16];
		macInput[0] = (byte) 0x84;
		macInput[1] = (byte) 0x82;
		macInput[2] = 0x01;
		macInput[3] = 0x00;
		macInput[4] = (byte) 0x10;
		System.arraycopy(hostCryptogram, 0, macInput, 5, 8);
		macInput[13] = (byte) 0x80;
		macInput[14] = 0x00;
		macInput[15] = 0x00;
		byte[] firstHalf = new byte[8];
		System.arraycopy(macInput, 0, firstHalf, 0, 8);
		// The first block goes through DesEncryptor and its output is the IV for 3DES of the
		// second block, chaining both; if DesEncryptor throws, iv stays the plain first block.
		byte[] iv = firstHalf;
		try {
			iv = DesEncryptor.encrypt(firstHalf, sessionMacKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] secondHalf = new byte[8];
		System.arraycopy(macInput, 8, secondHalf, 0, 8);
		byte[] mac = null;
		try {
			mac = TripleDesEncryptor.encrypt(secondHalf, sessionMacKey, iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Data is the 8-byte host cryptogram then the first 8 MAC bytes, matching Lc 0x10.
		byte[] body = new byte[16];
		System.arraycopy(hostCryptogram, 0, body, 0, 8);
		System.arraycopy(mac, 0, body, 8, 8);
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x84;
		cmd.ins = (byte) 0x82;
		cmd.p1 = 0x01;
		cmd.p2 = 0x00;
		cmd.lc = 0x10;
		cmd.data = body;
		cmd.le = 0x02;
		return cmd;
	}

	public static ApduCommand buildGetCplcCommand() {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0xCA;
		cmd.p1 = (byte) 0x9F;
		cmd.p2 = (byte) 0x7F;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildInitializeUpdateCommand(byte[] hostChallenge) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x50;
		cmd.p1 = 0x03;
		cmd.p2 = 0x00;
		cmd.lc = 0x08;
		cmd.data = hostChallenge;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildResetCommand() {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = 0x00;
		cmd.ins = (byte) 0xA4;
		cmd.p1 = 0x04;
		cmd.p2 = 0x00;
		cmd.lc = 0x07;
		cmd.data = new byte[7];
		cmd.data[0] = (byte) 0xA0;
		cmd.data[4] = 0x03;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildReadTimestampCommand() {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x86;
		cmd.p1 = 0x01;
		cmd.p2 = 0x00;
		cmd.lc = 0x00;
		cmd.data = null;
		cmd.le = null;
		return cmd;
	}
}
