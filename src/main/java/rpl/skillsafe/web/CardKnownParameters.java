package rpl.skillsafe.web;

/**
 * Class for card known parameters.
 */
public class CardKnownParameters {
    /**
     * Gson serializes this as a single SerialNumber key.
     */
    public String SerialNumber;
}
