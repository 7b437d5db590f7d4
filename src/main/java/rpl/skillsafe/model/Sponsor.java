/*
 * Serializable sponsor record whose natural order puts primary sponsors ahead of the rest.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

/**
 * Primary sponsors sort first; sponsors that are both primary or both not sort by name.
 */
public class Sponsor implements Serializable, Comparable<Sponsor> {
    public String ID;
    public String Name;
    public boolean IsPrimary;
	public boolean AllowAccess;
    public String Notes;
    public static final String NETWORK_RAIL = "Network Rail";
    public static final String RAIL_INDUSTRY = "Rail Industry";
	public static final String HIGH_STREET_ENVIRONMENT = "High Street Environment (HSE)";

    @Override
    public int compareTo(Sponsor other) {
        // Name order is the base result, replaced by 1 or -1 when exactly one side is primary;
        // example: primary "Zeta" against non-primary "Alpha" gives -1.
        int val = this.Name.compareTo(other.Name);
        if (other.IsPrimary && !this.IsPrimary){
            val = 1;
        }
        if (this.IsPrimary && !other.IsPrimary){
            val = -1;
        }
        return val;
    }
}
