/*
 * Describes one card command tied to its owning record, with display text, sort order, header
 * bytes and Base64 data; toCommand decodes the data with Base64.DEFAULT flags and builds an
 * ApduCommand.
 */
package rpl.skillsafe.card2;

import android.util.Base64;

public class CardRecordEntry {
	final CardRecord parent;

	public CardRecordEntry(CardRecord record) {
		this.parent = record;
	}

	public String hint;
	public String label;
	public String description;
	public int sortOrder;
	public byte classByte;
	public byte instructionByte;
	public byte paramOne;
	public byte paramTwo;
	public byte controlByte;
	public byte lengthByte;
	public String encodedData;
	public String[] options;

	public ApduCommand toCommand() {
		return new ApduCommand(classByte, instructionByte, paramOne, paramTwo,
				lengthByte, Base64.decode(encodedData, 0), controlByte, false);
	}
}
