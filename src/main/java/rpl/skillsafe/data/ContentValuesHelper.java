/*
 * Builds Android ContentValues maps, one static factory for each kind of record (cards,
 * competences, swipe events, projects, sites, visitor passes and others), keyed by literal column
 * names for a database layer to insert or update. Each factory creates a fresh ContentValues,
 * copies its arguments in under fixed keys and returns it. Nothing is kept between calls, so the
 * factories can be called in any order. The card and swipe-event factories supply a random UUID
 * string when no _id is given. Some free-text fields, such as names and descriptions, pass through
 * cleanInputString, while identifiers and codes are stored as received.
 */
package rpl.skillsafe.data;

import android.content.ContentValues;

import java.util.UUID;

/**
 * Has no fields and only static members, so callers use it without creating an instance.
 */
public class ContentValuesHelper {

    /**
     * Returns the values for one card row. Only firstname and surname pass through
     * cleanInputString; the photo and cardrender byte arrays, the other strings and the long date
     * arguments are stored exactly as passed. The keys must match the column names of whatever
     * table the caller writes to.
     */
    public static ContentValues createCardContentValues(String _id, long cancelleddate, String sentinelnumber, String qrcode, String firstname,
                                                        String surname, byte[] photo, int issueno, String serialnumber,
                                                        byte[] cardrender, long lastupdateddate, long suspendeddate, String suspendedreason, long expirydate,
                                                        boolean canswipecards, long cardswipedate, String cardtype, String cardsponsor,
                                                        String cardjobroles, String cardtitle, String cardtop, String cardbottom, String cardfoil, String cardcscsexpirydate) {
        ContentValues cv = new ContentValues();

        // A null _id gets a fresh random UUID string, so a new card always gets a key. A non-null
        // _id is kept, which lets a caller write a row again under the same key.
        if (_id != null) {
            cv.put("_id", _id);
        } else {
            cv.put("_id", UUID.randomUUID().toString());
        }
        cv.put("cancelleddate", cancelleddate);
        cv.put("sentinelnumber", sentinelnumber);
        cv.put("qrcode", qrcode);
        cv.put("firstname", cleanInputString(firstname));
        cv.put("surname", cleanInputString(surname));
        cv.put("photo", photo);
        cv.put("issueno", issueno);
        cv.put("serialnumber", serialnumber);
        cv.put("cardrender", cardrender);
        cv.put("lastupdateddate", lastupdateddate);
        cv.put("suspendeddate", suspendeddate);
        cv.put("suspendedreason", suspendedreason);
        cv.put("expirydate", expirydate);
        // canswipecards is stored as a Boolean object, unlike the swipe-event flags, which are
        // converted to 1 or 0 ints.
        cv.put("canswipecards", canswipecards);
        cv.put("cardswipedate", cardswipedate);
        cv.put("cardtype", cardtype);
        cv.put("cardsponsor", cardsponsor);
        cv.put("cardjobroles", cardjobroles);
        cv.put("cardtitle", cardtitle);
        cv.put("cardtop", cardtop);
        cv.put("cardbottom", cardbottom);
        cv.put("cardfoil", cardfoil);
        cv.put("cardcscsexpirydate", cardcscsexpirydate);

        return cv;
    }

    /**
     * Links a competence to its card through cardid. Only name and compgroup pass through
     * cleanInputString; the group order, sort order and site fields are stored as received
     * strings.
     */
    public static ContentValues createCompetenceContentValues(String cardid, String alias, String name, long expirydate,
                                                              String compgroup, String compgrouporder, String compsortorder, String sitecode, String sitename) {
        ContentValues cv = new ContentValues();

        cv.put("cardid", cardid);
        cv.put("alias", alias);
        cv.put("name", cleanInputString(name));
        cv.put("expirydate", expirydate);
        cv.put("compgroup", cleanInputString(compgroup));
        cv.put("compgrouporder", compgrouporder);
        cv.put("compsortorder", compsortorder);
        cv.put("sitecode", sitecode);
        cv.put("sitename", sitename);

        return cv;
    }

    // sponsorid is accepted but not stored.
    public static ContentValues createSwipeEventContentValues(String _id, long swipetime, double lat, double longe, String swipetype,
                                                              String swipemethod, String cardid, boolean loadedfromcache, boolean uploadedtoserver,
                                                              String swiperesult, String tvpid, boolean isdeleted, boolean swipeconfirmed, String sponsorid, String sponsorname, String batchid,
                                                              String controllerserialno, String denyreasonid, String projectid, String sitecode, String swipecompetenceid) {
        // Builds one swipe record. Each boolean argument is turned into an int before it is
        // stored; for example, uploadedtoserver true becomes 1 and false becomes 0.
        ContentValues cv = new ContentValues();

        // Uses the same key rule as the card factory with the test reversed: a null _id gets a
        // random UUID string, and any other _id is kept.
        if (_id == null) {
            cv.put("_id", UUID.randomUUID().toString());
        } else {
            cv.put("_id", _id);
        }
        cv.put("swipetime", swipetime);
        cv.put("lat", lat);
        // The longitude argument is named longe but is stored under the column key "long".
        cv.put("long", longe);
        cv.put("swipetype", swipetype);
        cv.put("swipemethod", swipemethod);
        cv.put("cardid", cardid);
        cv.put("loadedfromcache", (loadedfromcache ? 1 : 0));
        cv.put("uploadedtoserver", (uploadedtoserver ? 1 : 0));
        cv.put("swiperesult", swiperesult);
        cv.put("tvpid", tvpid);
        cv.put("isdeleted", (isdeleted ? 1 : 0));
        cv.put("swipeconfirmed", (swipeconfirmed ? 1 : 0));
        // sponsorname is the only swipe field that passes through cleanInputString.
        cv.put("sponsorname", cleanInputString(sponsorname));
        cv.put("batchid", batchid);
        cv.put("controllerserialno", controllerserialno);
        cv.put("denyreasonid", denyreasonid);
        cv.put("projectid", projectid);
        cv.put("sitecode", sitecode);
        cv.put("swipecompetenceid", swipecompetenceid);

        return cv;
    }

    /**
     * Only description passes through cleanInputString; name, projectid and userid are stored as
     * given.
     */
    public static ContentValues createProjectContentValues(String projectid, String name, String description, String userid) {
        ContentValues cv = new ContentValues();

        cv.put("projectid", projectid);
        cv.put("name", name);
        cv.put("description", cleanInputString(description));
        cv.put("userid", userid);

        return cv;
    }

    /**
     * Pairs a sitecode with its projectid. Only description passes through cleanInputString.
     */
    public static ContentValues createProjectSiteContentValues(String sitecode, String projectid, String name, String description) {
        ContentValues cv = new ContentValues();

        cv.put("sitecode", sitecode);
        cv.put("projectid", projectid);
        cv.put("name", name);
        cv.put("description", cleanInputString(description));

        return cv;
    }

    /**
     * Holds a single id and value pair. The value is a String, so callers must turn numbers or
     * flags into text themselves.
     */
    public static ContentValues createConfigSettingContentValues(String configsettingid, String configsettingvalue) {
        ContentValues cv = new ContentValues();

        cv.put("configsettingid", configsettingid);
        cv.put("configsettingvalue", configsettingvalue);

        return cv;
    }

    /**
     * Holds only the chosen projectid.
     */
    public static ContentValues createPickedProjectContentValues(String projectid) {
        ContentValues cv = new ContentValues();

        cv.put("projectid", projectid);

        return cv;
    }

    /**
     * reasondescription passes through cleanInputString; lastupdated is stored as the given long.
     */
    public static ContentValues createDenyReasonContentValues(String reasonid, String reasondescription, long lastupdated) {
        ContentValues cv = new ContentValues();

        cv.put("reasonid", reasonid);
        cv.put("reasondescription", cleanInputString(reasondescription));
        cv.put("lastupdated", lastupdated);

        return cv;
    }

    /**
     * The parameters use camel case but the keys are all lower case; for example, supervisorId is
     * stored under "supervisorid".
     */
    public static ContentValues createSupervisorSelectedDataContentValues(String supervisorId, String selectedProjectId, String selectedSiteCode) {
        ContentValues cv = new ContentValues();

        cv.put("supervisorid", supervisorId);
        cv.put("selectedprojectid", selectedProjectId);
        cv.put("selectedsitecode", selectedSiteCode);

        return cv;
    }

    /**
     * The restriction period is given as two longs, from and until. This method does not check
     * that the from date comes before the until date.
     */
    public static ContentValues createRestrictionContentValues(String cardid, String restrictionname, long restrictionfromdate, long restrictionuntildate) {
        ContentValues cv = new ContentValues();

        cv.put("cardid", cardid);
        cv.put("restrictionname", cleanInputString(restrictionname));
        cv.put("restrictionfromdate", restrictionfromdate);
        cv.put("restrictionuntildate", restrictionuntildate);

        return cv;
    }

    /**
     * pendingcompetencecomplete is an int flag. markAsCompletePendingCompContentValues writes 1
     * under the same key.
     */
    public static ContentValues createPendingCompContentValues(String pendingcompetencesupervisorid, String pendingscheduledcompetenceid, String pendingscheduledcompetencesitecode, int pendingcompetencecomplete) {
        ContentValues cv = new ContentValues();

        cv.put("pendingcompetencesupervisorid", pendingcompetencesupervisorid);
        cv.put("pendingscheduledcompetenceid", pendingscheduledcompetenceid);
        cv.put("pendingscheduledcompetencesitecode", pendingscheduledcompetencesitecode);
        cv.put("pendingcompetencecomplete", pendingcompetencecomplete);

        return cv;
    }

    /**
     * Contains only the completion flag. When used as update values, it changes that one column
     * and leaves every other column of the matched rows as it was.
     */
    public static ContentValues markAsCompletePendingCompContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("pendingcompetencecomplete", 1);

        return cv;
    }

    /**
     * Unlike createCompetenceContentValues, this method stores name and compgroup without passing
     * them through cleanInputString.
     */
    public static ContentValues createCompetenceNameContentValues(String alias, String name, String compgroup) {
        ContentValues cv = new ContentValues();

        cv.put("alias", alias);
        cv.put("name", name);
        cv.put("compgroup", compgroup);

        return cv;
    }

    /**
     * The due date arrives and is stored as a String, not as a long like the expiry dates of cards
     * and competences.
     */
    public static ContentValues createScheduledCompContentValues(String scheduledcompetenceid, String scheduledcompetencename, String scheduledcompetencealias, String scheduledcompetencesitecode, String scheduledcompetencesitename, String scheduledcompetenceduedate) {
        ContentValues cv = new ContentValues();

        cv.put("scheduledcompetenceid", scheduledcompetenceid);
        cv.put("scheduledcompetencename", scheduledcompetencename);
        cv.put("scheduledcompetencealias", scheduledcompetencealias);
        cv.put("scheduledcompetencesitecode", scheduledcompetencesitecode);
        cv.put("scheduledcompetencesitename", scheduledcompetencesitename);
        cv.put("scheduledcompetenceduedate", scheduledcompetenceduedate);

        return cv;
    }

    /**
     * sitespecific is a Boolean object stored directly, so a null argument is stored as null and
     * does not throw.
     */
    public static ContentValues createSiteCompetenceContentValues(String competenceid, String sitecode, String name, String alias, String sitename, Boolean sitespecific) {
        ContentValues cv = new ContentValues();

        cv.put("competenceid", competenceid);
        cv.put("sitecode", sitecode);
        cv.put("name", name);
        cv.put("alias", alias);
        cv.put("sitename", sitename);
        cv.put("sitespecific", sitespecific);

        return cv;
    }

    public static ContentValues createSiteNameContentValues(String sitecode, String name) {
        ContentValues cv = new ContentValues();

        cv.put("sitecode", sitecode);
        cv.put("name", name);

        return cv;
    }

    /**
     * The ternary unboxes the Boolean flag, so a null awardablecompetenceissitespecific throws
     * NullPointerException. true is stored as 1 and false as 0.
     */
    public static ContentValues createAwardableCompContentValues(String awardablecompetenceid, String awardablecompetencename, String awardablecompetencealias, String awardablecompetencecategoryid, String awardablecompetencecategoryname, Boolean awardablecompetenceissitespecific) {
        ContentValues cv = new ContentValues();

        cv.put("awardablecompetenceid", awardablecompetenceid);
        cv.put("awardablecompetencename", awardablecompetencename);
        cv.put("awardablecompetencealias", awardablecompetencealias);
        cv.put("awardablecompetencecategoryid", awardablecompetencecategoryid);
        cv.put("awardablecompetencecategoryname", awardablecompetencecategoryname);
        cv.put("awardablecompetenceissitespecific", (awardablecompetenceissitespecific ? 1 : 0));

        return cv;
    }

    /**
     * The visitor and host names and the national insurance number pass through cleanInputString.
     * The start, end and cancelled dates are strings stored as received, and vpvisitorpassnumber
     * is stored as a long.
     */
    public static ContentValues createVPContentValues(String vpvisitorpassid, long vpvisitorpassnumber, String vpindividualid, String vpfirstname, String vpsurname, String vpnationalinsurancenumber, String vpstartdate, String vpenddate, String vphostfirstname, String vphostsurname, byte[] vpphoto, String vpsitecode, String vpsitename, String vpprincipalcontactnumber, String vpqrcode, String vpvehiclereg, String vpvehicle, boolean vpcancelled, String vpcancelleddate, boolean vpswipedin, boolean vpswipedout) {
        ContentValues cv = new ContentValues();

        cv.put("vpvisitorpassid", vpvisitorpassid);
        cv.put("vpvisitorpassnumber", vpvisitorpassnumber);
        cv.put("vpindividualid", vpindividualid);
        cv.put("vpfirstname", cleanInputString(vpfirstname));
        cv.put("vpsurname", cleanInputString(vpsurname));
        cv.put("vpnationalinsurancenumber", cleanInputString(vpnationalinsurancenumber));
        cv.put("vpstartdate", vpstartdate);
        cv.put("vpenddate", vpenddate);
        cv.put("vphostfirstname", cleanInputString(vphostfirstname));
        cv.put("vphostsurname", cleanInputString(vphostsurname));
        cv.put("vpphoto", vpphoto);
        cv.put("vpsitecode", vpsitecode);
        cv.put("vpsitename", vpsitename);
        cv.put("vpprincipalcontactnumber", vpprincipalcontactnumber);
        cv.put("vpqrcode", vpqrcode);
        cv.put("vpvehiclereg", vpvehiclereg);
        cv.put("vpvehicle", vpvehicle);
        // vpcancelled is converted to 1 or 0, while vpswipedin and vpswipedout below are stored as
        // Boolean objects.
        cv.put("vpcancelled", (vpcancelled ? 1 : 0));
        cv.put("vpcancelleddate", vpcancelleddate);
        cv.put("vpswipedin", vpswipedin);
        cv.put("vpswipedout", vpswipedout);

        return cv;
    }

    /**
     * Returns null for null input, so optional text fields stay null instead of failing. Otherwise
     * it returns the result of String.replace on the input, and the argument itself is not changed
     * because Java strings are immutable.
     */
    public static String cleanInputString(String input) {
        if (input != null) {
            String sanitisedString = input.replace("'", "'");

            return sanitisedString;
        } else {
            return input;
        }
    }
}
