/*
 * Serializable holder pairing a category ID with a category name, all fields public.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AwardableCompCategory implements Serializable {
	public String CategoryID;	
	public String CategoryName;
	
	public AwardableCompCategory() {}
}
