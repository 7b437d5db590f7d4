package rpl.skillsafe.web;

import rpl.skillsafe.card2.CardRecord;

/**
 * Class for JSON parameters: those of cardinserted, with the commands the card has completed.
 */
public class ProcessResponseParameters extends CardInsertedParameters {
    /**
     * Null unless set; every CardInsertedParameters field is inherited alongside it.
     */
    public CardRecord[] CompletedCommandList;
}
