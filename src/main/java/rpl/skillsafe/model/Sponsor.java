package rpl.skillsafe.model;

import java.io.Serializable;

/**
 * Primary sponsors sort first; the rest sort by name. When both are primary, the result is -1 both
 * ways, so the ordering is not symmetric.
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
        int val = this.Name.compareTo(other.Name);
        if (other.IsPrimary){
            val = 1;
        }
        if (this.IsPrimary){
            val = -1;
        }
        return val;
    }
}
