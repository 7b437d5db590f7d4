package rpl.skillsafe.web;

/*
 * Class to hold a card reader name/description
 */
public class CardReader {
    public String ReaderID;
    public String Description;

    /**
     * Gson needs a way to build an instance; this empty constructor allows that.
     */
    public CardReader() {

    }

    public CardReader(String readerID, String description) {
        ReaderID = readerID;
        Description = description;
    }
}
