/*
 * Request fields for ManualLookup; SentinelNo stays 0 unless the input was numeric.
 */
package rpl.skillsafe.web;

public class ManualLookupParameters {
	public int SentinelNo;
	public String Initial;
	public String Surname;
	public String DOB;
	public String NINumber;
}
