/*
 * Defines three string keys, SCAN_MODES, SCAN_RESULT and SCAN_RESULT_TYPE, so every user spells
 * them alike.
 */
package rpl.skillsafe.qrlibrary;

public interface ZBarConstants {
	public static final String SCAN_MODES = "SCAN_MODES";
	public static final String SCAN_RESULT = "SCAN_RESULT";
	public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
}
