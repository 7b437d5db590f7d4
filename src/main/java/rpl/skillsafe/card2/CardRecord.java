/*
 * Mutable holder for one card record: four display strings, its entry, and hidden and selected
 * flags, starting visible.
 */
package rpl.skillsafe.card2;

public class CardRecord {
    public CardRecordEntry entry;

    public CardRecord() {
        this.hidden = false;
    }

    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
    public String quaternaryText;
    public boolean hidden;
    public boolean selected;
}
