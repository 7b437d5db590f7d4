/*
 * Bundles a card's serial number and type with its card, competence and photo data, plus separate
 * CSCS card and competence data.
 */
package rpl.skillsafe.web;

public class CardDataWithQuals {
    public String SerialNumber;
    public String CardData;
    public String CompetenceData;
    public String CardType;
    public String Photo;
    public String CSCSCardData;
    public String CSCSCompetenceData;

}
