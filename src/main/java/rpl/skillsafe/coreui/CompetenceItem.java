package rpl.skillsafe.coreui;

/**
 * The spinner item under the name the site, project and competence lists use.
 */
public class CompetenceItem extends ProjectItem {
	/**
	 * code becomes value; getCode, getId and getValue all return it.
	 */
	public CompetenceItem(String name, String code) {
		super(name, code);
	}
}
