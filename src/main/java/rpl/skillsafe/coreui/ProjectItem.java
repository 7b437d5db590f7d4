package rpl.skillsafe.coreui;

/**
 * A (name, value) pair shown in a spinner: the name is shown, the value (a code or id) is kept.
 * CompetenceItem and SpinnerItem are the same item under the names their screens use.
 */
public class ProjectItem {
	public String name;
	public String value;

	public ProjectItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getCode() {
		return value;
	}

	public String getId() {
		return value;
	}

	/**
	 * Adapters that display toString show the name, while the value stays hidden.
	 */
	@Override
	public String toString() {
		return name;
	}
}
