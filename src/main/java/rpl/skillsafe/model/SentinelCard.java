/*
 * Builds one card holder's record from tagged and delimited text and answers status and
 * site-competence questions about it. The constructor takes one of two routes: with no CSCS card
 * data, the card data is read as "SK" tags and the gunzipped competence data as tagged records;
 * otherwise the card and competence data are decoded where possible and read in the "SKCSCS"
 * delimited layout, then merged with the tagged CSCS card and competence data. Parsing fills the
 * public fields and the private date ticks, drops competences not still in date, and sorts the
 * rest. The status getters compare those ticks with the current time, and the site checks group
 * the held competences and match them against required ones.
 */
package rpl.skillsafe.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import rpl.skillsafe.card.DateUtils;
import rpl.skillsafe.card.GzipUtil;

public class SentinelCard implements Serializable {

    public String SerialNumber;
    public String SentinelNumber;
    public byte[] Photo;
    public byte[] Render;
    public byte[] Thumbnail;
    public String Firstname;
    public String Surname;
    public int IssueNumber;
    public String CardID;
    public String CardType;
    public String ExpiryDate;
    public String JobRoles;
    public String Title;
    public String Top;
    public String Bottom;
    public String Foil;
    public String QRCode;
    public String CSCSExpiryDate;
    public String SuspendedReason;
	public boolean CanSwipeCards;
    public ArrayList<Competence> Competences;
    public ArrayList<WorkRestriction> WorkRestrictions;
    public String Sponsor;
    private boolean deleted;
    /**
     * Each tick field holds epoch milliseconds; 0 means no date was read or the text failed to
     * parse, which getIsCancelled and getIsSuspended read as not cancelled or suspended, and
     * getIsExpired reads as long past.
     */
    private long expiryDateTicks;
    private long cancelledDateTicks;
    private long suspendedDateTicks;
	private long swipeDateTicks;
    private long lastUpdatedDateTicks;
    /**
     * Lookup tables keyed by competence alias (names, groups) and by site code (site names), used
     * only when reading "SKCSCS" competences; a missing key leaves that competence's Name, Group
     * or SiteName null.
     */
    private Map<String, String> competenceNames;
    private Map<String, String> competenceGroups;
    private Map<String, String> siteNames;
    /**
     * Filter values for getDistinctCompetenceGroups: no site code, any site code, or every
     * competence.
     */
    public static int NONSITEBASED = 0;
    public static int SITEBASED = 1;
    public static int ALL = 2;

    /**
     * Leaves the lookup maps and text fields null, so hasPrimarySponsor reports no sponsor until
     * Sponsor is set.
     */
    public SentinelCard() {
        this.Competences = new ArrayList();
        this.WorkRestrictions = new ArrayList();
    }

    /**
     * cscsCardData being null selects the route; in the CSCS route cscsCompetenceData may be null
     * and is then skipped. The card data must be non-null on both routes.
     */
    public SentinelCard(String serialNumber, String cardData,
                        String cscsCardData, byte[] photoData, String skillsSafeCompetencesData, String cscsCompetenceData,
                        Map<String, String> siteNames, Map<String, String> competenceNames,
                        Map<String, String> competenceGroups) {
        String skCardData = "";
        String skCompetenceData = "";

        this.siteNames = siteNames;
        this.competenceNames = competenceNames;
        this.competenceGroups = competenceGroups;
        this.Competences = new ArrayList();
        this.WorkRestrictions = new ArrayList();

        if (cscsCardData == null) {
            skCardData = cardData;
            skCompetenceData = skillsSafeCompetencesData;

            // On this route the competence data must be Base64 text; if gunzip throws,
            // skCompetenceData keeps the Base64 text, which holds no '<', so no competence or
            // restriction records are found.
            byte[] data = Base64.decode(skCompetenceData, Base64.DEFAULT);
            try {
                skCompetenceData = GzipUtil.gunzip(data);
            } catch (IOException ex) {
            }
            this.parseCardFields(skCardData, "SK");
            this.parseCompetences(skCompetenceData, "SK");
            this.parseWorkRestrictions(skCompetenceData, "SK");

        } else {
            // Each decode step is attempted but optional: if Base64 decoding or gunzip fails, the
            // value keeps its original text and is parsed as given, so both compressed and plain
            // data are accepted.
            try {
                byte[] data = Base64.decode(cardData, Base64.DEFAULT);
                try {
                    cardData = GzipUtil.gunzip(data);
                } catch (IOException ex) {
                }
            } catch (Exception ex) {
            }
            try {
                byte[] data = Base64.decode(skillsSafeCompetencesData, Base64.DEFAULT);
                try {
                    skillsSafeCompetencesData = GzipUtil.gunzip(data);
                } catch (IOException ex) {
                }
            } catch (Exception ex) {
            }
            // Example: "3~~...~~true<C>A1~~2030-01-01<W>" splits into the card part before "<C>"
            // and "<C>A1~~2030-01-01<W>", which keeps its "<C>" marker for parseCompetences to
            // skip.
            if (cardData.indexOf("<C>") > -1) {
                //competence data is in the card data instead of in a separate element
                skillsSafeCompetencesData = cardData.substring(cardData.indexOf("<C>"));
                cardData = cardData.substring(0, cardData.indexOf("<C>"));
            }
            // Order matters: the "SKCSCS" pass sets CardType, which the "CSCS" pass then calls
            // equals on and may extend with the colour; the name and number fields come only from
            // the CSCS pass.
            this.parseCardFields(cardData, "SKCSCS");
            this.parseCardFields(cscsCardData, "CSCS");
            this.parseCompetences(skillsSafeCompetencesData, "SKCSCS");
            this.parseCompetences(cscsCompetenceData, "CSCS");
            // On this route work restrictions come only from the delimited part after "<W>".
            this.parseWorkRestrictions(skillsSafeCompetencesData, "SKCSCS");
        }
        this.SerialNumber = serialNumber;
        this.Photo = photoData;

        // Sorts by Competence's natural order after both sources are merged, so the CSCS and SK
        // entries interleave.
        Collections.sort(Competences);
    }

    /**
     * The "SKCSCS" layout is "Name~~FromDate[~~UntilDate]" entries joined by "||" after "<W>"; any
     * other type reads tagged "<Restriction>" records, each needing Name, FromDate and UntilDate
     * tags.
     */
    private void parseWorkRestrictions(String data, String cardType) {
        if (cardType == "SKCSCS") {
            // Example: "...<W>R1~~2024-01-01||R2~~2024-02-01~~2024-03-01" gives "R1" with a from
            // date only and "R2" with both dates.
            String wpr = data.substring(data.indexOf("<W>") + 3);
            if (wpr.length() > 0) {
                String[] wrs = wpr.split("\\|\\|");
                for (int i = 0; i < wrs.length; i++) {
                    String[] parts = wrs[i].split("~~");
                    WorkRestriction wr = new WorkRestriction();
                    wr.Name = parts[0];
                    wr.setFromDate(parts[1]);
                    if (parts.length >= 3) {
                        wr.setUntilDate(parts[2]);
                    }
                    WorkRestrictions.add(wr);
                }
            }
        } else {
            // Each tag's value runs from just after the tag to the next "</>", searching forward
            // from the current "<Restriction>".
            int pos = data.indexOf("<Restriction>");
            while (pos != -1) {
                WorkRestriction wr = new WorkRestriction();
                int start = data.indexOf("<Name>", pos) + "<Name>".length();
                int end = data.indexOf("</>", start);
                wr.Name = data.substring(start, end);
                start = data.indexOf("<FromDate>", pos) + "<FromDate>".length();
                end = data.indexOf("</>", start);
                wr.setFromDate(data.substring(start, end));
                start = data.indexOf("<UntilDate>", pos) + "<UntilDate>".length();
                end = data.indexOf("</>", start);
                wr.setUntilDate(data.substring(start, end));
                // The next record is sought from the UntilDate value onward, so each record is
                // read once and the loop ends when no "<Restriction>" follows.
                pos = data.indexOf("<Restriction>", start);

                WorkRestrictions.add(wr);
            }
        }
    }

    /**
     * Only competences whose expiry ticks are after the current GMT time are kept, so an
     * unparsable expiry (ticks 0) drops the entry. "SKCSCS" data is delimited, any other type is
     * tagged, and null tagged data adds nothing.
     */
    private void parseCompetences(String data, String cardType) {
        if (cardType.equals("SKCSCS")) {
            String skillsSafeCompetenceData = "";
            // The delimited data must start with a three-character marker, such as "<C>", and
            // contain "<W>"; the text between them is the competence list.
            skillsSafeCompetenceData = data.substring(3, data.indexOf("<W>"));
            if (skillsSafeCompetenceData.length() > 0) {
                String[] comps = skillsSafeCompetenceData.split("\\|\\|");
                for (int i = 0; i < comps.length; i++) {
                    // Example: "A1~~2030-01-01~~S1" gives alias A1, expiry 2030-01-01 and site
                    // code S1; "B2~~2029-05-01" has no third part and gets site code "".
                    String[] parts = comps[i].split("~~");
                    Competence comp = new Competence();
                    comp.Alias = parts[0];
                    comp.Name = competenceNames.get(comp.Alias);
                    comp.Group = competenceGroups.get(comp.Alias);
                    comp.setExpiryDate(parts[1]);
                    if (parts.length >= 3) {
                        comp.SiteCode = parts[2];
                    } else {
                        comp.SiteCode = "";
                    }
                    comp.SiteName = siteNames.get(comp.SiteCode);
                    // Delimited entries carry no ordering, so both orders are "0".
                    comp.GroupOrder = "0";
                    comp.SortOrder = "0";
                    if (comp.getExpiryDateTicks() > DateUtils.getGmtNow()) {
                        this.Competences.add(comp);
                    }
                }
            }
        } else if (data != null) {
            // Tagged records need Alias, Name, ExpiryDate, Group, SiteCode, SiteName, GroupOrder
            // and SortOrder tags; each value runs to the next "</>" after its tag, searched from
            // the current "<Competence>".
            int pos = data.indexOf("<Competence>");
            while (pos != -1) {
                Competence comp = new Competence();
                int start = data.indexOf("<Alias>", pos) + "<Alias>".length();
                int end = data.indexOf("</>", start);
                comp.Alias = data.substring(start, end);
                start = data.indexOf("<Name>", pos) + "<Name>".length();
                end = data.indexOf("</>", start);
                comp.Name = data.substring(start, end);
                start = data.indexOf("<ExpiryDate>", pos) + "<ExpiryDate>".length();
                end = data.indexOf("</>", start);
                comp.setExpiryDate(data.substring(start, end));

                start = data.indexOf("<Group>", pos) + "<Group>".length();
                end = data.indexOf("</>", start);
                comp.Group = data.substring(start, end);
                start = data.indexOf("<SiteCode>", pos) + "<SiteCode>".length();
                end = data.indexOf("</>", start);
                comp.SiteCode = data.substring(start, end);
                start = data.indexOf("<SiteName>", pos) + "<SiteName>".length();
                end = data.indexOf("</>", start);
                comp.SiteName = data.substring(start, end);
                start = data.indexOf("<GroupOrder>", pos) + "<GroupOrder>".length();
                end = data.indexOf("</>", start);
                comp.GroupOrder = data.substring(start, end);
                start = data.indexOf("<SortOrder>", pos) + "<SortOrder>".length();
                end = data.indexOf("</>", start);
                comp.SortOrder = data.substring(start, end);
                // The next record is sought after the SortOrder value, the last field read.
                pos = data.indexOf("<Competence>", end);

                if (comp.getExpiryDateTicks() > DateUtils.getGmtNow()) {
                    Competences.add(comp);
                }
            }
        }
    }

    /**
     * "SK" and "CSCS" read the shared name and number tags; "SK" also reads its own tags, "SKCSCS"
     * reads "~~" positions, and "CSCS" adds the colour and card face fields. A missing text tag
     * gives "" rather than null.
     */
    private void parseCardFields(String data, String cardType) {
        String skillsSafeCardData = data;
        int start, end, posSentinelNumber, posFirstname, posSurname, posExpiryDate, posDateCancelled, posLastUpdated, posDateSuspended, posSuspendedReason, posCanSwipeCards, posIssueNumber, posCardType, posSponsor, posColour, posJobRoles;
        int posTitle, posTop, posBottom, posFoil, posCSCSExpiryDate;
        //Shared Fields
        posSentinelNumber = skillsSafeCardData.indexOf("<SkillSafeNo>", 0);
        posFirstname = skillsSafeCardData.indexOf("<Firstname>", 0);
        posSurname = skillsSafeCardData.indexOf("<Surname>", 0);
        //Skill Safe Fields
        posExpiryDate = skillsSafeCardData.indexOf("<ExpiryDate>", 0);
        posDateCancelled = skillsSafeCardData.indexOf("<CancelledDate>", 0);
        posLastUpdated = skillsSafeCardData.indexOf("<LastUpdated>", 0);
        posDateSuspended = skillsSafeCardData.indexOf("<SuspendedDate>", 0);
        posSuspendedReason = skillsSafeCardData.indexOf("<SuspendedReason>", 0);
		posCanSwipeCards = skillsSafeCardData.indexOf("<CanSwipeCards>", 0);
        posIssueNumber = skillsSafeCardData.indexOf("<IssueNumber>", 0);
        posCardType = skillsSafeCardData.indexOf("<CardType>", 0);
        posSponsor = skillsSafeCardData.indexOf("<Sponsor>", 0);
        posColour = skillsSafeCardData.indexOf("<Colour>", 0);
        posJobRoles = skillsSafeCardData.indexOf("<JobRoles>", 0);
        //CSCS Fields
        posTitle = skillsSafeCardData.indexOf("<Title>", 0);
        posTop = skillsSafeCardData.indexOf("<Top>", 0);
        posBottom = skillsSafeCardData.indexOf("<Bottom>", 0);
        posFoil = skillsSafeCardData.indexOf("<Foil>", 0);
        posCSCSExpiryDate = skillsSafeCardData.indexOf("<CSCSExpiryDate>", 0);

        //Shared Fields
        if ((cardType.equals("SK") || cardType.equals("CSCS"))) {
            if (posSentinelNumber > -1) {
                start = skillsSafeCardData.indexOf("<SkillSafeNo>") + "<SkillSafeNo>".length();
                end = skillsSafeCardData.indexOf("</>", posSentinelNumber);
                this.SentinelNumber = skillsSafeCardData.substring(start, end);
            } else {
                this.SentinelNumber = "";
            }

            if (posFirstname > -1) {
                start = skillsSafeCardData.indexOf("<Firstname>") + "<Firstname>".length();
                end = skillsSafeCardData.indexOf("</>", posFirstname);
                this.Firstname = skillsSafeCardData.substring(start, end);
            } else {
                this.Firstname = "";
            }

            if (posSurname > -1) {
                start = skillsSafeCardData.indexOf("<Surname>") + "<Surname>".length();
                end = skillsSafeCardData.indexOf("</>", posSurname);
                this.Surname = skillsSafeCardData.substring(start, end);
                // Example: "SMITH" becomes "Smith"; a one-letter surname is left as is.
                if (this.Surname.length() > 1) {
                    this.Surname = this.Surname.substring(0, 1).toUpperCase() + this.Surname.substring(1).toLowerCase();
                }
            } else {
                this.Surname = "";
            }
        }

        if (cardType.equals("SK")) {
            //Skill Safe Fields
            try {
                // Any exception while locating or parsing the issue number falls back to 1.
                start = skillsSafeCardData.indexOf("<IssueNumber>") + "<IssueNumber>".length();
                end = skillsSafeCardData.indexOf("</>", posIssueNumber);
                this.IssueNumber = Integer.parseInt(skillsSafeCardData.substring(start, end));
            } catch (Exception ex) {
                this.IssueNumber = 1;
            }

            if (posCardType > -1) {
                start = skillsSafeCardData.indexOf("<CardType>") + "<CardType>".length();
                end = skillsSafeCardData.indexOf("</>", posCardType);
                this.CardType = skillsSafeCardData.substring(start, end);
            } else {
                this.CardType = "Validate Card";
            }

			if (posCanSwipeCards > -1) {
                start = skillsSafeCardData.indexOf("<CanSwipeCards>") + "<CanSwipeCards>".length();
                end = skillsSafeCardData.indexOf("</>", posCanSwipeCards);
                this.CanSwipeCards = Boolean.parseBoolean(skillsSafeCardData.substring(start, end));
            } else {
                this.CanSwipeCards = false;
            }

            // Date tags that are absent leave the ticks unchanged, 0 on a new card.
            if (posExpiryDate > -1) {
                start = skillsSafeCardData.indexOf("<ExpiryDate>") + "<ExpiryDate>".length();
                end = skillsSafeCardData.indexOf("</>", posExpiryDate);
                setExpiryDate(skillsSafeCardData.substring(start, end));
            }
            if (posLastUpdated > -1) {
                start = skillsSafeCardData.indexOf("<LastUpdated>") + "<LastUpdated>".length();
                end = skillsSafeCardData.indexOf("</>", posLastUpdated);
                setLastUpdatedDate(skillsSafeCardData.substring(start, end));
            }
            if (posDateCancelled > -1) {
                start = skillsSafeCardData.indexOf("<CancelledDate>") + "<CancelledDate>".length();
                end = skillsSafeCardData.indexOf("</>", posDateCancelled);
                setCancelledDate(skillsSafeCardData.substring(start, end));
            }
            if (posDateSuspended > -1) {
                start = skillsSafeCardData.indexOf("<SuspendedDate>") + "<SuspendedDate>".length();
                end = skillsSafeCardData.indexOf("</>", posDateSuspended);
                setSuspendedDate(skillsSafeCardData.substring(start, end));
            }
            if (posSuspendedReason > -1) {
                start = skillsSafeCardData.indexOf("<SuspendedReason>") + "<SuspendedReason>".length();
                end = skillsSafeCardData.indexOf("</>", posSuspendedReason);
                this.SuspendedReason = skillsSafeCardData.substring(start, end);
            } else {
                this.SuspendedReason = "";
            }
            if (posSponsor > -1) {
                start = skillsSafeCardData.indexOf("<Sponsor>") + "<Sponsor>".length();
                end = skillsSafeCardData.indexOf("</>", posSponsor);
                this.Sponsor = skillsSafeCardData.substring(start, end);
            } else {
                this.Sponsor = "";
            }
            if (posJobRoles > -1) {
                start = skillsSafeCardData.indexOf("<JobRoles>") + "<JobRoles>".length();
                end = skillsSafeCardData.indexOf("</>", posJobRoles);
                this.JobRoles = skillsSafeCardData.substring(start, end);
            } else {
                this.JobRoles = "";
            }
        } else if (cardType.equals("SKCSCS")) {
            // Positions are issue, card type, expiry, last updated, cancelled, suspended, reason,
            // can-swipe, then optional sponsor and job roles. String.split drops trailing empty
            // parts, so "3~~Gold~~2030-01-01~~2024-05-01 10:00~~~~~~~~true" gives eight parts and
            // sets Sponsor and JobRoles to "".
            String[] parts = skillsSafeCardData.split("~~");
            try {
                this.IssueNumber = Integer.parseInt(parts[0]);
            } catch (Exception ex) {
                this.IssueNumber = 1;
            }
            this.CardType = parts[1];
            setExpiryDate(parts[2]);
            setLastUpdatedDate(parts[3]);
            setCancelledDate(parts[4]);
            setSuspendedDate(parts[5]);
            this.SuspendedReason = parts[6];
	    try {
                // parseBoolean is true only for "true" in any case; the catch covers a missing
                // eighth part.
                this.CanSwipeCards = Boolean.parseBoolean(parts[7]);
            } catch (Exception ex) {
                this.CanSwipeCards = false;
            }
            if (parts.length >= 9) {
                this.Sponsor = parts[8];
            } else {
                this.Sponsor = "";
            }
            if (parts.length >= 10) {
                this.JobRoles = parts[9];
            } else {
                this.JobRoles = "";
            }
        }

        if (cardType.equals("CSCS")) {
            if (posColour > -1) {
                // The colour is appended only when the card type read earlier is exactly "CSCS
                // Card", giving for example "CSCS Card Gold".
                if (this.CardType.equals("CSCS Card")) {
                    start = skillsSafeCardData.indexOf("<Colour>") + "<Colour>".length();
                    end = skillsSafeCardData.indexOf("</>", posColour);
                    this.CardType = this.CardType + " " + skillsSafeCardData.substring(start, end);
                }
            }

            if (posTitle > -1) {
                start = skillsSafeCardData.indexOf("<Title>") + "<Title>".length();
                end = skillsSafeCardData.indexOf("</>", posTitle);
                this.Title = skillsSafeCardData.substring(start, end);
            } else {
                this.Title = "";
            }
            if (posTop > -1) {
                start = skillsSafeCardData.indexOf("<Top>") + "<Top>".length();
                end = skillsSafeCardData.indexOf("</>", posTop);
                this.Top = skillsSafeCardData.substring(start, end);
            } else {
                this.Top = "";
            }
            if (posBottom > -1) {
                start = skillsSafeCardData.indexOf("<Bottom>") + "<Bottom>".length();
                end = skillsSafeCardData.indexOf("</>", posBottom);
                this.Bottom = skillsSafeCardData.substring(start, end);
            } else {
                this.Bottom = "";
            }
            if (posFoil > -1) {
                start = skillsSafeCardData.indexOf("<Foil>") + "<Foil>".length();
                end = skillsSafeCardData.indexOf("</>", posFoil);
                this.Foil = skillsSafeCardData.substring(start, end);
            } else {
                this.Foil = "";
            }
            if (posCSCSExpiryDate > -1) {
                start = skillsSafeCardData.indexOf("<CSCSExpiryDate>") + "<CSCSExpiryDate>".length();
                end = skillsSafeCardData.indexOf("</>", posCSCSExpiryDate);
                this.CSCSExpiryDate = skillsSafeCardData.substring(start, end);
            } else {
                this.CSCSExpiryDate = "";
            }
        }
    }


    /**
     * CSCSExpiryDate is read as "MMM yyyy" and counts as expired from the start of the following
     * month. Text that can't be parsed, such as "" or null (giving "01 null"), reports not
     * expired.
     */
    public boolean getIsCSCSExpired() {
        SimpleDateFormat sdfEx = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date myDate;
        Date endOfExpiryMonth;
        try {
            // Example: "Mar 2025" parses as 1 Mar 2025, and the card is expired from 00:00 on 1
            // Apr 2025 local time.
            myDate = sdfEx.parse("01 " + this.CSCSExpiryDate);
            Calendar cal = Calendar.getInstance(); // creates calendar
            cal.setTime(myDate);               // sets calendar time/date
            cal.add(Calendar.MONTH, 1);
            // Adding a month and going back to day 1 lands on midnight ending the month's last
            // day, whatever its length.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            endOfExpiryMonth = cal.getTime();
            Date today = new Date();
            if (!today.before(endOfExpiryMonth)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Expiry ticks mark midnight starting the expiry day in the default time zone, so a card dated
     * 2030-01-01 reads as expired from just after that midnight; with no expiry read (ticks 0) it
     * always reads as expired.
     */
    public boolean getIsExpired() {
        Date myDate;
        Date today = new Date();
        myDate = new Date(this.expiryDateTicks);
        if (today.after(myDate)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getIsSuspended() {
        if (this.suspendedDateTicks != 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getIsCancelled() {
        if (this.cancelledDateTicks != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes the stored bytes on every call; BitmapFactory returns null for bytes it can't
     * decode.
     */
    public Bitmap getPhoto() {
        if (this.Photo != null) {
            return BitmapFactory.decodeByteArray(this.Photo, 0, this.Photo.length);
        } else {
            return null;
        }
    }

    public void setExpiryDate(long expiryTicks) {
        this.expiryDateTicks = expiryTicks;
    }

    /**
     * Date-only strings are parsed in the default time zone; a parse failure sets 0, which also
     * clears a previously set date.
     */
    public void setExpiryDate(String expiryDate) {
        if (expiryDate != "") {
            SimpleDateFormat sdfEx = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.expiryDateTicks = sdfEx.parse(expiryDate).getTime();
            } catch (ParseException e) {
                this.expiryDateTicks = 0;
            }
        }
    }

    public long getExpiryDateTicks() {
        return expiryDateTicks;
    }

    public long getCancelledDateTicks() {
        return cancelledDateTicks;
    }

    public void setCancelledDate(String cancelledDate) {
        if (cancelledDate != "") {
            SimpleDateFormat sdfEx = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.cancelledDateTicks = sdfEx.parse(cancelledDate).getTime();
            } catch (ParseException e) {
                this.cancelledDateTicks = 0;
            }
        }
    }

    public void setCancelledDate(long cancelledTicks) {
        this.cancelledDateTicks = cancelledTicks;
    }

    public void setSuspendedDate(String suspendedDate) {
        if (suspendedDate != "") {
            SimpleDateFormat sdfEx = new SimpleDateFormat("yyyy-MM-dd");
            try {
                this.suspendedDateTicks = sdfEx.parse(suspendedDate).getTime();
            } catch (ParseException e) {
                this.suspendedDateTicks = 0;
            }
        }
    }

    public void setSuspendedDate(long suspendedTicks) {
        this.suspendedDateTicks = suspendedTicks;
    }


    public long getSuspendedDateTicks() {
        return suspendedDateTicks;
    }

	public void setSwipeDateTicks(long swipedTicks) {
        this.swipeDateTicks = swipedTicks;
    }

    public long getSwipeDateTicks() {
        return swipeDateTicks;
    }

    /**
     * Unlike the other dates this one includes a 1-24 hour ("kk") and is read as UTC, so
     * "2024-05-01 10:00" gives 10:00 UTC.
     */
    public void setLastUpdatedDate(String lastUpdatedDate) {
        if (lastUpdatedDate != "") {
            SimpleDateFormat sdfEx = new SimpleDateFormat("yyyy-MM-dd kk:mm");
            sdfEx.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                this.lastUpdatedDateTicks = sdfEx.parse(lastUpdatedDate).getTime();
            } catch (ParseException e) {
                this.lastUpdatedDateTicks = 0;
            }
        }
    }

    public void setLastUpdatedDate(long lastUpdatedTicks) {
        this.lastUpdatedDateTicks = lastUpdatedTicks;
    }

    public long getLastUpdatedDateTicks() {
        return lastUpdatedDateTicks;
    }

    /**
     * Returns the required entries, in input order, that no held competence meets; null input
     * gives an empty list.
     */
    public ArrayList<SiteCompetence> getMissingSiteCompetences(ArrayList<SiteCompetence> requiredSiteCompetences) {
        ArrayList<CompetenceGroup> groups = getDistinctCompetenceGroups(ALL);
        if (requiredSiteCompetences != null) {
            Boolean found = false;
            ArrayList<SiteCompetence> missingCompetences = new ArrayList<SiteCompetence>();
            for (SiteCompetence c : requiredSiteCompetences) {
                found = false;
                for (CompetenceGroup g : groups) {
                    ArrayList<Competence> groupComps = g.listCompetences();
                    for (Competence gc : groupComps) {
                        if (c.Alias.equals(gc.Alias)) {
                            // A match needs the same alias and, for a site-specific requirement,
                            // the same site code; example: required A1 at S1 is missing if A1 is
                            // held only with site code "".
                            if (c.SiteSpecific == false || c.SiteCode.equals(gc.SiteCode)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found == true) {
                        break;
                    }
                }
                if (found == false) {
                    missingCompetences.add(c);
                }
            }
            return missingCompetences;
        } else {
            return new ArrayList<SiteCompetence>();
        }
    }

    public boolean getIsDeleted() {
        return this.deleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.deleted = isDeleted;
    }

    /**
     * Each competence passing the filter yields a group of its Group name and GroupOrder; equal
     * groups are added once, and the list is sorted by CompetenceGroup's natural order.
     */
    public ArrayList<CompetenceGroup> getDistinctCompetenceGroups(int siteBasedFilter) {
        ArrayList<CompetenceGroup> groups = new ArrayList<CompetenceGroup>();
        for (Competence c : this.Competences) {
            if (siteBasedFilter == ALL || (siteBasedFilter == NONSITEBASED && c.SiteCode.equals(""))
                    || (siteBasedFilter == SITEBASED && c.SiteCode.equals("") == false)) {
                int order = 0;
                try {
                    // A non-numeric or null GroupOrder leaves the order at 0.
                    order = Integer.parseInt(c.GroupOrder);
                } catch (Exception ex) {
                }
                // The group receives the full competence list, not only the filtered ones.
                CompetenceGroup group = new CompetenceGroup(c.Group, order, this.Competences);
                if (groups.contains(group) == false) {
                    groups.add(group);
                }
            }
        }
        Collections.sort(groups);
        return groups;
    }

    /**
     * The first true check wins, so a card both cancelled and expired shows "Cancelled"; "" means
     * no problem found.
     */
    public String getDisplayMessage() {
        if (this.getIsCancelled()) {
            return "Cancelled";
        } else if (this.getIsExpired()) {
            return "Expired";
        } else if (this.getIsCSCSExpired()) {
            return "Expired in CSCS";
        } else if (this.getIsSuspended()) {
            return "Suspended";
        } else if (!this.hasPrimarySponsor()) {
            return "No Sponsor";
        } else {
            return "";
        }
    }

    public boolean hasPrimarySponsor() {
        if (this.Sponsor != null && this.Sponsor.equals("") == false) {
            return true;
        } else {
            return false;
        }
    }

    public String getPrimarySponsor() {
        return this.Sponsor;
    }

    /**
     * Uses the same match rule as getMissingSiteCompetences and returns true exactly when that
     * would return an empty list, stopping at the first unmet requirement; null or empty input
     * gives true.
     */
    public boolean hasValidSiteCompetences(ArrayList<SiteCompetence> requiredSiteCompetences) {
        Boolean valid = true;
        ArrayList<CompetenceGroup> groups = getDistinctCompetenceGroups(ALL);
        if (requiredSiteCompetences != null) {
            for (SiteCompetence c : requiredSiteCompetences) {
                Boolean found = false;
                Boolean duplicate = false;
                for (CompetenceGroup g : groups) {
                    ArrayList<Competence> groupComps = g.listCompetences();
                    for (Competence gc : groupComps) {
                        if (c.Alias.equals(gc.Alias)) {
                            if (c.SiteSpecific == false || c.SiteCode.equals(gc.SiteCode)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found == true || duplicate == true) {
                        break;
                    }
                }
                if (found == false) {
                    valid = false;
                    break;
                } else if (duplicate == true) {
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }


}
