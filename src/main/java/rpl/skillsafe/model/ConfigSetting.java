/*
 * Serializable name/value pair for one configuration setting, kept as strings.
 */
package rpl.skillsafe.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ConfigSetting implements Serializable {
	public String Name;
	public String Value;

	public ConfigSetting() {}
}
