package rpl.skillsafe.coreui;

/**
 * The spinner item under the name the award screen uses.
 */
public class SpinnerItem extends CompetenceItem {
	/**
	 * Also a CompetenceItem and ProjectItem, so casts to either succeed.
	 */
	public SpinnerItem(String name, String value) {
		super(name, value);
	}
}
