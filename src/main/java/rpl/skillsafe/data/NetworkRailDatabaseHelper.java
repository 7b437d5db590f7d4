/*
 * Defines the tables and columns of the app's local SQLCipher database and builds them when the
 * database is opened. Public string constants name every table and column, and onCreate uses them
 * to assemble its CREATE TABLE statements, so queries elsewhere can refer to the same names. The
 * base helper calls onCreate when the file has no schema yet and onUpgrade when the stored version
 * is below DATABASE_VERSION. It calls onOpen after either of these, and on every later open. An
 * upgrade does not migrate data: it drops every table and runs onCreate again.
 */
package rpl.skillsafe.data;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class NetworkRailDatabaseHelper extends SQLiteOpenHelper

{
	/**
	 * File name handed to the base helper; changing it makes the helper open a different, empty
	 * database file instead of renaming the existing one.
	 */
	public static final String DATABASE_NAME = "NetworkRailMobile";
	/**
	 * Raising this number makes the next open call onUpgrade, which drops every table and so
	 * deletes all cards, swipes and settings already stored on the device.
	 */
	public static final int DATABASE_VERSION = 82;
	
	public final static String CARDS_TABLE_NAME = "cards";
	public final static String SWIPES_TABLE_NAME = "swipes";
	public final static String COMPS_TABLE_NAME = "competences";
	public final static String RESTRICTIONS_TABLE_NAME = "restrictions";
	public final static String REASONS_TABLE_NAME = "reasons";
	public final static String VPS_TABLE_NAME = "vps";
	public final static String AWARDABLECOMP_TABLE_NAME = "awardablecompetences";
	

	/**
	 * Android's CursorAdapter needs a column called _id, and the cards table uses that name as its
	 * primary key.
	 */
	public final static String CARD_ID = "_id";
	public final static String CARD_TYPE = "cardtype";
	public final static String CARD_SENTINEL_NUMBER = "sentinelnumber";
	public final static String CARD_QRCODE = "qrcode";
	public final static String CARD_FIRSTNAME = "firstname";
	public final static String CARD_SURNAME = "surname";
	public final static String CARD_PHOTO = "photo";
	public final static String CARD_RENDER = "cardrender";
	public final static String CARD_ISSUENO = "issueno";
	public final static String CARD_CAN_SWIPE_CARDS = "canswipecards";
	public final static String CARD_SUSPENDED_DATE = "suspendeddate";
	public final static String CARD_CANCELLED_DATE = "cancelleddate";
	public final static String CARD_SUSPENDED_REASON = "suspendedreason";
	public final static String CARD_EXPIRY_DATE = "expirydate";
	public final static String CARD_ISDELETED = "cardisdeleted";
	public final static String CARD_SWIPE_DATE =  "cardswipedate";
	public final static String CARD_LAST_UPDATED_DATE= "lastupdateddate";
	public final static String CARD_SERIALNO= "serialnumber";
	public final static String CARD_SPONSOR= "cardsponsor";
	public final static String CARD_JOBROLES = "cardjobroles";
	public final static String CARD_TITLE = "cardtitle";
	public final static String CARD_TOP = "cardtop";
	public final static String CARD_BOTTOM = "cardbottom";
	public final static String CARD_FOIL = "cardfoil";
	public final static String CARD_CSCSEXPIRYDATE = "cardcscsexpirydate";

	
	/**
	 * Same column name as CARD_ID, so a query joining cards and swipes must qualify _id with its
	 * table name or the name is ambiguous.
	 */
	public final static String SWIPE_ID = "_id";
	public final static String SWIPE_TIME = "swipetime";
	public final static String SWIPE_LAT = "lat";
	public final static String SWIPE_LONG = "long";
	public final static String SWIPE_TYPE = "swipetype";
	public final static String SWIPE_RESULT = "swiperesult";
	public final static String SWIPE_METHOD = "swipemethod";
	public final static String SWIPE_CONFIRMED = "swipeconfirmed";
	public final static String SWIPE_ISDELETED = "isdeleted";
	public final static String SWIPE_LOADED_FROM_CACHE = "loadedfromcache";
	public final static String SWIPE_UPLOADED_TO_SERVER = "uploadedtoserver";
	public final static String SWIPE_SPONSOR_NAME = "sponsorname"; 
	public final static String SWIPE_TVPID = "tvpid"; 
	public final static String SWIPE_DENYREASON = "denyreasonid"; 
	public final static String SWIPE_BATCHID = "batchid"; 
	public final static String SWIPE_CONTROLLER_SERIALNO = "controllerserialno";
	/**
	 * Also has the value cardid, like COMP_CARDID and RESTRICTION_CARDID, but the swipes table
	 * declares no foreign key on it, so deleting a card leaves its swipes in place.
	 */
	public final static String SWIPE_CARDID = "cardid";
	public final static String SWIPE_PROJECT_ID = "projectid";
	public final static String SWIPE_SITE_CODE = "sitecode";
	public final static String SWIPE_COMPETENCE_ID = "swipecompetenceid";
	

	/**
	 * COMP_CARDID and RESTRICTION_CARDID both hold cardid and carry the foreign keys to cards
	 * declared in onCreate.
	 */
	public final static String COMP_CARDID = "cardid";
	public final static String COMP_ALIAS = "alias";
	public final static String COMP_NAME = "name";
	public final static String COMP_SITECODE = "sitecode";
	public final static String COMP_SITENAME = "sitename";
	public final static String COMP_GROUP = "compgroup";
	public final static String COMP_SORT_ORDER = "compsortorder";
	public final static String COMP_GROUP_ORDER = "compgrouporder";
	public final static String COMP_EXPIRYDATE = "expirydate";
	

	public final static String RESTRICTION_CARDID = "cardid";
	public final static String RESTRICTION_NAME = "restrictionname";
	public final static String RESTRICTION_FROM_DATE = "restrictionfromdate";
	public final static String RESTRICTION_UNTIL_DATE = "restrictionuntildate";
	

	public final static String REASON_ID = "reasonid";
	public final static String REASON_DESCRIPTION = "reasondescription";
	public final static String REASON_LAST_UPDATED = "lastupdated";

	public final static String VP_ID = "vpvisitorpassid";
	public final static String VP_VISITOR_PASS_NUMBER = "vpvisitorpassnumber";
	public final static String VP_INDIVIDUALID = "vpindividualid";
	public final static String VP_SURNAME = "vpsurname";
	public final static String VP_FIRST_NAME = "vpfirstname";
	public final static String VP_NATIONAL_INSURANCE_NUMBER = "vpnationalinsurancenumber";
	public final static String VP_START_DATE = "vpstartdate";
	public final static String VP_END_DATE = "vpenddate";
	public final static String VP_HOST_FIRST_NAME = "vphostfirstname";
	public final static String VP_HOST_SURNAME = "vphostsurname";
	public final static String VP_PHOTO = "vpphoto";
	public final static String VP_SITE_NAME = "vpsitename";
	public final static String VP_SITECODE = "vpsitecode";
	public final static String VP_PRINCIPAL_CONTACT_NUMBER = "vpprincipalcontactnumber";
	public final static String VP_QR_CODE = "vpqrcode";
	public final static String VP_VEHICLE_REG = "vpvehiclereg";
	public final static String VP_VEHICLE = "vpvehicle";
	public final static String VP_CANCELLED = "vpcancelled";
	public final static String VP_CANCELLED_DATE = "vpcancelleddate";
	public final static String VP_SWIPED_IN = "vpswipedin";
	public final static String VP_SWIPED_OUT = "vpswipedout";
	
	public final static String AWARDABLECOMP_ID = "awardablecompetenceid";
	public final static String AWARDABLECOMP_NAME = "awardablecompetencename";
	public final static String AWARDABLECOMP_ALIAS = "awardablecompetencealias";
	public final static String AWARDABLECOMP_CATEGORYID = "awardablecompetencecategoryid";
	public final static String AWARDABLECOMP_ISSITESPECIFIC = "awardablecompetenceissitespecific";
	public final static String AWARDABLECOMP_CATEGORYNAME = "awardablecompetencecategoryname";


	public final static String PROJECTS_TABLE_NAME = "projects";
	
	public final static String PROJECT_ID = "projectid";
	/**
	 * PROJECT_NAME, SITE_NAME and COMPETENCE_NAME all hold name, and COMP_NAME does too, so any
	 * join across these tables must qualify the column.
	 */
	public final static String PROJECT_NAME = "name";
	public final static String PROJECT_DESCRIPTION = "description";
	public final static String PROJECT_USER_ID =  "userid";
	
	
	public final static String PICKED_PROJECTS_TABLE_NAME = "pickedprojects";
	
	public final static String PICKED_PROJECT_ID = "projectid";

	public final static String SUPERVISOR_SELECTED_DATA_TABLE_NAME = "supervisorselecteddata";
	
	public final static String SELECTED_PROJECT_ID = "selectedprojectid";
	public final static String SELECTED_SITE_CODE = "selectedsitecode";
	public final static String SUPERVISOR_ID = "supervisorid";
	
	
	public final static String PROJECT_SITES_TABLE_NAME = "sites";
	
	/**
	 * The string sitecode is shared with COMP_SITECODE, SWIPE_SITE_CODE and COMPETENCE_SITE_CODE,
	 * so these columns can be joined by name but must be qualified in the result.
	 */
	public final static String SITE_CODE = "sitecode";
	public final static String SITE_NAME = "name";
	public final static String SITE_DESCRIPTION = "description";
	public final static String SITE_PROJECT_ID =  "projectid";

	public final static String SITE_COMPETENCES_TABLE_NAME = "sitecompetences";
	
	public final static String COMPETENCE_ID = "competenceid";
	public final static String COMPETENCE_SITE_CODE = "sitecode";
	public final static String COMPETENCE_NAME = "name";
	public final static String COMPETENCE_ALIAS = "alias";
	public final static String COMPETENCE_DESCRIPTION = "description";
	public final static String COMPETENCE_SITE_NAME = "sitename";
	public final static String COMPETENCE_SITE_SPECIFIC = "sitespecific";


	public final static String SITE_NAMES_TABLE_NAME = "sitenames";


	public final static String COMPETENCE_NAMES_TABLE_NAME = "competencenames";
	
	
	public final static String CONFIG_SETTINGS_TABLE_NAME = "configsettings";
	
	/**
	 * The config settings table is a key-value store: this column is its primary key, so each
	 * setting name can appear in only one row.
	 */
	public final static String CONFIG_SETTING_NAME = "configsettingid";
	public final static String CONFIG_SETTING_VALUE = "configsettingvalue";
	
	public final static String SCHEDULEDCOMP_NAME = "scheduledcompetencename";
	public final static String SCHEDULEDCOMP_ALIAS = "scheduledcompetencealias";
	public final static String SCHEDULEDCOMP_SITE_CODE = "scheduledcompetencesitecode";
	public final static String SCHEDULEDCOMP_SITE_NAME = "scheduledcompetencesitename";
	public final static String SCHEDULEDCOMP_DUE_DATE = "scheduledcompetenceduedate";
	
	
	public final static String SCHEDULEDCOMPID = "scheduledcompetenceid";
	public final static String SCHEDULEDCOMP_TABLE_NAME = "scheduledcompetences";
	
	public final static String PENDINGCOMP_SUPERVISORID = "pendingcompetencesupervisorid";
	public final static String PENDINGSCHEDULEDCOMPID = "pendingscheduledcompetenceid";
	public final static String PENDINGSCHEDULEDCOMP_SITE_CODE = "pendingscheduledcompetencesitecode";
	public final static String PENDINGSCHEDULEDCOMP_COMPLETE = "pendingcompetencecomplete";
	public final static String PENDINGCOMP_TABLE_NAME = "pendingcompetences";
	
	public final static String JOINED_AWARDABLECOMP_NAME = "joinedawardablecompetencename";
	
	public final static String JOINED_SITE_NAME = "sitename";
	public final static String JOINED_PROJECT_NAME = "projectname";
	

	/**
	 * A null cursor factory selects the library's default cursors. With SQLCipher's helper the
	 * database is opened through the getters that take a password, and the schema is built on that
	 * first open.
	 */
	public NetworkRailDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// If a statement throws, the statements after it never run and the exception is thrown on,
		// so no version is recorded and creation is tried again at the next open.
		// The encoding has to be set before the first table exists, because SQLite ignores it
		// once the database holds content.
		db.execSQL("PRAGMA encoding = \"UTF-8\"; ");
		// Card rows are keyed by a text _id. Inserting a row without a surname, photo, issue
		// number, expiry date, swipe date, card type or serial number fails, because those columns
		// are declared not null.
		db.execSQL("create table " + CARDS_TABLE_NAME + " (" 
				+ CARD_ID + " text primary key , "
				+ CARD_CANCELLED_DATE + " int, " 
				+ CARD_SENTINEL_NUMBER + " text not null, " 
				+ CARD_QRCODE + " text, "
				+ CARD_FIRSTNAME + " text not null, " 
				+ CARD_SURNAME + " text not null, " 
				+ CARD_PHOTO + " blob not null, " 
				+ CARD_RENDER + " blob , " 
		        + CARD_LAST_UPDATED_DATE + " int , " 
				+ CARD_ISSUENO + " int not null, " 
				+ CARD_CAN_SWIPE_CARDS + " int not null, "
				+ CARD_SUSPENDED_DATE + " int , "
				+ CARD_SUSPENDED_REASON + " text , "
				+ CARD_EXPIRY_DATE + " int not null, " 
				+ CARD_SWIPE_DATE + " int not null, "
				+ CARD_ISDELETED + " int , "
				+ CARD_TYPE + " text not null , " 
				+ CARD_SERIALNO + " text not null , "
				+ CARD_SPONSOR  + " text, "
		        + CARD_JOBROLES +  " text, "
		        + CARD_TITLE + " text, "   
		        + CARD_TOP + " text, "   
		        + CARD_BOTTOM + " text, "   
		        + CARD_FOIL + " text, "   
		        + CARD_CSCSEXPIRYDATE + " text " 
				+ ");");

		// Each swipe has its own text key, and the not null columns mean an insert must supply
		// time, both coordinates, type, method and the four int flags. Card, project, site and
		// competence are plain text columns with no constraint linking them to other tables.
		db.execSQL("create table " + SWIPES_TABLE_NAME + " (" 
				+ SWIPE_ID + " text primary key , "
				+ SWIPE_TIME + " int not null, " 
				+ SWIPE_LAT + " float not null, " 
				+ SWIPE_LONG + " float not null, " 
				+ SWIPE_TYPE + " text not null, " 
				+ SWIPE_RESULT + " text, " 
				+ SWIPE_METHOD + " text not null, "
				+ SWIPE_CONFIRMED + " int not null, "
				+ SWIPE_ISDELETED + " int not null, " 
				+ SWIPE_LOADED_FROM_CACHE + " int not null, " 
				+ SWIPE_UPLOADED_TO_SERVER + " int not null, "
				+ SWIPE_SPONSOR_NAME + " text, " 
				+ SWIPE_TVPID + " text , " 
				+ SWIPE_DENYREASON + " text , " 
				+ SWIPE_BATCHID + " text , " 
				+ SWIPE_CONTROLLER_SERIALNO + " text , " 
				+ SWIPE_CARDID + " text, " 
				+ SWIPE_PROJECT_ID + " text, " 
				+ SWIPE_SITE_CODE + " text, " 
				+ SWIPE_COMPETENCE_ID + " text"
				+ ");");

		// Competences have no primary key, so the same competence can be stored twice for one
		// card. The cascade removes a card's competences when the card row is deleted, but only on
		// connections where onOpen has turned foreign keys on.
		db.execSQL("create table " + COMPS_TABLE_NAME + " (" 
				+ COMP_CARDID + " text not null , "
				+ COMP_ALIAS + " text not null, "  
				+ COMP_NAME + " text not null, "  
				+ COMP_GROUP + " text not null, "  
				+ COMP_GROUP_ORDER + " text, "  
				+ COMP_SORT_ORDER + " text, "  
				+ COMP_EXPIRYDATE + " int not null, " 
				+ COMP_SITECODE + " text, " 
				+ COMP_SITENAME + " text, " 
			+ "FOREIGN KEY(" + COMP_CARDID + ") REFERENCES " 
			+ CARDS_TABLE_NAME + " (" + CARD_ID + ") ON DELETE CASCADE);"); 

		// Restrictions follow the same rule as competences: no key of their own, and deleted
		// together with their card only while foreign keys are enabled.
		db.execSQL("create table " + RESTRICTIONS_TABLE_NAME + " (" 
				+ RESTRICTION_CARDID + " text not null , "
				+ RESTRICTION_NAME + " text not null , "
				+ RESTRICTION_FROM_DATE + " int not null, "  
				+ RESTRICTION_UNTIL_DATE + " int not null, "
			+ "FOREIGN KEY(" + RESTRICTION_CARDID + ") REFERENCES " 
			+ CARDS_TABLE_NAME + " (" + CARD_ID + ") ON DELETE CASCADE);"); 

		// Deny reasons are keyed by reason id, so storing a second row with the same id fails
		// unless the caller replaces the existing row.
		db.execSQL("create table " + REASONS_TABLE_NAME + " (" 
				+ REASON_ID + " text primary key , "
				+ REASON_DESCRIPTION + " text not null,"
				+ REASON_LAST_UPDATED + " int not null)");

		// Visitor pass rows have no primary key, and vpvisitorpassid is only declared not null, so
		// nothing in the table stops two rows sharing one id. The start, end and cancelled dates
		// are stored as text, unlike the int dates on cards.
		db.execSQL("create table " + VPS_TABLE_NAME + " (" 
				+ VP_ID + " text not null , "
				+ VP_VISITOR_PASS_NUMBER + " text not null, "
				+ VP_INDIVIDUALID + " text not null, "
				+ VP_FIRST_NAME + " text not null, "
				+ VP_SURNAME + " text not null, "
				+ VP_NATIONAL_INSURANCE_NUMBER + " text null, "
				+ VP_START_DATE + " text not null, "
				+ VP_END_DATE + " text not null, "
				+ VP_HOST_FIRST_NAME + " text null, "
				+ VP_HOST_SURNAME + " text null, "
				+ VP_PHOTO + " blob not null, "
				+ VP_SITECODE + " text null, "
				+ VP_SITE_NAME + " text null, "
				+ VP_PRINCIPAL_CONTACT_NUMBER + " text null, "
				+ VP_QR_CODE + " text not null, "
				+ VP_VEHICLE_REG + " text null, "
				+ VP_VEHICLE + " text null, "
				+ VP_CANCELLED + " text null, "
				+ VP_CANCELLED_DATE + " text null, "
				+ VP_SWIPED_IN + " int, "
				+ VP_SWIPED_OUT + " int " 
				+ ");");
		
		// The composite key lets one project id appear once for each user id, so the same project
		// can be stored for several users.
		db.execSQL("create table " + PROJECTS_TABLE_NAME + " (" 
				+ PROJECT_ID + " text not null, "
				+ PROJECT_NAME + " text not null, "
				+ PROJECT_DESCRIPTION + " text null, "
				+ PROJECT_USER_ID + " text not null, "
				+ "primary key (" + PROJECT_ID + "," + PROJECT_USER_ID + ")"
		        + ")");
		
		// Picked projects hold only a project id, and the primary key makes each id appear at most
		// once.
		db.execSQL("create table " + PICKED_PROJECTS_TABLE_NAME + " (" 
				+ PICKED_PROJECT_ID + " text not null, "
				+ "primary key (" + PICKED_PROJECT_ID +  ")"
		        + ")");
		
		// There is one row per supervisor id, and both selections may be null until a project or
		// site has been chosen.
		db.execSQL("create table " + SUPERVISOR_SELECTED_DATA_TABLE_NAME + " (" 
				+ SUPERVISOR_ID + " text primary key, "
				+ SELECTED_PROJECT_ID + " text null, "
				+ SELECTED_SITE_CODE + " text null"
		        + ")");
		
		
		// The key is site code plus project id, so one site code can belong to several projects.
		db.execSQL("create table " + PROJECT_SITES_TABLE_NAME + " (" 
				+ SITE_CODE + " text not null, "
				+ SITE_PROJECT_ID + " text not null, "
				+ SITE_NAME + " text not null, "
				+ SITE_DESCRIPTION + " text null, "
				+ "primary key (" + SITE_CODE + "," + SITE_PROJECT_ID + ")"
		        + ")");
		

		// The key is competence id plus site code, so one competence can be listed for several
		// sites.
		db.execSQL("create table " + SITE_COMPETENCES_TABLE_NAME + " (" 
				+ COMPETENCE_ID + " text not null, "
				+ COMPETENCE_SITE_CODE + " text not null, "
				+ COMPETENCE_NAME + " text not null, "
				+ COMPETENCE_ALIAS + " text not null, "
				+ COMPETENCE_DESCRIPTION + " text null, "
				+ COMPETENCE_SITE_NAME + " text null, "
				+ COMPETENCE_SITE_SPECIFIC + " text null, "
				+ "primary key (" + COMPETENCE_ID + "," + COMPETENCE_SITE_CODE + ")"
		        + ")");
		
		
		// Site names reuse the SITE_CODE and SITE_NAME constants, giving columns sitecode and
		// name, but here each site code may appear only once.
		db.execSQL("create table " + SITE_NAMES_TABLE_NAME + " (" 
				+ SITE_CODE + " text primary key, "
				+ SITE_NAME + " text not null "
				+ ");");

		// Competence names are keyed by alias and reuse COMP_GROUP, so the group column has the
		// same name, compgroup, as in the competences table.
		db.execSQL("create table " + COMPETENCE_NAMES_TABLE_NAME + " (" 
				+ COMPETENCE_ALIAS + " text primary key, "
				+ COMPETENCE_NAME + " text not null, "
				+ COMP_GROUP + " text not null "
				+ ");");
		

		// Site specificity is stored as an int here, while the sitecompetences table stores its
		// sitespecific column as text.
		db.execSQL("create table " + AWARDABLECOMP_TABLE_NAME + " (" 
				+ AWARDABLECOMP_ID + " text primary key, "
				+ AWARDABLECOMP_NAME + " text not null, "
				+ AWARDABLECOMP_ALIAS + " text not null, "
				+ AWARDABLECOMP_CATEGORYID + " text not null, "
				+ AWARDABLECOMP_CATEGORYNAME + " text not null, "
				+ AWARDABLECOMP_ISSITESPECIFIC  + " int "
				+ ");");
		

		db.execSQL("create table " + CONFIG_SETTINGS_TABLE_NAME + " (" 
				+ CONFIG_SETTING_NAME + " text primary key, "
				+ CONFIG_SETTING_VALUE  + " text null "
				+ ");"
				);
		

		// The key is competence id plus site code, so one competence can be scheduled once for
		// each site. The due date is kept as text.
		db.execSQL("create table " + SCHEDULEDCOMP_TABLE_NAME + " (" 
				+ SCHEDULEDCOMPID + " text not null, "
				+ SCHEDULEDCOMP_NAME + " text not null, "
				+ SCHEDULEDCOMP_ALIAS + " text not null, "
				+ SCHEDULEDCOMP_SITE_CODE + " text not null, "
				+ SCHEDULEDCOMP_SITE_NAME + " text not null, "
				+ SCHEDULEDCOMP_DUE_DATE + " text not null, "
				+ "primary key (" + SCHEDULEDCOMPID + "," + SCHEDULEDCOMP_SITE_CODE + ")"
				+ ")"
				);

		// The three-part key allows one pending entry for each supervisor, competence and site
		// combination. The complete flag is nullable.
		db.execSQL("create table " + PENDINGCOMP_TABLE_NAME + " (" 
				+ PENDINGCOMP_SUPERVISORID + " text not null, "
				+ PENDINGSCHEDULEDCOMPID + " text not null, "
				+ PENDINGSCHEDULEDCOMP_SITE_CODE + " text not null, "
				+ PENDINGSCHEDULEDCOMP_COMPLETE + " int, "
				+ "primary key (" + PENDINGCOMP_SUPERVISORID + "," + PENDINGSCHEDULEDCOMPID + "," + PENDINGSCHEDULEDCOMP_SITE_CODE + ")"
				+ ")"
				);
	}

	
	 @Override
	 public void onOpen(SQLiteDatabase db) {
		 super.onOpen(db);
		    // Foreign key enforcement in SQLite is off by default, applies only to the current
		    // connection, and is ignored while a transaction is open. It therefore has to be
		    // turned on here, on every open. Read-only connections skip it and so do not enforce
		    // the cascades.
		    if (!db.isReadOnly()) {
		        // Enable foreign key constraints
		        db.execSQL("PRAGMA foreign_keys=ON;");
		    }
	}


	/**
	 * Every table is dropped whatever the old and new versions are, then rebuilt by onCreate. For
	 * example, going from version 81 to 82 leaves empty tables with the version 82 schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop all tables and recreate them
		db.execSQL("DROP TABLE IF EXISTS " + VPS_TABLE_NAME);
		// Swipes, competences and restrictions are dropped before cards, so by the time cards
		// goes, no remaining table has a foreign key pointing at it.
		db.execSQL("DROP TABLE IF EXISTS " + SWIPES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + COMPS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + RESTRICTIONS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + REASONS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CARDS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + PROJECTS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + PICKED_PROJECTS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SUPERVISOR_SELECTED_DATA_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + PROJECT_SITES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SITE_COMPETENCES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SITE_NAMES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + COMPETENCE_NAMES_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + AWARDABLECOMP_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CONFIG_SETTINGS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SCHEDULEDCOMP_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + PENDINGCOMP_TABLE_NAME);

		onCreate(db);

	}



}
