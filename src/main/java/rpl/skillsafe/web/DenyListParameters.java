package rpl.skillsafe.web;

/**
 * Class for deny list parameters.
 */
public class DenyListParameters {
    /**
     * LastUpdated is sent as a plain string, so its format is set by the caller.
     */
    public String LastUpdated;
}
