package rpl.skillsafe.web;

/**
 * Class for JSON parameters.
 */
public class UploadCSCSCompetencesParameters {
    /**
     * Both are null unless set; the competences travel as one XML string.
     */
    public String CSCSCompetencesXml;
    public String SentinelNumber;
}
