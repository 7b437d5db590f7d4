/*
 * Serializable reason ID and description; toString yields only the description, so string
 * conversion shows that.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class DenyReason implements Serializable {
	public String ReasonID;
	public String ReasonDescription;

	public DenyReason() {}

	@Override
	public String toString() {
	  return ReasonDescription;
	}
}
