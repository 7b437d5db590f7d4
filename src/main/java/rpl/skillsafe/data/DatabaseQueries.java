/*
 * Runs SQL against an SQLCipher database handle that the caller opens and passes in, and keeps no
 * state between calls. The delete helpers clear tables outright, except for swipes, which are only
 * flagged through isdeleted; listings of current swipes therefore filter on isdeleted = 0. Each
 * fetch method builds its query, runs it, moves the cursor to its first row and returns it, and
 * the caller reads and closes it. The swipe listings join swipes to cards, visitor passes,
 * projects, sites and awardable competences, and pair each swipe-in with a later swipe-out to find
 * unmatched ones.
 */
package rpl.skillsafe.data;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and takes the open database as its first argument, and the class holds no
 * fields.
 */
public class DatabaseQueries {
    /**
     * Removes every row of awardablecompetences without bind arguments, so fetch_AwardableComps
     * and fetch_AwardableCompCategories return empty cursors until the table is filled again.
     */
    public static void DeleteAllAwardableComps(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM awardablecompetences");
    }

    /**
     * Clears competencenames, which fetch_CompetenceName, fetch_CompetenceNames and
     * fetch_CompetenceGroupNames all read.
     */
    public static void DeleteAllCompetenceNames(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM competencenames");
    }

    /**
     * Clears every config setting, so fetch_ConfigSetting then finds no row for any id.
     */
    public static void DeleteAllConfigSettings(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM configsettings");
    }

    /**
     * Clears pickedprojects; because fetch_list_PickedProjects inner-joins this table, it returns
     * no projects afterwards.
     */
    public static void DeleteAllPickedProjects(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM pickedprojects");
    }

    /**
     * Deletes only the sites of one project, with the id bound as a parameter; String.valueOf
     * turns a null id into the text "null", which matches only rows stored with that text.
     */
    public static void DeleteAllProjectSites(SQLiteDatabase db, String projectId) {
        db.execSQL("DELETE FROM sites WHERE projectid = ?", new Object[]{String.valueOf(projectId)});
    }

    /**
     * Deletes the projects held under one user id; rows under other ids, including the 'ALL' rows
     * that the swipe listings join on, stay unless that id is passed.
     */
    public static void DeleteAllProjects(SQLiteDatabase db, String userId) {
        db.execSQL("DELETE FROM projects WHERE userid = ?", new Object[]{String.valueOf(userId)});
    }
    
    /**
     * Clears scheduledcompetences, the table behind fetch_ScheduledComp and both
     * scheduled-competence listings.
     */
    public static void DeleteAllScheduledComps(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM scheduledcompetences");
    }

    /**
     * Deletes the competence rows of one site code and leaves other sites' rows in place.
     */
    public static void DeleteAllSiteCompetences(SQLiteDatabase db, String siteCode) {
        db.execSQL("DELETE FROM sitecompetences WHERE sitecode = ?", new Object[]{String.valueOf(siteCode)});
    }
    
    /**
     * Clears sitenames, which fetch_SiteName and fetch_SiteNames read.
     */
    public static void DeleteAllSiteNames(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM sitenames");
    }

    /**
     * Clears the stored project and site choices of every supervisor, not just one id.
     */
    public static void DeleteAllSupervisorSelectedData(SQLiteDatabase db) {
        db.rawExecSQL("DELETE FROM supervisorselecteddata");
    }

    // Swipes are only flagged as deleted, not removed
    public static void DeleteAllSwipes(SQLiteDatabase db, String controllerSerialNo) {
        // Builds the flagging update first, then either narrows it to one controller with a bound
        // parameter or runs it unfiltered; a null serial therefore flags every swipe row, e.g.
        // rows from two different controllers both become isdeleted = 1.
        String q = "UPDATE swipes"
                + " SET isdeleted = 1";

        if (controllerSerialNo != null) {
            q = q + " WHERE swipes.controllerserialno = ?";
            db.execSQL(q, new Object[]{controllerSerialNo});
        } else {
            db.rawExecSQL(q);
        }
    }

    /**
     * DISTINCT collapses the per-competence rows into one row per category id and name pair,
     * sorted by name; e.g. five competences spread over two categories yield two rows.
     */
    public static Cursor fetch_AwardableCompCategories(SQLiteDatabase db) {
        String s = "SELECT DISTINCT "
                + "awardablecompetencecategoryid, "
                + "awardablecompetencecategoryname"
                + " FROM awardablecompetences"
                + " ORDER BY awardablecompetencecategoryname";

        Cursor cur = db.rawQuery(s, null);
        // Leaves the cursor on its first row so callers can read columns at once; on an empty
        // result moveToFirst returns false and the cursor stays before the first row, so callers
        // still have to check.
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the competences of one category, made distinct and sorted by competence name, with the
     * category id bound as text through String.valueOf.
     */
    public static Cursor fetch_AwardableComps(SQLiteDatabase db, String categoryId) {
        String c = "awardablecompetencecategoryid=?";

        Cursor cur = db.query(true, "awardablecompetences",
                new String[]{
                        "awardablecompetenceid",
                        "awardablecompetencename",
                        "awardablecompetencealias",
                        "awardablecompetencecategoryid",
                        "awardablecompetencecategoryname",
                        "awardablecompetenceissitespecific"
                }, c, new String[]{String.valueOf(categoryId)}, null, null, "awardablecompetencename", null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Looks up a card by _id with the same card column list used by the other card lookups, so
     * callers read the same column names whichever lookup they used.
     */
    public static Cursor fetch_CardByCardId(SQLiteDatabase db, String cardid) {
        String c = "_id=?";

        Cursor cur = db.query(true, "cards",
                new String[]{
                        "_id",
                        "cancelleddate",
                        "firstname",
                        "issueno",
                        "photo",
                        "qrcode",
                        "sentinelnumber",
                        "serialnumber",
                        "surname",
                        "cardrender",
                        "lastupdateddate",
                        "suspendeddate",
                        "suspendedreason",
                        "expirydate",
                        "expirydate",
                        "canswipecards",
                        "cardswipedate",
                        "cardtype",
                        "cardsponsor",
                        "cardjobroles",
                        "cardtitle",
                        "cardtop",
                        "cardbottom",
                        "cardfoil",
                        "cardcscsexpirydate"
                }, c, new String[]{String.valueOf(cardid)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * The updated date goes into the WHERE text as a long literal while the serial number is
     * bound, and a row must match both; e.g. 5000 and serial S1 give lastupdateddate= 5000 AND
     * serialnumber = ? with S1 bound.
     */
    public static Cursor fetch_CardByLastUpdatedDate(SQLiteDatabase db, long lastupdatedDate,String serialNo) {
        String c = ""
                + "lastupdateddate= " + lastupdatedDate
                +" AND serialnumber = ?" ;

        Cursor cur = db.query(true, "cards",
                new String[]{
                        "_id",
                        "cancelleddate",
                        "firstname",
                        "issueno",
                        "photo",
                        "qrcode",
                        "sentinelnumber",
                        "serialnumber",
                        "surname",
                        "cardrender",
                        "lastupdateddate",
                        "suspendeddate",
                        "suspendedreason",
                        "expirydate",
                        "expirydate",
                        "canswipecards",
                        "cardswipedate",
                        "cardtype",
                        "cardsponsor",
                        "cardjobroles",
                        "cardtitle",
                        "cardtop",
                        "cardbottom",
                        "cardfoil",
                        "cardcscsexpirydate"
                }, c, new String[]{String.valueOf(serialNo)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Several card rows can share one QR code; sorting by lastupdateddate descending puts the most
     * recently updated card on the first row, where the cursor is left.
     */
    public static Cursor fetch_CardByQR(SQLiteDatabase db, String qr) {
        String c = "qrcode=?";
        Cursor cur = db.query(true, "cards",
                new String[]{
                        "_id",
                        "cancelleddate",
                        "firstname",
                        "issueno",
                        "photo",
                        "qrcode",
                        "sentinelnumber",
                        "serialnumber",
                        "surname",
                        "cardrender",
                        "lastupdateddate",
                        "suspendeddate",
                        "suspendedreason",
                        "expirydate",
                        "expirydate",
                        "canswipecards",
                        "cardswipedate",
                        "cardtype",
                        "cardsponsor",
                        "cardjobroles",
                        "cardtitle",
                        "cardtop",
                        "cardbottom",
                        "cardfoil",
                        "cardcscsexpirydate"
                }, c, new String[]{String.valueOf(qr)}, null, null, "lastupdateddate DESC", null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * No ordering is applied, so when several card rows share the sentinel number their order is
     * whatever the database returns.
     */
    public static Cursor fetch_CardBySentinelNumber(SQLiteDatabase db, String sentinelNumber) {
        String c = "sentinelnumber=?";

        Cursor cur = db.query(true, "cards",
                new String[]{
                        "_id",
                        "cancelleddate",
                        "firstname",
                        "issueno",
                        "photo",
                        "qrcode",
                        "sentinelnumber",
                        "serialnumber",
                        "surname",
                        "cardrender",
                        "lastupdateddate",
                        "suspendeddate",
                        "suspendedreason",
                        "expirydate",
                        "expirydate",
                        "canswipecards",
                        "cardswipedate",
                        "cardtype",
                        "cardsponsor",
                        "cardjobroles",
                        "cardtitle",
                        "cardtop",
                        "cardbottom",
                        "cardfoil",
                        "cardcscsexpirydate"
                }, c, new String[]{String.valueOf(sentinelNumber)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns distinct alias and group pairs across the whole table, without names.
     */
    public static Cursor fetch_CompetenceGroupNames(SQLiteDatabase db) {
        Cursor cur = db.query(true, "competencenames",
                new String[]{
                        "alias",
                        "compgroup"
                }, null, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Finds the name and group for one alias; DISTINCT folds identical rows for that alias into
     * one.
     */
    public static Cursor fetch_CompetenceName(SQLiteDatabase db, String alias) {
        String c = "alias=?";

        Cursor cur = db.query(true, "competencenames",
                new String[]{
                        "alias",
                        "name",
                        "compgroup"
                }, c, new String[]{String.valueOf(alias)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns every distinct alias and name pair, unordered.
     */
    public static Cursor fetch_CompetenceNames(SQLiteDatabase db) {
        Cursor cur = db.query(true, "competencenames",
                new String[]{
                        "alias",
                        "name"
                }, null, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Reads the competences held by one card; the group and sort-order columns are returned, but
     * no ORDER BY is applied, so the rows come back in database order.
     */
    public static Cursor fetch_CompetencesByCardId(SQLiteDatabase db, String cardid) {
        String c = "cardid=?";

        Cursor cur = db.query(true, "competences",
                new String[]{
                        "alias",
                        "expirydate",
                        "name",
                        "compgroup",
                        "compgrouporder",
                        "compsortorder",
                        "sitecode",
                        "sitename"
                }, c, new String[]{String.valueOf(cardid)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns the value row for one setting id; an unknown id gives an empty cursor.
     */
    public static Cursor fetch_ConfigSetting(SQLiteDatabase db, String settingId) {
        String c = "configsettingid=?";

        Cursor cur = db.query(true, "configsettings",
                new String[]{
                        "configsettingid",
                        "configsettingvalue"
                }, c, new String[]{String.valueOf(settingId)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Both the competence id and the site code must match, and they are bound to the two
     * placeholders in that order.
     */
    public static Cursor fetch_ScheduledComp(SQLiteDatabase db, String compid, String sitecode) {
        String c = "scheduledcompetenceid=?"
                + " AND "
                + "scheduledcompetencesitecode=?"
                ;
        Cursor cur = db.query(true, "scheduledcompetences",
                new String[]{
                        "scheduledcompetenceid",
                        "scheduledcompetencename",
                        "scheduledcompetencealias",
                        "scheduledcompetencesitecode",
                        "scheduledcompetencesitename",
                        "scheduledcompetenceduedate"
                }, c, new String[]{String.valueOf(compid), String.valueOf(sitecode)}, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Resolves one site code to its name.
     */
    public static Cursor fetch_SiteName(SQLiteDatabase db, String siteCode) {
        String c = "sitecode=?";

        Cursor cur = db.query(true, "sitenames",
                new String[]{
                        "sitecode",
                        "name"
                }, c, new String[]{String.valueOf(siteCode)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns every distinct site code and name from sitenames, unordered, unlike
     * fetch_list_Sites, which reads the sites table and sorts by name.
     */
    public static Cursor fetch_SiteNames(SQLiteDatabase db) {
        Cursor cur = db.query(true, "sitenames",
                new String[]{
                        "sitecode",
                        "name"
                }, null, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns the selected project id and site code stored for one supervisor id.
     */
    public static Cursor fetch_SupervisorSelectedData(SQLiteDatabase db, String supervisorid) {
        String c = "supervisorid=?";

        Cursor cur = db.query(true, "supervisorselecteddata",
                new String[]{
                        "supervisorid",
                        "selectedprojectid",
                        "selectedsitecode"
                }, c, new String[]{String.valueOf(supervisorid)}, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Fetches one swipe by _id with its own columns only; isdeleted is not filtered, so flagged
     * swipes are still returned here.
     */
    public static Cursor fetch_SwipeEventByID(SQLiteDatabase db, String swipeid) {
        String c = "_id=?";

        Cursor cur = db.query(true, "swipes",
                new String[]{
                        "_id",
                        "cardid",
                        "swipeconfirmed",
                        "isdeleted",
                        "lat",
                        "loadedfromcache",
                        "long",
                        "swipemethod",
                        "swiperesult",
                        "swipetime",
                        "tvpid",
                        "swipetype",
                        "uploadedtoserver",
                        "sponsorname",
                        "batchid",
                        "denyreasonid",
                        "controllerserialno",
                        "projectid",
                        "sitecode",
                        "swipecompetenceid"
                }, c, new String[]{String.valueOf(swipeid)}, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Fetches one visitor pass by its pass id, including its cancelled, swiped-in and swiped-out
     * columns.
     */
    public static Cursor fetch_VPByVPId(SQLiteDatabase db, String vpid) {
        String c = "vpvisitorpassid=?";

        Cursor cur = db.query(true, "vps",
                new String[]{
                        "vpvisitorpassid",
                        "vpvisitorpassnumber",
                        "vpindividualid",
                        "vpfirstname",
                        "vpsurname",
                        "vpnationalinsurancenumber",
                        "vpstartdate",
                        "vpenddate",
                        "vphostfirstname",
                        "vphostsurname",
                        "vpphoto",
                        "vpsitecode",
                        "vpsitename",
                        "vpprincipalcontactnumber",
                        "vpqrcode",
                        "vpvehiclereg",
                        "vpvehicle",
                        "vpcancelled",
                        "vpcancelleddate",
                        "vpswipedin",
                        "vpswipedout"
                }, c, new String[]{String.valueOf(vpid)}, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the restriction names and their from and until dates for one card.
     */
    public static Cursor fetch_WorkRestrictionsByCardId(SQLiteDatabase db, String cardid) {
        String c = "cardid=?";

        Cursor cur = db.query(true, "restrictions",
                new String[]{
                        "restrictionname",
                        "restrictionfromdate",
                        "restrictionuntildate"
                }, c, new String[]{String.valueOf(cardid)}, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists every swipe in one batch, newest first, whether or not it is flagged deleted. Each
     * join is a left outer join, so a swipe keeps its row when its card, visitor pass, project,
     * site or competence is missing, and those joined columns are then NULL.
     */
    public static Cursor fetch_listBatchSwipeEvents(SQLiteDatabase db, String batchId) {

        String q = "SELECT sw.*, "
                + "cd.firstname, "
                + "cd.surname, "
                + "cd.cardrender, "
                + "cd.sentinelnumber, "
                + "cd.cardtype, "
                + "vps.*, "
                + "proj.name projectname, "
                + "site.name sitename, "
                + "awardcomp.awardablecompetencename joinedawardablecompetencename"
                + " from swipes as sw "
                + "LEFT OUTER JOIN cards as cd "
                + "ON sw.cardid = cd._id"
                + " LEFT OUTER JOIN vps as vps "
                + "ON sw.tvpid = vps.vpvisitorpassid"
                + " LEFT OUTER JOIN projects as proj "
                + "ON sw.projectid = proj.projectid"
                + " LEFT OUTER JOIN sites as site "
                + "ON sw.sitecode = site.sitecode"
                + " LEFT OUTER JOIN awardablecompetences as awardcomp "
                + "on sw.swipecompetenceid = awardcomp.awardablecompetenceid"

                + " WHERE sw.batchid = ?";


        String by = " ORDER BY swipetime DESC";

        q = q + by;

        // The batch id is the only bound argument.
        Cursor cur = db.rawQuery(q, new String[]{String.valueOf(batchId)});
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Pages through the non-deleted swipes, newest first, for one controller or for all when the
     * serial is null, with joined card, visitor, project, site and competence columns.
     */
    public static Cursor fetch_listCurrentSwipeEvents(SQLiteDatabase db, int limit, int start, String controllerSerialNo) {
        // limit acts as an end position and start as an offset, so a positive start turns limit
        // into a row count; e.g. limit 50 and start 20 give LIMIT 20, 30, which is rows 21 to 50.
        // A limit of -1 with start 0 leaves out the LIMIT clause and returns every row.
        if (start > 0) {
            limit = limit - start;
        }

        // The project join only takes rows with userid 'ALL', and the site join also requires the
        // site's project to equal the swipe's, so a site code held under several projects joins
        // only the one the swipe was made for.
        String q = "SELECT sw.*, "
                + "cd.firstname, "
                + "cd.surname, "
                + "cd.cardrender, "
                + "cd.sentinelnumber, "
                + "cd.cardtype, "
                + "vps.*, "
                + "proj.name projectname, "
                + "site.name sitename, "
                + "awardcomp.awardablecompetencename joinedawardablecompetencename"
                + " from swipes as sw "
                + "LEFT OUTER JOIN cards as cd "
                + "ON sw.cardid = cd._id"
                + " LEFT OUTER JOIN vps as vps "
                + "ON sw.tvpid = vps.vpvisitorpassid"
                + " LEFT OUTER JOIN projects as proj "
                + "ON sw.projectid = proj.projectid"
                + " AND proj.userid = 'ALL'"
                + " LEFT OUTER JOIN sites as site "
                + "ON sw.sitecode = site.sitecode"
                + " AND site.projectid = sw.projectid"
                + " LEFT OUTER JOIN awardablecompetences as awardcomp "
                + "on sw.swipecompetenceid = awardcomp.awardablecompetenceid"
                + " WHERE sw.isdeleted = 0";

        String[] args = null;
        // The controller filter and its argument are added together; with a null serial, args
        // stays null and rawQuery runs with no bind values.
        if (controllerSerialNo != null) {
            q = q + " AND sw.controllerserialno = ?";
            args = new String[]{controllerSerialNo};
        }

        String by = "ORDER BY swipetime DESC";

        // The space is needed because the WHERE text ends without one.
        q = q + " " + by;

        if (limit != -1) {
            // start and limit are ints written into the SQL text rather than bound.
            q = q + " LIMIT " + String.valueOf(start) + ", " + String.valueOf(limit);
        }

        Cursor cur = db.rawQuery(q, args);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns non-deleted card, cardless and visitor swipe-ins that have no later swipe-out for
     * the same person, paged the same way as fetch_listCurrentSwipeEvents.
     */
    public static Cursor fetch_listCurrentUnmatchedSwipeEvents(SQLiteDatabase db, int limit, int start, String controllerSerialNo) {
        if (start > 0) {
            limit = limit - start;
        }

        String q = "SELECT sw.*, "
                + "cd.firstname, "
                + "cd.surname, "
                + "cd.cardrender, "
                + "cd.sentinelnumber, "
                + "cd.cardtype, "
                + "vps.*, "
                + "proj.name projectname, "
                + "site.name sitename, "
                + "awardcomp.awardablecompetencename joinedawardablecompetencename"
                + " from swipes as sw "
                + "LEFT OUTER JOIN cards as cd "
                + "ON sw.cardid = cd._id"
                + " LEFT OUTER JOIN vps as vps "
                + "ON sw.tvpid = vps.vpvisitorpassid"
                + " LEFT OUTER JOIN projects as proj "
                + "ON sw.projectid = proj.projectid"
                + " AND proj.userid = 'ALL'"
                + " LEFT OUTER JOIN sites as site "
                + "ON sw.sitecode = site.sitecode"
                + " AND site.projectid = sw.projectid"
                + " LEFT OUTER JOIN awardablecompetences as awardcomp "
                + "on sw.swipecompetenceid = awardcomp.awardablecompetenceid"
                + " WHERE sw.isdeleted = 0";

        String[] args = null;
        if (controllerSerialNo != null) {
            q = q + " AND sw.controllerserialno = ?";
            args = new String[]{controllerSerialNo};
        }

        // Only the three swipe-in types are candidates. The subquery added next drops a swipe-in
        // when a swipe-out with the same sentinel number or the same visitor pass number comes
        // strictly after it and less than 54000000 ms later. E.g. for a swipe-in at 1000, an out
        // at 3601000 is 3600000 ms later and matches, so the swipe-in is left out; an out at 1000
        // or at 54001000 does not match, so it stays.
        q = q + " AND sw.swipetype IN "
                + "('Swipe In',"
                + "'Cardless Swipe In',"
                + "'Visitor Swipe In')";

        // a swipe in counts as matched once a swipe out follows within 15 hours (54000000 ms)
        q = q + " AND NOT EXISTS (SELECT sw2.* "
                + "FROM swipes as sw2 "
                + "LEFT OUTER JOIN cards as cd2 "
                + "ON sw2.cardid = cd2._id"
                + " LEFT OUTER JOIN vps as vps2 "
                + "ON sw2.tvpid = vps2.vpvisitorpassid"
                + " WHERE sw2.swipetype IN "
                + "('Swipe Out',"
                + "'Cardless Swipe Out',"
                + "'Visitor Swipe Out') "
                + "AND (cd2.sentinelnumber = cd.sentinelnumber"
                + " OR vps2.vpvisitorpassnumber = vps.vpvisitorpassnumber) "
                + "AND sw2.swipetime - sw.swipetime < "
                + "54000000  AND sw2.swipetime - sw.swipetime"
                + " > 0 )";

        // The subquery closes its parenthesis before this ORDER BY, so the sort and the LIMIT
        // apply to the outer swipe list.
        String by = "ORDER BY swipetime DESC";

        q = q + " " + by;

        // LIMIT is applied after the unmatched filtering, so each page counts only unmatched
        // swipe-ins.
        if (limit != -1) {
            q = q + " LIMIT " + String.valueOf(start) + ", " + String.valueOf(limit);
        }

        Cursor cur = db.rawQuery(q, args);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Same listing as fetch_listCurrentUnmatchedSwipeEvents, but it also drops swipes made with
     * the card whose serial number equals controllerSerialNo.
     */
    public static Cursor fetch_listCurrentUnmatchedSwipeEventsExceptAccessController(SQLiteDatabase db, int limit, int start, String controllerSerialNo) {
        if (start > 0) {
            limit = limit - start;
        }

        String q = "SELECT sw.*, "
                + "cd.firstname, "
                + "cd.surname, "
                + "cd.cardrender, "
                + "cd.sentinelnumber, "
                + "cd.cardtype, "
                + "vps.*, "
                + "proj.name projectname, "
                + "site.name sitename, "
                + "awardcomp.awardablecompetencename joinedawardablecompetencename"
                + " from swipes as sw "
                + "LEFT OUTER JOIN cards as cd "
                + "ON sw.cardid = cd._id"
                + " LEFT OUTER JOIN vps as vps "
                + "ON sw.tvpid = vps.vpvisitorpassid"
                + " LEFT OUTER JOIN projects as proj "
                + "ON sw.projectid = proj.projectid"
                + " AND proj.userid = 'ALL'"
                + " LEFT OUTER JOIN sites as site "
                + "ON sw.sitecode = site.sitecode"
                + " AND site.projectid = sw.projectid"
                + " LEFT OUTER JOIN awardablecompetences as awardcomp "
                + "on sw.swipecompetenceid = awardcomp.awardablecompetenceid"
                + " WHERE sw.isdeleted = 0";

        // Bind values go into a list because their count depends on controllerSerialNo: one
        // placeholder when it is null and two when it is set, and rawQuery binds them by position
        // in the order they appear in the SQL.
        List<String> args = new ArrayList<String>();
        if (controllerSerialNo != null) {
            q = q + " AND sw.controllerserialno = ?";
            args.add(controllerSerialNo);
        }

        q = q + " AND sw.swipetype IN "
                + "('Swipe In',"
                + "'Cardless Swipe In',"
                + "'Visitor Swipe In')";

        // leaves out the swipes of the access controller's own card
        q = q + " AND cd.serialnumber != ?";
        // String.valueOf turns a null serial into the text "null", so this placeholder is bound
        // even when the controller filter was skipped. Swipes with no joined card have a NULL
        // serialnumber, and != against NULL is not true, so those rows are dropped as well.
        args.add(String.valueOf(controllerSerialNo));

        // a swipe in counts as matched once a swipe out follows within 15 hours (54000000 ms)
        q = q + " AND NOT EXISTS (SELECT sw2.* "
                + "FROM swipes as sw2 "
                + "LEFT OUTER JOIN cards as cd2 "
                + "ON sw2.cardid = cd2._id"
                + " LEFT OUTER JOIN vps as vps2 "
                + "ON sw2.tvpid = vps2.vpvisitorpassid"
                + " WHERE sw2.swipetype IN "
                + "('Swipe Out',"
                + "'Cardless Swipe Out',"
                + "'Visitor Swipe Out') "
                + "AND (cd2.sentinelnumber = cd.sentinelnumber"
                + " OR vps2.vpvisitorpassnumber = vps.vpvisitorpassnumber) "
                + "AND sw2.swipetime - sw.swipetime < "
                + "54000000  AND sw2.swipetime - sw.swipetime"
                + " > 0 )";

        String by = "ORDER BY swipetime DESC";

        q = q + " " + by;

        if (limit != -1) {
            q = q + " LIMIT " + String.valueOf(start) + ", " + String.valueOf(limit);
        }

        // toArray keeps insertion order, which matches the order of the placeholders in the SQL.
        Cursor cur = db.rawQuery(q, args.toArray(new String[0]));
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists every card row's id, QR code, dates and deleted flag, ordered by QR code and then
     * newest update first, so rows sharing a QR code sit together with the latest one first.
     */
    public static Cursor fetch_listOldCards(SQLiteDatabase db) {

        String q = "SELECT distinct "
                + "cd._id, "
                + "cd.qrcode, "
                + "cd.lastupdateddate, "
                + "cd.cardswipedate, "
                + "cd.cardisdeleted"
                + " from "
                + "cards as cd ";

        String by = "ORDER BY qrcode,lastupdateddate DESC";

        q = q + " " + by;

        Cursor cur = db.rawQuery(q, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns every swipe row, flagged or not, with no joins and no ordering.
     */
    public static Cursor fetch_listOldSwipeEvents(SQLiteDatabase db) {

        String q = "SELECT sw.* "
                + "from "
                + "swipes as sw";

        Cursor cur = db.rawQuery(q, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Pages non-deleted swipes filtered on the swipetype literal below, newest first. Unlike the
     * current listings it always appends LIMIT, has no competence join or controller filter, and
     * joins projects and sites without the 'ALL' and project conditions.
     */
    public static Cursor fetch_listUnmatchedSwipeEvents(SQLiteDatabase db, int limit, int start) {
        // e.g. limit 30 and start 10 give LIMIT 10, 20; limit 10 and start 0 give LIMIT 0, 10.
        if (start > 0) {
            limit = limit - start;
        }

        String q = "SELECT sw.*, "
                + "cd.firstname, "
                + "cd.surname, "
                + "cd.cardrender, "
                + "cd.sentinelnumber, "
                + "vps.*, "
                + "proj.name projectname, "
                + "site.name sitename"
                + " from swipes as sw "
                + "LEFT OUTER JOIN cards as cd "
                + "ON sw.cardid = cd._id"
                + " LEFT OUTER JOIN vps as vps "
                + "ON sw.tvpid = vps.vpvisitorpassid"
                + " LEFT OUTER JOIN projects as proj "
                + "ON sw.projectid = proj.projectid"
                + " LEFT OUTER JOIN sites as site "
                + "ON sw.sitecode = site.sitecode"
                + " WHERE sw.isdeleted = 0";

        q = q + " AND sw.swipetype = ''";

        String by = "ORDER BY swipetime DESC";

        q = q + " " + by;

        q = q + " LIMIT " + String.valueOf(start) + ", " + String.valueOf(limit);

        Cursor cur = db.rawQuery(q, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the scheduled competences of every site, unfiltered and unordered.
     */
    public static Cursor fetch_list_AllScheduledComps(SQLiteDatabase db) {
        Cursor cur = db.query(true, "scheduledcompetences",
                new String[]{
                        "scheduledcompetenceid",
                        "scheduledcompetencename",
                        "scheduledcompetencealias",
                        "scheduledcompetencesitecode",
                        "scheduledcompetencesitename",
                        "scheduledcompetenceduedate"
                }, null, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the deny reasons with their ids and last-updated values.
     */
    public static Cursor fetch_list_DenyReasons(SQLiteDatabase db) {
        Cursor cur = db.query(true, "reasons",
                new String[]{
                        "reasonid",
                        "reasondescription",
                        "lastupdated"
                }, null, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Returns only the ids of swipes with uploadedtoserver = 0, in swipetime order from the
     * oldest, and fetch_SwipeEventByID can then load each one.
     */
    public static Cursor fetch_list_NotUploaded_SwipeEventIDs(SQLiteDatabase db) {
        String c = "uploadedtoserver = 0 ";
        Cursor cur = db.query(true, "swipes",
                new String[]{
                        "_id"
                }, c, null, null, null, "swipetime", null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists one supervisor's pending competences with their scheduled competence id, site code and
     * completion flag.
     */
    public static Cursor fetch_list_PendingComps(SQLiteDatabase db, String supervisorid) {
        String c = "pendingcompetencesupervisorid=?";

        Cursor cur = db.query(true, "pendingcompetences",
                new String[]{
                        "pendingcompetencesupervisorid",
                        "pendingscheduledcompetenceid",
                        "pendingscheduledcompetencesitecode",
                        "pendingcompetencecomplete"
                }, c, new String[]{String.valueOf(supervisorid)}, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * The inner join keeps only projects listed in pickedprojects, and the userid filter keeps the
     * 'ALL' rows; the result is sorted by project name.
     */
    public static Cursor fetch_list_PickedProjects(SQLiteDatabase db) {
        String q = "SELECT proj.* "
                + "from "
                + "projects as proj "
                + "inner join "
                + "pickedprojects as pickedproj "
                + "ON proj.projectid = "
                + "pickedproj.projectid"
                + " WHERE userid='ALL'";

        q = q + " ORDER BY name";

        Cursor cur = db.rawQuery(q, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists one project's sites, made distinct and sorted by name.
     */
    public static Cursor fetch_list_ProjectSites(SQLiteDatabase db, String projectid) {
        String c = "projectid=?";

        Cursor cur = db.query(true, "sites",
                new String[]{
                        "sitecode",
                        "name",
                        "description"
                }, c, new String[]{String.valueOf(projectid)}, null, null, "name", null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the projects stored under one user id, sorted by name.
     */
    public static Cursor fetch_list_Projects(SQLiteDatabase db, String userid) {
        String c = "userid=?";

        Cursor cur = db.query(true, "projects",
                new String[]{
                        "projectid",
                        "name",
                        "description"
                }, c, new String[]{String.valueOf(userid)}, null, null, "name", null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the scheduled competences for one site code, unordered.
     */
    public static Cursor fetch_list_ScheduledComps(SQLiteDatabase db, String scheduledcompetencesitecode) {
        String c = "scheduledcompetencesitecode=?";

        Cursor cur = db.query(true, "scheduledcompetences",
                new String[]{
                        "scheduledcompetenceid",
                        "scheduledcompetencename",
                        "scheduledcompetencealias",
                        "scheduledcompetencesitecode",
                        "scheduledcompetencesitename",
                        "scheduledcompetenceduedate"
                }, c, new String[]{String.valueOf(scheduledcompetencesitecode)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Lists the competences stored for one site code, each with its site name and site-specific
     * flag.
     */
    public static Cursor fetch_list_SiteCompetences(SQLiteDatabase db, String sitecode) {
        String c = "sitecode=?";

        Cursor cur = db.query(true, "sitecompetences",
                new String[]{
                        "competenceid",
                        "name",
                        "alias",
                        "description",
                        "sitename",
                        "sitespecific"
                }, c, new String[]{String.valueOf(sitecode)}, null, null, null, null);

        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * DISTINCT runs across all projects' sites, so a site stored under two projects with the same
     * code, name and description appears once, sorted by name.
     */
    public static Cursor fetch_list_Sites(SQLiteDatabase db) {
        String q = "SELECT "
                + "DISTINCT sitecode, "
                + "name, "
                + "description"
                + " FROM sites";

        q = q + " ORDER BY name";

        Cursor cur = db.rawQuery(q, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Counts non-deleted swipes under the alias swipeCount, using the same isdeleted and
     * controller filters as fetch_listCurrentSwipeEvents but no joins. COUNT(*) always yields
     * exactly one row, e.g. swipeCount 0 on an empty table.
     */
    public static Cursor fetch_totalNoOfCurrentSwipeEvents(SQLiteDatabase db, String controllerSerialNo) {
        String q = "SELECT count(*) swipeCount "
                + "from "
                + "swipes as sw ";

        q = q + " WHERE sw.isdeleted = 0";

        String[] args = null;
        if (controllerSerialNo != null) {
            q = q + " AND sw.controllerserialno = ?";
            args = new String[]{controllerSerialNo};
        }

        Cursor cur = db.rawQuery(q, args);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /**
     * Finds open swipe-ins made with other cards: swipe-ins and cardless swipe-ins with no result,
     * not flagged deleted, whose sentinel number differs from the one given and which have no
     * closing swipe-out.
     */
    public static Cursor fetch_unclosedSwipes(SQLiteDatabase db, String sentinelnumber) {

        String q = "SELECT sw.* "
                + "from "
                + "swipes as sw ";

        // The inner join means swipes whose cardid matches no card are never returned here.
        q = q + " INNER JOIN cards cd "
                + "ON sw.cardid = cd._id";

        q = q + " WHERE (sw.swipetype = '"
                + "Swipe In' OR ";
        q = q + " sw.swipetype = '"
                + "Cardless Swipe In') AND ";
        q = q + " sw.swiperesult IS NULL AND ";
        // The given sentinel number is the only bound argument and excludes that card's own
        // swipe-ins.
        q = q + " cd.sentinelnumber != ? AND ";
        q = q + " sw.isdeleted = 0 AND ";
        q = q + "NOT EXISTS (";

        q = q + "SELECT sw2.* "
                + "from "
                + "swipes as sw2 ";

        // The subquery joins cards the same way so it can compare sentinel numbers between the
        // swipe-in and each candidate swipe-out.
        q = q + " INNER JOIN cards cd2 "
                + "ON sw2.cardid = cd2._id";

        // a swipe out within 15 hours (54000000 ms) closes the swipe in
        q = q + " WHERE cd2.sentinelnumber = cd.sentinelnumber AND ";
        // Only a swipe out after the swipe in, and less than 15 hours after it, closes it.
        q = q + " sw2.swipetime > sw.swipetime AND ";
        // e.g. for a swipe-in at 0, a swipe-out at 53999999 closes it, while one at exactly
        // 54000000 does not, so the swipe-in stays in the result.
        q = q + " (sw2.swipetime - sw.swipetime) < "
                + "54000000 AND ";

        q = q + " (sw2.swipetype = '"
                + "Swipe Out' OR ";
        q = q + " sw2.swipetype = '"
                + "Cardless Swipe Out') AND ";
        // Only swipe-outs with no result and not flagged deleted can close a swipe-in, the same
        // conditions placed on the swipe-in itself.
        q = q + " sw2.swiperesult IS NULL AND ";
        q = q + " sw2.isdeleted = 0)";

        // Binds the sentinel number to the single placeholder in the outer WHERE.
        Cursor cur = db.rawQuery(q, new String[]{String.valueOf(sentinelnumber)});
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }
}
