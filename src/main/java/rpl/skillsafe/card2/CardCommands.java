package rpl.skillsafe.card2;

import rpl.crypto.DesEncryptor;
import rpl.crypto.TripleDesEncryptor;

/**
 * Factory for building APDU command objects for smart card operations.
 */
public class CardCommands {

	public static ApduCommand buildSelectCommand() {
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

	public static ApduCommand buildReadRecordCommand(byte recordNumber) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x83;
		cmd.p1 = recordNumber;
		cmd.p2 = 0x02;
		cmd.lc = null;
		cmd.data = null;
		cmd.le = null;
		return cmd;
	}

	public static ApduCommand buildCommand(byte param, byte p2) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x81;
		cmd.p1 = param;
		cmd.p2 = p2;
		cmd.lc = null;
		cmd.data = null;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildDataCommand(byte[] data) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = 0x00;
		cmd.ins = (byte) 0xA4;
		cmd.p1 = 0x04;
		cmd.p2 = 0x00;
		cmd.lc = (byte) data.length;
		cmd.data = data;
		return cmd;
	}

	/**
	 * Derives session keys from the card response and the two main keys, and
	 * builds the authenticated command carrying the cryptogram and its MAC.
	 */
	public static ApduCommand buildMutualAuthCommand(byte[] nonce,
			byte[] secondChallenge, byte[] mainKey1, byte[] mainKey2) {
		byte[] header = new byte[10];
		byte[] version = new byte[2];
		byte[] sequence = new byte[2];
		byte[] station = new byte[6];
		byte[] cardChallenge = new byte[8];
		System.arraycopy(secondChallenge, 0, header, 0, 10);
		System.arraycopy(secondChallenge, 10, version, 0, 2);
		System.arraycopy(secondChallenge, 12, sequence, 0, 2);
		System.arraycopy(secondChallenge, 14, station, 0, 6);
		System.arraycopy(secondChallenge, 20, cardChallenge, 0, 8);
		byte[] data = new byte[16];
		data[0] = 0x01;
		data[1] = (byte) 0x82;
		System.arraycopy(sequence, 0, data, 2, 2);
		for (int i = 4; i < 16; i++) {
			data[i] = 0;
		}
		byte[] encrypted = null;
		try {
			encrypted = TripleDesEncryptor.encrypt(data, mainKey1, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] key3 = new byte[24];
		System.arraycopy(encrypted, 0, key3, 0, 16);
		System.arraycopy(encrypted, 0, key3, 16, 8);
		data[1] = 1;
		encrypted = null;
		try {
			encrypted = TripleDesEncryptor.encrypt(data, mainKey2, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] key4 = new byte[24];
		System.arraycopy(encrypted, 0, key4, 0, 16);
		System.arraycopy(encrypted, 0, key4, 16, 8);
		byte[] payload = new byte[24];
		System.arraycopy(nonce, 0, payload, 0, 8);
		System.arraycopy(sequence, 0, payload, 8, 2);
		System.arraycopy(station, 0, payload, 10, 6);
		byte[] pad = new byte[8];
		pad[0] = (byte) 0x80;
		System.arraycopy(pad, 0, payload, 16, 8);
		try {
			TripleDesEncryptor.encrypt(payload, key3, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] cryptogram = new byte[24];
		System.arraycopy(sequence, 0, cryptogram, 0, 2);
		System.arraycopy(station, 0, cryptogram, 2, 6);
		System.arraycopy(nonce, 0, cryptogram, 8, 8);
		System.arraycopy(pad, 0, cryptogram, 16, 8);
		try {
			cryptogram = TripleDesEncryptor.encrypt(cryptogram, key3, new byte[8]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] tail = new byte[8];
		System.arraycopy(cryptogram, 16, tail, 0, 8);
		byte[] macHeader = new byte[16];
		macHeader[0] = (byte) 0x84;
		macHeader[1] = (byte) 0x82;
		macHeader[2] = 0x01;
		macHeader[3] = 0x00;
		macHeader[4] = (byte) 0x10;
		System.arraycopy(tail, 0, macHeader, 5, 8);
		macHeader[13] = (byte) 0x80;
		macHeader[14] = 0x00;
		macHeader[15] = 0x00;
		byte[] firstHalf = new byte[8];
		System.arraycopy(macHeader, 0, firstHalf, 0, 8);
		byte[] iv = firstHalf;
		try {
			iv = DesEncryptor.encrypt(firstHalf, key4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] secondHalf = new byte[8];
		System.arraycopy(macHeader, 8, secondHalf, 0, 8);
		byte[] finalMac = null;
		try {
			finalMac = TripleDesEncryptor.encrypt(secondHalf, key4, iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] body = new byte[16];
		System.arraycopy(tail, 0, body, 0, 8);
		System.arraycopy(finalMac, 0, body, 8, 8);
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

	public static ApduCommand buildAuthCommand() {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0xCA;
		cmd.p1 = (byte) 0x9F;
		cmd.p2 = (byte) 0x7F;
		cmd.le = 0x00;
		return cmd;
	}

	public static ApduCommand buildWriteCommand(byte[] data) {
		ApduCommand cmd = new ApduCommand();
		cmd.cla = (byte) 0x80;
		cmd.ins = (byte) 0x50;
		cmd.p1 = 0x03;
		cmd.p2 = 0x00;
		cmd.lc = 0x08;
		cmd.data = data;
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

	public static ApduCommand buildSelectAppletCommand() {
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
