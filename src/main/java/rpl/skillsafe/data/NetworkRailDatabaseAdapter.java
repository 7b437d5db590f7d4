/*
 * Maps the app's model objects to and from the tables of an encrypted SQLCipher database. Each
 * method either builds ContentValues through ContentValuesHelper and writes them, or runs a
 * DatabaseQueries fetch and copies cursor columns into new model objects. open() has to run before
 * the reads and writes, because it creates the handle they all go through, and close() releases
 * that handle and its helper. A card is stored as one cards row plus competences and restrictions
 * rows that carry the card's _id, and the card loaders read those child rows after the card row to
 * rebuild it. A swipe row holds the ids of a card and a visitor pass, so InsertSwipeEvent writes
 * those first, LoadSwipeEvent reloads them, and DeleteOldSwipes removes them along with uploaded
 * swipes, while ClearDatabase empties sixteen tables at once.
 */
package rpl.skillsafe.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import rpl.skillsafe.card.DateUtils;
import rpl.skillsafe.model.AwardableComp;
import rpl.skillsafe.model.AwardableCompCategory;
import rpl.skillsafe.model.Competence;
import rpl.skillsafe.model.CompetenceName;
import rpl.skillsafe.model.ConfigSetting;
import rpl.skillsafe.model.DenyReason;
import rpl.skillsafe.model.PendingComp;
import rpl.skillsafe.model.Project;
import rpl.skillsafe.model.ProjectSite;
import rpl.skillsafe.model.ScheduledComp;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SiteCompetence;
import rpl.skillsafe.model.SiteName;
import rpl.skillsafe.model.SupervisorSelectedData;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.model.SwipeEventListItem;
import rpl.skillsafe.model.VisitorPass;
import rpl.skillsafe.model.WorkRestriction;

/**
 * Holds no table data itself; each call reads or writes the open database and builds fresh model
 * objects, so two calls that load the same row return separate objects.
 */
public class NetworkRailDatabaseAdapter implements Serializable {
	
	/**
	 * Kept from the constructor so that open() can build the database helper on demand.
	 */
	private Context context = null;
	/**
	 * Created in open() and closed in close(); it stays null until open() has run.
	 */
	private NetworkRailDatabaseHelper databaseHelper;
	/**
	 * The handle used by every query and write below; any method that touches it before open()
	 * runs throws a NullPointerException.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Static, so it is shared by every instance: building a second adapter with a different
	 * password changes the key that any later open() call on any instance passes to
	 * getWritableDatabase. As a static field it is also not part of the serialized state.
	 */
	private static String password = null;
	
	
	/**
	 * Only stores the context and the password; no database work happens until open() is called.
	 */
	public NetworkRailDatabaseAdapter(Context context, String password)
	{
		this.context = context;
		NetworkRailDatabaseAdapter.password = password;
	}
	
	/**
	 * Builds a new helper on every call and asks it for a writable database unlocked with the
	 * shared password. Returns this so that construction and opening can be chained, as in new
	 * NetworkRailDatabaseAdapter(ctx, pw).open().
	 */
	public NetworkRailDatabaseAdapter open() 
	{
	   databaseHelper = new NetworkRailDatabaseHelper(context);
	   database = databaseHelper.getWritableDatabase(password);
	   
	   return this;
	}

	/**
	 * Closes the database handle first and then its helper; both were set by open(), so calling
	 * this before open() throws a NullPointerException.
	 */
	public void close() 
	{
		database.close();
		databaseHelper.close();
	}


	//Cards - Start
	public void Insert_Card(SentinelCard card) {

		//Insert Card
		ContentValues cardValues = rpl.skillsafe.data.ContentValuesHelper.createCardContentValues(card.CardID, card.getCancelledDateTicks(), card.SentinelNumber, card.QRCode, card.Firstname, card.Surname, card.Photo, card.IssueNumber,
				card.SerialNumber, card.Render, card.getLastUpdatedDateTicks(), card.getSuspendedDateTicks(), card.SuspendedReason, card.getExpiryDateTicks(), card.CanSwipeCards, card.getSwipeDateTicks(), card.CardType, card.Sponsor, card.JobRoles,
				card.Title, card.Top, card.Bottom, card.Foil,card.CSCSExpiryDate);
		
		// Insert_Card writes the card row first and then its children. The _id that the helper put
		// into cardValues becomes the link: each competence and restriction row is built with that
		// same string, so all three tables agree on the card id.
		database.insert("cards", null, cardValues);
		
		//Insert Competences
		for(Competence comp: card.Competences) {
			// One competences row per entry in card.Competences; an empty list writes no
			// competence rows.
			ContentValues compValues = rpl.skillsafe.data.ContentValuesHelper.createCompetenceContentValues(cardValues.getAsString("_id"), comp.Alias, comp.Name, comp.getExpiryDateTicks(), comp.Group, comp.GroupOrder, comp.SortOrder, comp.SiteCode, comp.SiteName);
			 	
			database.insert("competences", null, compValues);
		}

		//Insert Restrictions
		for(WorkRestriction restriction: card.WorkRestrictions) {
			// Restriction dates are stored as tick values from the getters, and
			// loadWorkRestrictions turns them back with setFromDate and setUntilDate.
			ContentValues wrValues = rpl.skillsafe.data.ContentValuesHelper.createRestrictionContentValues(cardValues.getAsString("_id"), restriction.Name, restriction.getFromDateTicks(), restriction.getUntilDateTicks());
			database.insert("restrictions", null, wrValues);
		}  
	   
		// Copies the stored _id back into the caller's card, so after the call card.CardID names
		// the row just written; InsertSwipeEvent reads it from there to link the swipe.
		card.CardID = cardValues.getAsString("_id");
	}

	/**
	 * Returns the result of comparing the deleted-row count with zero, so it returns true when no
	 * card with that id existed and false when a row was removed.
	 */
	public boolean DeleteCard(String cardID) {
		 return database.delete("cards", "_id=?", new String[] { String.valueOf(cardID) }) == 0;
	}
	
	public void DeleteAllCards() {
		
	}
	 
	/**
	 * Soft delete: the row stays in cards with cardisdeleted set to 1, and GetOldCardsInCache
	 * reads that flag back into the card's deleted state.
	 */
	public void MarkCardAsDeleted(String cardID) {
		ContentValues contentValues = new ContentValues();
	    
		contentValues.put("cardisdeleted", 1);
	    
	    database.update("cards", contentValues, "_id= ?", new String[] { String.valueOf(cardID) });
	}
	
	/**
	 * Looks the card up by its sentinel number rather than by _id; any matching row makes the
	 * result true, and the cursor is closed before returning.
	 */
	public Boolean CardExists(String sentinelID) {
		boolean cardExists = false;
		
		Cursor cursor = DatabaseQueries.fetch_CardBySentinelNumber(database, sentinelID);
		
		if (cursor.moveToFirst()) {
			cardExists = true;
		}
		
		cursor.close();
		
		return cardExists;
	}
	
	/**
	 * Looks the card up by its QR code and fills every card column from the first matching row;
	 * when nothing matches it returns null without loading children.
	 */
	public SentinelCard LoadCardQR(String qrCode) {
		SentinelCard card = null;
		
		Cursor cursor = DatabaseQueries.fetch_CardByQR(database, qrCode);
		
		if (cursor.moveToFirst()) {
			
			card = new SentinelCard();
			
				card.CardID = cursor.getString(cursor.getColumnIndex("_id"));
			    card.Firstname = cursor.getString(cursor.getColumnIndex("firstname"));
			    card.IssueNumber = cursor.getInt(cursor.getColumnIndex("issueno"));
			    card.Photo = cursor.getBlob(cursor.getColumnIndex("photo"));
			    card.QRCode = cursor.getString(cursor.getColumnIndex("qrcode"));
			    card.Render = cursor.getBlob(cursor.getColumnIndex("cardrender"));
			    card.SentinelNumber = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
			    card.SerialNumber = cursor.getString(cursor.getColumnIndex("serialnumber"));
			    card.Surname = cursor.getString(cursor.getColumnIndex("surname"));
			    card.SuspendedReason = cursor.getString(cursor.getColumnIndex("suspendedreason"));
			    card.setCancelledDate(cursor.getLong(cursor.getColumnIndex("cancelleddate")));
			    card.setExpiryDate(cursor.getLong(cursor.getColumnIndex("expirydate")));
			    card.setLastUpdatedDate(cursor.getLong(cursor.getColumnIndex("lastupdateddate")));
			    card.setSuspendedDate(cursor.getLong(cursor.getColumnIndex("suspendeddate")));
			    // Only a stored value of exactly 1 counts as true; 0 or any other number gives
			    // false.
			    card.CanSwipeCards = (cursor.getInt(cursor.getColumnIndex("canswipecards")) == 1) ? true : false;
			    card.setSwipeDateTicks(cursor.getLong(cursor.getColumnIndex("cardswipedate")));
			    card.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
			    card.Sponsor = cursor.getString(cursor.getColumnIndex("cardsponsor"));
			    card.JobRoles = cursor.getString(cursor.getColumnIndex("cardjobroles"));
			    card.Title = cursor.getString(cursor.getColumnIndex("cardtitle"));
			    card.Top = cursor.getString(cursor.getColumnIndex("cardtop"));
			    card.Bottom = cursor.getString(cursor.getColumnIndex("cardbottom"));
			    card.Foil = cursor.getString(cursor.getColumnIndex("cardfoil"));
			    card.CSCSExpiryDate = cursor.getString(cursor.getColumnIndex("cardcscsexpirydate"));
			    
		}
		cursor.close();
		
		//Load Competences and Restrictions
		if (card != null) {
			// The child rows are fetched by the id just read from the card row, which is why they
			// are loaded after the card cursor has been closed.
			LoadCardCompetencies(card.CardID, card);
			loadWorkRestrictions(card.CardID, card);
		}
		return card;
	}
	
	/**
	 * Same column mapping as LoadCardQR, but the lookup key is the card's _id.
	 */
	public SentinelCard LoadCard(String cardID) {
		SentinelCard card = null;
		
		Cursor cursor = DatabaseQueries.fetch_CardByCardId(database, cardID);
		
		if (cursor.moveToFirst()) {
			
			card = new SentinelCard();
			
			// The id comes from the argument instead of the _id column; the query matched on it,
			// so both hold the same value.
			card.CardID = cardID;
		    card.Firstname = cursor.getString(cursor.getColumnIndex("firstname"));
		    card.IssueNumber = cursor.getInt(cursor.getColumnIndex("issueno"));
		    card.Photo = cursor.getBlob(cursor.getColumnIndex("photo"));
		    card.QRCode = cursor.getString(cursor.getColumnIndex("qrcode"));
		    card.Render = cursor.getBlob(cursor.getColumnIndex("cardrender"));
		    card.SentinelNumber = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
		    card.SerialNumber = cursor.getString(cursor.getColumnIndex("serialnumber"));
		    card.Surname = cursor.getString(cursor.getColumnIndex("surname"));
		    card.SuspendedReason = cursor.getString(cursor.getColumnIndex("suspendedreason"));
		    card.setCancelledDate(cursor.getLong(cursor.getColumnIndex("cancelleddate")));
		    card.setExpiryDate(cursor.getLong(cursor.getColumnIndex("expirydate")));
		    card.setLastUpdatedDate(cursor.getLong(cursor.getColumnIndex("lastupdateddate")));
		    card.setSuspendedDate(cursor.getLong(cursor.getColumnIndex("suspendeddate")));
		    card.CanSwipeCards = (cursor.getInt(cursor.getColumnIndex("canswipecards")) == 1) ? true : false;
		    card.setSwipeDateTicks(cursor.getLong(cursor.getColumnIndex("cardswipedate")));
		    card.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
		    card.Sponsor = cursor.getString(cursor.getColumnIndex("cardsponsor"));
		    card.JobRoles = cursor.getString(cursor.getColumnIndex("cardjobroles"));
		    card.Title = cursor.getString(cursor.getColumnIndex("cardtitle"));
		    card.Top = cursor.getString(cursor.getColumnIndex("cardtop"));
		    card.Bottom = cursor.getString(cursor.getColumnIndex("cardbottom"));
		    card.Foil = cursor.getString(cursor.getColumnIndex("cardfoil"));
		    card.CSCSExpiryDate = cursor.getString(cursor.getColumnIndex("cardcscsexpirydate"));
		    
				
		}
		 
		cursor.close();
		
		//Load Competences and Restrictions
		if (card != null) {
			// Competences and restrictions are appended to the new card's lists, so the returned
			// card carries its full set of child rows.
			LoadCardCompetencies(cardID, card);
			loadWorkRestrictions(cardID, card);
		}

		return card;
	}
	
	/**
	 * Picks the card with this last-updated date and serial number; only the first matching row is
	 * loaded.
	 */
	public SentinelCard LoadCard(long lastUpdatedDate, String serialNumber)
	{
		SentinelCard card = null;
		
		Cursor cursor = DatabaseQueries.fetch_CardByLastUpdatedDate(database, lastUpdatedDate, serialNumber);
		
		if (cursor.moveToFirst()) {
		
			card = new SentinelCard();
			
				// Unlike LoadCard(String), the id has to come from the row because the lookup was
				// by date and serial number.
				card.CardID = cursor.getString(cursor.getColumnIndex("_id"));
			    card.Firstname = cursor.getString(cursor.getColumnIndex("firstname"));
			    card.IssueNumber = cursor.getInt(cursor.getColumnIndex("issueno"));
			    card.Photo = cursor.getBlob(cursor.getColumnIndex("photo"));
			    card.QRCode =cursor.getString(cursor.getColumnIndex("qrcode"));
			    card.Render = cursor.getBlob(cursor.getColumnIndex("cardrender"));
			    card.SentinelNumber = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
			    card.SerialNumber = cursor.getString(cursor.getColumnIndex("serialnumber"));
			    card.Surname = cursor.getString(cursor.getColumnIndex("surname"));
			   card.SuspendedReason = cursor.getString(cursor.getColumnIndex("suspendedreason"));
			    card.setCancelledDate(cursor.getLong(cursor.getColumnIndex("cancelleddate")));
			    card.setExpiryDate(cursor.getLong(cursor.getColumnIndex("expirydate")));
			    card.setLastUpdatedDate(cursor.getLong(cursor.getColumnIndex("lastupdateddate")));
			    card.setSuspendedDate(cursor.getLong(cursor.getColumnIndex("suspendeddate")));
			    card.CanSwipeCards = (cursor.getInt(cursor.getColumnIndex("canswipecards")) == 1) ? true : false;
			    card.setSwipeDateTicks(cursor.getLong(cursor.getColumnIndex("cardswipedate")));
			    card.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
			    card.Sponsor = cursor.getString(cursor.getColumnIndex("cardsponsor"));
			    card.JobRoles = cursor.getString(cursor.getColumnIndex("cardjobroles"));
			    card.Title = cursor.getString(cursor.getColumnIndex("cardtitle"));
			    card.Top = cursor.getString(cursor.getColumnIndex("cardtop"));
			    card.Bottom = cursor.getString(cursor.getColumnIndex("cardbottom"));
			    card.Foil = cursor.getString(cursor.getColumnIndex("cardfoil"));
			    card.CSCSExpiryDate = cursor.getString(cursor.getColumnIndex("cardcscsexpirydate"));
			    
		}
	
		cursor.close();
		
		//Load Competences and Restrictions
		if (card != null) {
			LoadCardCompetencies(card.CardID, card);
			loadWorkRestrictions(card.CardID, card);
		}
		return card;
	}

	/**
	 * Returns null, not an empty list, when the query gives no rows, so callers must check for
	 * null before iterating.
	 */
	public ArrayList<SentinelCard> GetOldCardsInCache() {
		
		ArrayList<SentinelCard> cards = null;
		
		Cursor cursor = DatabaseQueries.fetch_listOldCards(database);
		
		if (cursor.moveToFirst()) {
			cards = new ArrayList<SentinelCard>();
			
			// The cursor already sits on the first row after moveToFirst, and each pass reads one
			// row and then moves on, so getCount() passes visit every row once.
			for (int x = 0; x < cursor.getCount(); x++) {
				
				SentinelCard card = new SentinelCard();
				
					// Only the fields needed to judge age and deletion are filled here; photo,
					// names and children are left unset and no competences are loaded.
					card.CardID = cursor.getString(cursor.getColumnIndex("_id"));
					card.QRCode = cursor.getString(cursor.getColumnIndex("qrcode"));
					card.setLastUpdatedDate(cursor.getLong(cursor.getColumnIndex("lastupdateddate")));
					card.setSwipeDateTicks(cursor.getLong(cursor.getColumnIndex("cardswipedate")));
					// Reads the soft-delete flag that MarkCardAsDeleted and DeleteOldSwipes set;
					// only a stored 1 marks the card as deleted.
					card.setIsDeleted(cursor.getInt(cursor.getColumnIndex("cardisdeleted")) == 1);
					
				cards.add(card);
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return cards;
	}
	//Cards - End
	
	//Competencies - Start

	public void Delete_CompetenceName(CompetenceName competenceName)
	{
		// Removes every competencenames row whose alias equals the given object's Alias; name and
		// group are not part of the match.
		database.delete("competencenames", "alias=?", new String[] { String.valueOf(competenceName.Alias) });
	}

	/**
	 * Returns the row id that the database's insert call reports for the new competencenames row.
	 */
	public long Insert_CompetenceName(CompetenceName competenceName)
	{
		ContentValues compValues = rpl.skillsafe.data.ContentValuesHelper.createCompetenceNameContentValues(competenceName.Alias, competenceName.Name, competenceName.GroupName);

		return database.insert("competencenames", null, compValues);
	}

	public void DeleteAllCompetenceNames()
	{
		 // Which rows count as all is decided in the query helper; this method only forwards the
		 // open handle.
		 DatabaseQueries.DeleteAllCompetenceNames(database);
	}

	/**
	 * Builds an alias-to-name map from every row; if two rows share an alias, HashMap.put keeps
	 * the later row's name. With no rows the map is empty, never null.
	 */
	public Map<String, String> GetCompetenceNames()
	{
		Map<String, String> competenceNames = new HashMap<String, String>();
		Cursor cursor = DatabaseQueries.fetch_CompetenceNames(database);


		if (cursor.moveToFirst()) {
			for (int x = 0; x < cursor.getCount(); x++) {
				// Keys come from the alias column and values from the name column of the current
				// row.
				competenceNames.put(cursor.getString(cursor.getColumnIndex("alias")), cursor.getString(cursor.getColumnIndex("name")));
				cursor.moveToNext();
			}

		}

		cursor.close();

		return competenceNames;
	}

	/**
	 * Returns null when no row has the alias; otherwise it fills the object from the first
	 * matching row.
	 */
	public CompetenceName GetCompetenceName(String alias)
	{
		CompetenceName competenceName = null;
		Cursor cursor = DatabaseQueries.fetch_CompetenceName(database, alias);


		if (cursor.moveToFirst())
		{
			competenceName = new CompetenceName();

			competenceName.Alias = cursor.getString(cursor.getColumnIndex("alias"));
			competenceName.Name = cursor.getString(cursor.getColumnIndex("name"));
			// The group name is stored in the compgroup column.
			competenceName.GroupName = cursor.getString(cursor.getColumnIndex("compgroup"));
		}

		cursor.close();

		return competenceName;
	}

	/**
	 * Same alias-keyed map as GetCompetenceNames, but the values come from the compgroup column;
	 * with duplicate aliases the later row wins.
	 */
	public Map<String, String> GetCompetenceGroupNames()
	{
		Map<String, String> competenceGroupNames = new HashMap<String, String>();
		Cursor cursor = DatabaseQueries.fetch_CompetenceGroupNames(database);


		if (cursor.moveToFirst()) {
			for (int x = 0; x < cursor.getCount(); x++) {
				competenceGroupNames.put(cursor.getString(cursor.getColumnIndex("alias")), cursor.getString(cursor.getColumnIndex("compgroup")));
				cursor.moveToNext();
			}

		}

		cursor.close();

		return competenceGroupNames;
	}

	/**
	 * Appends to card.Competences rather than replacing it, so calling this twice on the same card
	 * adds the same competences twice. It runs after the card row has been loaded, since it needs
	 * the card id.
	 */
	public void LoadCardCompetencies(String cardID, SentinelCard card) {
		Cursor cursor = DatabaseQueries.fetch_CompetencesByCardId(database, cardID);
		
		if (cursor.moveToFirst()) {
			for (int x = 0; x < cursor.getCount(); x++) {
				Competence comp = new Competence();
				
					comp.Alias = cursor.getString(cursor.getColumnIndex("alias"));
					comp.Name = cursor.getString(cursor.getColumnIndex("name"));
					// The expiry is stored as ticks and passed back through setExpiryDate,
					// matching the getExpiryDateTicks value written by Insert_Card.
					comp.setExpiryDate(cursor.getLong(cursor.getColumnIndex("expirydate")));
					comp.Group = cursor.getString(cursor.getColumnIndex("compgroup"));
					comp.GroupOrder = cursor.getString(cursor.getColumnIndex("compgrouporder"));
					comp.SortOrder = cursor.getString(cursor.getColumnIndex("compsortorder"));
					comp.SiteCode = cursor.getString(cursor.getColumnIndex("sitecode"));
					comp.SiteName= cursor.getString(cursor.getColumnIndex("sitename"));
				
				// Rows are added in the order the query returns them.
				card.Competences.add(comp);
				cursor.moveToNext();
			} 
		}
		cursor.close();
	}
	
	//Competencies - End

	//Restrictions - Start
		private void loadWorkRestrictions(String cardID, SentinelCard card) {
			// loadWorkRestrictions appends to card.WorkRestrictions in query order, so like
			// LoadCardCompetencies it adds duplicates if run twice for one card.
			Cursor cursor = DatabaseQueries.fetch_WorkRestrictionsByCardId(database,cardID);
			if (cursor.moveToFirst()) {
				for (int x = 0; x < cursor.getCount(); x++) {
					WorkRestriction restriction = new WorkRestriction();

					restriction.Name = cursor.getString(cursor.getColumnIndex("restrictionname"));
					restriction.setFromDate(cursor.getLong(cursor.getColumnIndex("restrictionfromdate")));
					restriction.setUntilDate(cursor.getLong(cursor.getColumnIndex("restrictionuntildate")));

					// Each row becomes one WorkRestriction with its name and its from and until
					// dates.
					card.WorkRestrictions.add(restriction);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
	//Restrictions - End

	
	//Swipe Events - Start
	public SwipeEvent LoadSwipeEvent(String swipeID) {
		// LoadSwipeEvent returns null when no swipe has this id; otherwise it maps the first
		// matching row and then loads the linked card and visitor pass.
		SwipeEvent swipe = null;
		
		Cursor cursor = DatabaseQueries.fetch_SwipeEventByID(database, swipeID);
		
		if (cursor.moveToFirst()) {
			
			swipe = new SwipeEvent();
			
			swipe.BatchID = cursor.getString(cursor.getColumnIndex("batchid"));
			// Flag columns are stored as integers, and only the value 1 maps to true.
			swipe.IsDeleted = (cursor.getInt(cursor.getColumnIndex("isdeleted")) == 1) ? true : false;
			swipe.Latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
			swipe.Longitude = cursor.getDouble(cursor.getColumnIndex("long"));
			swipe.LoadedFromCache = (cursor.getInt(cursor.getColumnIndex("loadedfromcache")) == 1) ? true : false;
			swipe.SwipeConfirmed = (cursor.getInt(cursor.getColumnIndex("swipeconfirmed")) == 1) ? true : false;
			swipe.SwipeID = cursor.getString(cursor.getColumnIndex("_id"));
			swipe.SwipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
			swipe.SwipeResult =  cursor.getString(cursor.getColumnIndex("swiperesult"));
			swipe.SwipeTime = cursor.getLong(cursor.getColumnIndex("swipetime"));
			swipe.SwipeType = cursor.getString(cursor.getColumnIndex("swipetype"));
			swipe.UpLoadedToServer = (cursor.getInt(cursor.getColumnIndex("uploadedtoserver")) == 1) ? true : false; 
			swipe.SponsorName = cursor.getString(cursor.getColumnIndex("sponsorname"));
			swipe.DenyReasonID = cursor.getString(cursor.getColumnIndex("denyreasonid"));
			swipe.ControllerSerialNo= cursor.getString(cursor.getColumnIndex("controllerserialno"));
			swipe.ProjectID = cursor.getString(cursor.getColumnIndex("projectid"));
			swipe.SiteCode = cursor.getString(cursor.getColumnIndex("sitecode"));
			swipe.CompetenceID = cursor.getString(cursor.getColumnIndex("swipecompetenceid"));
					
			// A swipe holds either a card id or a visitor pass id. A non-null id triggers a nested
			// query that loads the full card, including its competences and restrictions, while
			// this cursor is still open.
			if (cursor.getString(cursor.getColumnIndex("cardid")) != null) {
				swipe.Card = LoadCard(cursor.getString(cursor.getColumnIndex("cardid")));			
			}
			
			// Loads the visitor pass from vps by its pass id; if that row is gone, LoadVP returns
			// null and swipe.VP stays null.
			if (cursor.getString(cursor.getColumnIndex("tvpid")) != null) {
				swipe.VP = LoadVP(cursor.getString(cursor.getColumnIndex("tvpid")));			
			}
		}
		
		cursor.close();
		
		return swipe;
	}
	
	/**
	 * Returns an empty list, never null, when no unclosed swipe exists for the sentinel number;
	 * which swipes count as unclosed is decided in the query helper.
	 */
	public ArrayList<SwipeEvent> GetUnclosedSwipes(String sentinelNumber) {
		ArrayList<SwipeEvent> swipes = new ArrayList<SwipeEvent>();
		
			// Each row may set off a LoadCard or LoadVP query, so a result of n swipes with cards
			// costs n extra card lookups plus their child lookups.
			Cursor cursor = DatabaseQueries.fetch_unclosedSwipes(database, sentinelNumber);
			
			if (cursor.moveToFirst()) {
			
			for (int x = 0; x < cursor.getCount(); x++) {
				
				SwipeEvent swipe = new SwipeEvent();
				
				swipe.BatchID = cursor.getString(cursor.getColumnIndex("batchid"));
				swipe.IsDeleted = (cursor.getInt(cursor.getColumnIndex("isdeleted")) == 1) ? true : false;
				swipe.Latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
				swipe.Longitude = cursor.getDouble(cursor.getColumnIndex("long"));
				swipe.LoadedFromCache = (cursor.getInt(cursor.getColumnIndex("loadedfromcache")) == 1) ? true : false;
				swipe.SwipeConfirmed = (cursor.getInt(cursor.getColumnIndex("swipeconfirmed")) == 1) ? true : false;
				swipe.SwipeID = cursor.getString(cursor.getColumnIndex("_id"));
				swipe.SwipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
				swipe.SwipeResult =  cursor.getString(cursor.getColumnIndex("swiperesult"));
				swipe.SwipeTime = cursor.getLong(cursor.getColumnIndex("swipetime"));
				swipe.SwipeType = cursor.getString(cursor.getColumnIndex("swipetype"));
				swipe.UpLoadedToServer = (cursor.getInt(cursor.getColumnIndex("uploadedtoserver")) == 1) ? true : false;
				swipe.SponsorName = cursor.getString(cursor.getColumnIndex("sponsorname"));
				swipe.DenyReasonID = cursor.getString(cursor.getColumnIndex("denyreasonid"));
				swipe.ControllerSerialNo = cursor.getString(cursor.getColumnIndex("controllerserialno"));
				swipe.ProjectID = cursor.getString(cursor.getColumnIndex("projectid"));
				swipe.SiteCode = cursor.getString(cursor.getColumnIndex("sitecode"));
				swipe.CompetenceID = cursor.getString(cursor.getColumnIndex("swipecompetenceid"));
						
				if (cursor.getString(cursor.getColumnIndex("cardid")) != null) {
					swipe.Card = LoadCard(cursor.getString(cursor.getColumnIndex("cardid")));			
				}
				
				if (cursor.getString(cursor.getColumnIndex("tvpid")) != null) {
					swipe.VP = LoadVP(cursor.getString(cursor.getColumnIndex("tvpid")));			
				}
				
				swipes.add(swipe);
				cursor.moveToNext();
			}
			}
			
			cursor.close();
		
		return swipes;
	}
	 
	/**
	 * Walks the list of old swipes from the query helper and purges the uploaded ones that are
	 * past their time or flagged as deleted, together with their visitor pass and card. Swipes not
	 * yet uploaded are never touched, whatever their age or flag.
	 */
	public void DeleteOldSwipes(long fixOffset) {
		Cursor cursor = DatabaseQueries.fetch_listOldSwipeEvents(database);
		
		if (cursor.moveToFirst()) {
	
			for (int x = 0; x < cursor.getCount(); x++) {
				// fixOffset shifts the stored time before the comparison: a stored swipetime of
				// 1000 with fixOffset 200 is tested as 1200 against DateUtils.getGmtNow().
				long swipeTime = cursor.getLong(cursor.getColumnIndex("swipetime")) + fixOffset;
				
				int uploadedToServer = cursor.getInt(cursor.getColumnIndex("uploadedtoserver"));
				int isDeleted = cursor.getInt(cursor.getColumnIndex("isdeleted"));
				
				// Only swipes already sent to the server are removed, so nothing that still awaits
				// upload is lost.
				if (uploadedToServer == 1)
				{
					// Either condition is enough. A swipe whose adjusted time is not yet before
					// now is still removed when isdeleted is 1, and an expired swipe goes even
					// when isdeleted is 0.
					if (swipeTime < DateUtils.getGmtNow() || isDeleted == 1)
					{
							// The id is read from the cursor row; String.valueOf leaves a non-null
							// string unchanged.
							database.delete("swipes", "_id=?", new String[] { String.valueOf(cursor.getString(cursor.getColumnIndex("_id"))) });
							// Removes the linked visitor pass by the row's tvpid. For a card swipe
							// tvpid is null, and String.valueOf turns it into the text "null",
							// which matches a pass only if its id is literally that text.
							database.delete("vps", "vpvisitorpassid=?", new String[] { String.valueOf(cursor.getString(cursor.getColumnIndex("tvpid"))) });
						
							String swipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
							
							// Swipe method "NFC" removes the card row outright. Any other method
							// only sets cardisdeleted to 1 and keeps the row, as MarkCardAsDeleted
							// does.
							if (swipeMethod.equals("NFC")) {
								database.delete("cards", "_id=?", new String[] { String.valueOf(cursor.getString(cursor.getColumnIndex("cardid"))) });
							}
							else {
								// Same soft-delete update as MarkCardAsDeleted, made here against
								// the cardid of the swipe being purged.
								ContentValues contentValues = new ContentValues();
	    
								contentValues.put("cardisdeleted", 1);
							    
								database.update("cards", contentValues, "_id= ?", new String[] { String.valueOf(cursor.getString(cursor.getColumnIndex("cardid"))) });
							}
					}
				}
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();

	}
	
	/**
	 * Delegates to the query helper with the controller's serial number; the rows affected are
	 * decided there.
	 */
	public void MarkAllSwipesAsDeleted(String controllerSerialNo) {
		DatabaseQueries.DeleteAllSwipes(database, controllerSerialNo);
	}

	/**
	 * Sets uploadedtoserver to 1, which makes the swipe eligible for removal in DeleteOldSwipes.
	 */
	public void MarkSwipeAsUploaded(String swipeID) {
		ContentValues contentValues = new ContentValues();
	    
		contentValues.put("uploadedtoserver", 1);
	    
	    database.update("swipes", contentValues, "_id= ?", new String[] { String.valueOf(swipeID) });
	}

	/**
	 * Overwrites the confirmation flag, deny reason and result on every call; a null denyReasonID
	 * or swipeResult is written as null.
	 */
	public void UpdateSwipeConfirmation(String swipeID, boolean swipeConfirmed, String denyReasonID, String swipeResult, String swipeType) {
		ContentValues contentValues = new ContentValues();
		
		// Stored as 1 or 0 so that the readers' == 1 test turns it back into the same boolean.
		contentValues.put("swipeconfirmed", (swipeConfirmed) ? 1 : 0);
		contentValues.put("denyreasonid", denyReasonID);
		contentValues.put("swiperesult", swipeResult);

		// Unlike the other fields, a null swipe type leaves the stored value unchanged instead of
		// clearing it.
		if (swipeType != null)
		{
			contentValues.put("swipetype", swipeType);
		}
	    
	    database.update("swipes", contentValues, "_id= ?", new String[] { String.valueOf(swipeID) });
	}

	/**
	 * Replaces only the sponsor name of one swipe; a null name clears it.
	 */
	public void UpdateSwipeSponsors(String swipeID, String sponsorName) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("sponsorname", sponsorName);
	    
	    database.update("swipes", contentValues, "_id= ?", new String[] { String.valueOf(swipeID) });
	}

	/**
	 * Returns only the _id values, in query order, and an empty list when nothing waits for
	 * upload; callers can load each one with LoadSwipeEvent.
	 */
	public ArrayList<String> ListNotUpoadedSwipeEvents()
	{
		ArrayList<String> swipeIDs = new ArrayList<String>();
		
		Cursor cursor = DatabaseQueries.fetch_list_NotUploaded_SwipeEventIDs(database);
		
		if (cursor.moveToFirst()) {
			
			for (int x = 0; x < cursor.getCount(); x++) {
					
				String swipeId = cursor.getString(cursor.getColumnIndex("_id"));
		
				swipeIDs.add(swipeId);
		
				cursor.moveToNext();
			}
		}

		cursor.close();
	
		return swipeIDs;
	}

	/**
	 * Reads a single swipeCount value from the first row of the count query; with no row the
	 * result is 0.
	 */
	public int TotalNoOfCurrentSwipes(String controllerSerialNo) {
		int count = 0;

		Cursor cursor = DatabaseQueries.fetch_totalNoOfCurrentSwipeEvents(database, controllerSerialNo);
			
		if (cursor.moveToFirst()) {
			// The column name swipeCount has to match the alias produced by the count query.
			count =  cursor.getInt(cursor.getColumnIndex("swipeCount"));
			}

		cursor.close();

		return count;
	}
	
	/**
	 * Counts by fetching the full list. -1 for both limit and start is passed through to
	 * the query, which has to treat it as no paging. fromDate is accepted but not used.
	 */
	public int TotalNoOfUnmatchedSwipes(String fromDate, String controllerSerialNo) {
		return ListUnmatchedSwipes(-1, -1, fromDate, controllerSerialNo).size();
	}
	
	/**
	 * Builds lightweight list items from one joined query, without loading full card or visitor
	 * pass objects. limit and start are passed through for paging, and an empty result gives an
	 * empty list.
	 */
	public ArrayList<SwipeEventListItem> ListCurrentSwipes(int limit, int start, String controllerSerialNo) {
		
		ArrayList<SwipeEventListItem> eventList = new ArrayList<SwipeEventListItem>();
		
		// The row carries card, visitor pass, project, site and competence columns side by side,
		// which is why the names below come from several tables.
		Cursor cursor = DatabaseQueries.fetch_listCurrentSwipeEvents(database, limit, start, controllerSerialNo);
		
		if (cursor.moveToFirst()) {
	
			for (int x = 0; x < cursor.getCount(); x++) {
				
				SwipeEventListItem swipeEvent = new SwipeEventListItem();	

				swipeEvent.CardID = cursor.getString(cursor.getColumnIndex("cardid"));
				
				// Card columns are read only when the swipe links a card, so render, name,
				// sentinel number and card type stay unset for visitor pass swipes.
				if (swipeEvent.CardID != null) {
					swipeEvent.setRender(cursor.getBlob(cursor.getColumnIndex("cardrender")));
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("firstname")) + " " + cursor.getString(cursor.getColumnIndex("surname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
					swipeEvent.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
				}
				
				swipeEvent.TVPID =  cursor.getString(cursor.getColumnIndex("tvpid"));
				
				// When a pass id is present, Name and SentinelNo are overwritten with the pass
				// holder's name and pass number. A row with both ids shows the pass data; for
				// example, a card name of "A B" and a pass name of "C D" gives Name "C D".
				if (swipeEvent.TVPID != null) {
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("vpfirstname")) + " " + cursor.getString(cursor.getColumnIndex("vpsurname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("vpvisitorpassnumber"));
			    }
				
				swipeEvent.SponsorName = cursor.getString(cursor.getColumnIndex("sponsorname"));
				// Only a stored 1 counts as confirmed; 0 or null reads as 0 through getInt.
				swipeEvent.SwipeConfirmed = (cursor.getInt(cursor.getColumnIndex("swipeconfirmed")) == 1) ? true : false;
				swipeEvent.SwipeEventID = cursor.getString(cursor.getColumnIndex("_id"));
				swipeEvent.SwipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
				swipeEvent.SwipeTime = cursor.getLong(cursor.getColumnIndex("swipetime"));
				swipeEvent.SwipeType = cursor.getString(cursor.getColumnIndex("swipetype"));
				swipeEvent.TVPID = cursor.getString(cursor.getColumnIndex("tvpid"));
				swipeEvent.LoadedFromCache = (cursor.getInt(cursor.getColumnIndex("loadedfromcache")) == 1) ? true : false;
				swipeEvent.UploadedToServer = (cursor.getInt(cursor.getColumnIndex("uploadedtoserver")) == 1) ? true : false;
				swipeEvent.ProjectName = cursor.getString(cursor.getColumnIndex("projectname"));
				swipeEvent.SiteName = cursor.getString(cursor.getColumnIndex("sitename"));
				swipeEvent.CompetenceName = cursor.getString(cursor.getColumnIndex("joinedawardablecompetencename"));
				swipeEvent.ControllerSerialNumber = cursor.getString(cursor.getColumnIndex("controllerserialno"));
				
				eventList.add(swipeEvent);

				cursor.moveToNext();
			}
		}
	
		cursor.close();
		
		return eventList;
	}
	
	/**
	 * Same mapping as ListCurrentSwipes; the query helper decides which swipes count as unmatched.
	 */
	public ArrayList<SwipeEventListItem> ListCurrentUnmatchedSwipes(int limit, int start, String controllerSerialNo) {
		
		ArrayList<SwipeEventListItem> eventList = new ArrayList<SwipeEventListItem>();
		
		// limit, start and the controller serial number go to the query unchanged; an empty result
		// gives an empty list.
		Cursor cursor = DatabaseQueries.fetch_listCurrentUnmatchedSwipeEvents(database, limit, start, controllerSerialNo);
		
		if (cursor.moveToFirst()) {
	
			for (int x = 0; x < cursor.getCount(); x++) {
				
				SwipeEventListItem swipeEvent = new SwipeEventListItem();	

				swipeEvent.CardID = cursor.getString(cursor.getColumnIndex("cardid"));
				
				if (swipeEvent.CardID != null) {
					swipeEvent.setRender(cursor.getBlob(cursor.getColumnIndex("cardrender")));
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("firstname")) + " " + cursor.getString(cursor.getColumnIndex("surname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
					swipeEvent.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
				}
				
				swipeEvent.TVPID =  cursor.getString(cursor.getColumnIndex("tvpid"));
				
				if (swipeEvent.TVPID != null) {
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("vpfirstname")) + " " + cursor.getString(cursor.getColumnIndex("vpsurname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("vpvisitorpassnumber"));
			    }
				
				swipeEvent.SponsorName = cursor.getString(cursor.getColumnIndex("sponsorname"));
				swipeEvent.SwipeConfirmed = (cursor.getInt(cursor.getColumnIndex("swipeconfirmed")) == 1) ? true : false;
				swipeEvent.SwipeEventID = cursor.getString(cursor.getColumnIndex("_id"));
				swipeEvent.SwipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
				swipeEvent.SwipeTime = cursor.getLong(cursor.getColumnIndex("swipetime"));
				swipeEvent.SwipeType = cursor.getString(cursor.getColumnIndex("swipetype"));
				swipeEvent.TVPID = cursor.getString(cursor.getColumnIndex("tvpid"));
				swipeEvent.LoadedFromCache = (cursor.getInt(cursor.getColumnIndex("loadedfromcache")) == 1) ? true : false;
				swipeEvent.UploadedToServer = (cursor.getInt(cursor.getColumnIndex("uploadedtoserver")) == 1) ? true : false;
				swipeEvent.ProjectName = cursor.getString(cursor.getColumnIndex("projectname"));
				swipeEvent.SiteName = cursor.getString(cursor.getColumnIndex("sitename"));
				swipeEvent.CompetenceName = cursor.getString(cursor.getColumnIndex("joinedawardablecompetencename"));
				swipeEvent.ControllerSerialNumber = cursor.getString(cursor.getColumnIndex("controllerserialno"));
				
				eventList.add(swipeEvent);

				cursor.moveToNext();
			}
		}
	
		cursor.close();
		
		return eventList;
	}

	/**
	 * Same row mapping as ListCurrentUnmatchedSwipes; the rows it excludes are chosen inside the
	 * query helper.
	 */
	public ArrayList<SwipeEventListItem> ListCurrentUnmatchedSwipesExceptAccessController(int limit, int start, String controllerSerialNo) {

		ArrayList<SwipeEventListItem> eventList = new ArrayList<SwipeEventListItem>();

		// Paging and controller filtering are passed through exactly as in the other list methods.
		Cursor cursor = DatabaseQueries.fetch_listCurrentUnmatchedSwipeEventsExceptAccessController(database, limit, start, controllerSerialNo);

		if (cursor.moveToFirst()) {

			for (int x = 0; x < cursor.getCount(); x++) {

				SwipeEventListItem swipeEvent = new SwipeEventListItem();

				swipeEvent.CardID = cursor.getString(cursor.getColumnIndex("cardid"));

				if (swipeEvent.CardID != null) {
					swipeEvent.setRender(cursor.getBlob(cursor.getColumnIndex("cardrender")));
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("firstname")) + " " + cursor.getString(cursor.getColumnIndex("surname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
					swipeEvent.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
				}

				swipeEvent.TVPID =  cursor.getString(cursor.getColumnIndex("tvpid"));

				if (swipeEvent.TVPID != null) {
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("vpfirstname")) + " " + cursor.getString(cursor.getColumnIndex("vpsurname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("vpvisitorpassnumber"));
				}

				swipeEvent.SponsorName = cursor.getString(cursor.getColumnIndex("sponsorname"));
				swipeEvent.SwipeConfirmed = (cursor.getInt(cursor.getColumnIndex("swipeconfirmed")) == 1) ? true : false;
				swipeEvent.SwipeEventID = cursor.getString(cursor.getColumnIndex("_id"));
				swipeEvent.SwipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
				swipeEvent.SwipeTime = cursor.getLong(cursor.getColumnIndex("swipetime"));
				swipeEvent.SwipeType = cursor.getString(cursor.getColumnIndex("swipetype"));
				swipeEvent.TVPID = cursor.getString(cursor.getColumnIndex("tvpid"));
				swipeEvent.LoadedFromCache = (cursor.getInt(cursor.getColumnIndex("loadedfromcache")) == 1) ? true : false;
				swipeEvent.UploadedToServer = (cursor.getInt(cursor.getColumnIndex("uploadedtoserver")) == 1) ? true : false;
				swipeEvent.ProjectName = cursor.getString(cursor.getColumnIndex("projectname"));
				swipeEvent.SiteName = cursor.getString(cursor.getColumnIndex("sitename"));
				swipeEvent.CompetenceName = cursor.getString(cursor.getColumnIndex("joinedawardablecompetencename"));
				swipeEvent.ControllerSerialNumber = cursor.getString(cursor.getColumnIndex("controllerserialno"));

				eventList.add(swipeEvent);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return eventList;
	}

	/**
	 * Collapses the rows of one batch so that a swipe appearing on consecutive rows becomes one
	 * list item. ControllerSerialNumber is not filled in this method.
	 */
	public ArrayList<SwipeEventListItem> ListBatchSwipes(String batchID)
	{
		ArrayList<SwipeEventListItem> eventList = new ArrayList<SwipeEventListItem>();
		
		Cursor cursor = DatabaseQueries.fetch_listBatchSwipeEvents(database, batchID);
		// Holds the _id of the previous row; the empty string marks that no row has been read yet.
		String allreadyAdded = "";
		
		if (cursor.moveToFirst()) {
	
			for (int x = 0; x < cursor.getCount(); x++) {
				
				SwipeEventListItem swipeEvent = new SwipeEventListItem();	
	
				swipeEvent.CardID = cursor.getString(cursor.getColumnIndex("cardid"));
				
				if (swipeEvent.CardID != null) {
					swipeEvent.setRender(cursor.getBlob(cursor.getColumnIndex("cardrender")));
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("firstname")) + " " + cursor.getString(cursor.getColumnIndex("surname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("sentinelnumber"));
					swipeEvent.CardType = cursor.getString(cursor.getColumnIndex("cardtype"));
				}
				 
				swipeEvent.TVPID =  cursor.getString(cursor.getColumnIndex("tvpid"));
				
				if (swipeEvent.TVPID != null) {
					swipeEvent.Name = cursor.getString(cursor.getColumnIndex("vpfirstname")) + " " + cursor.getString(cursor.getColumnIndex("vpsurname"));
					swipeEvent.SentinelNo = cursor.getString(cursor.getColumnIndex("vpvisitorpassnumber"));
			    }
				
				swipeEvent.SponsorName = cursor.getString(cursor.getColumnIndex("sponsorname"));
				swipeEvent.SwipeConfirmed = (cursor.getInt(cursor.getColumnIndex("swipeconfirmed")) == 1) ? true : false;
				swipeEvent.SwipeEventID = cursor.getString(cursor.getColumnIndex("_id"));
				swipeEvent.SwipeMethod = cursor.getString(cursor.getColumnIndex("swipemethod"));
				swipeEvent.SwipeTime = cursor.getLong(cursor.getColumnIndex("swipetime"));
				swipeEvent.SwipeType = cursor.getString(cursor.getColumnIndex("swipetype"));
				swipeEvent.TVPID = cursor.getString(cursor.getColumnIndex("tvpid"));
				swipeEvent.LoadedFromCache = (cursor.getInt(cursor.getColumnIndex("loadedfromcache")) == 1) ? true : false;
				swipeEvent.UploadedToServer = (cursor.getInt(cursor.getColumnIndex("uploadedtoserver")) == 1) ? true : false;
				swipeEvent.ProjectName = cursor.getString(cursor.getColumnIndex("projectname"));
				swipeEvent.SiteName = cursor.getString(cursor.getColumnIndex("sitename"));
				swipeEvent.CompetenceName = cursor.getString(cursor.getColumnIndex("joinedawardablecompetencename"));
				
				// Rows of the same swipe follow each other; add each swipe only once
				if (allreadyAdded.equals("") || !allreadyAdded.equals(cursor.getString(cursor.getColumnIndex("_id")))) {
					// The check compares only with the row just before, so ids in the order A, A,
					// B, A produce the items A, B, A; a repeated id is dropped only when its rows
					// are adjacent.
					eventList.add(swipeEvent);
					 
				}
				
				// Updated on every row, added or not, so a run of any length with the same id
				// collapses to its first row.
				allreadyAdded = cursor.getString(cursor.getColumnIndex("_id"));
				
				cursor.moveToNext();
			}
		}
	
		cursor.close();
		
		return eventList;
	}
	
	/**
	 * Forwards limit, start and the controller serial number to ListCurrentUnmatchedSwipes;
	 * fromDate is not passed on and does not affect the result.
	 */
	public ArrayList<SwipeEventListItem> ListUnmatchedSwipes(int limit, int start, String fromDate, String controllerSerialNo)
	{
		return ListCurrentUnmatchedSwipes(limit, start, controllerSerialNo);
	}
	
	/**
	 * Forwards to ListCurrentUnmatchedSwipesExceptAccessController in the same way; fromDate is
	 * not used.
	 */
	public ArrayList<SwipeEventListItem> ListUnmatchedSwipesExceptAccessController(int limit, int start, String fromDate, String controllerSerialNo) {
		return ListCurrentUnmatchedSwipesExceptAccessController(limit, start, controllerSerialNo);
	}
	
	/**
	 * Writes the linked card or visitor pass first, so that their ids exist before the swipe row
	 * that refers to them is built, and then inserts the swipe.
	 */
	public long InsertSwipeEvent(SwipeEvent event) {
		
		String cardID = null;
		
		if (event.Card != null) {
			// Stamps the card with the swipe time before it is stored, so the cardswipedate column
			// holds the time of this swipe.
			event.Card.setSwipeDateTicks(event.SwipeTime);
			
			// Insert_Card sets event.Card.CardID to the stored _id, which the next line uses as
			// the swipe's card link.
			Insert_Card(event.Card);
			cardID = event.Card.CardID;
		}
		
		String visitorPassID = null;
		
		if (event.VP != null) {
		
			// Removes any earlier row for this pass id before inserting, so vps holds one row per
			// pass id, carrying the latest copy of the pass.
			DeleteVisitorPass(event.VP.VisitorPassID);
			
			Insert_VP(event.VP);
			visitorPassID = event.VP.VisitorPassID;
		}
		
		// A null is passed as the first argument and the swipe's _id is read back from the
		// returned values; unused links stay null, so a card swipe has a null visitor pass id and
		// the reverse.
		ContentValues values = ContentValuesHelper.createSwipeEventContentValues(null, event.SwipeTime, event.Latitude, event.Longitude, event.SwipeType, event.SwipeMethod, cardID, event.LoadedFromCache, event.UpLoadedToServer, event.SwipeResult, 
				visitorPassID, event.IsDeleted, event.SwipeConfirmed, event.SponsorID, event.SponsorName, event.BatchID, event.ControllerSerialNo, event.DenyReasonID, event.ProjectID, event.SiteCode, event.CompetenceID);
		
		// SwipeID is set from the built values before the insert runs, so the event carries an id
		// even when the insert then fails.
		event.SwipeID = values.getAsString("_id");
		 
		long insertID = 0;
		// A SQLException from the insert is swallowed and the method returns 0; otherwise it
		// returns what the database's insert call reports.
		try {
			insertID = database.insert("swipes", null, values);
		}
		catch (SQLException error) {
			
		}
		
		return insertID;
	}
	
//Swipe Events - End
	
	public void Update_DenyReasons(ArrayList<DenyReason> denyReasons, long lastUpdated) {
		
		//Clear List
		database.delete("reasons", null, null);
		
		// Every row gets the same lastUpdated value, which is why Get_DenyReasons_LastUpdated can
		// read the stamp from whichever row comes first. An empty list leaves the reasons table
		// empty.
		for(DenyReason denyReason : denyReasons) {
			ContentValues bwValues = rpl.skillsafe.data.ContentValuesHelper.createDenyReasonContentValues(denyReason.ReasonID, denyReason.ReasonDescription, lastUpdated);
			database.insert("reasons", null, bwValues);
		}

	}

	/**
	 * Returns the reasons in query order, or an empty list, never null, when none are stored.
	 */
	public ArrayList<DenyReason> List_DenyReasons() {
		
		ArrayList<DenyReason> denyReasons = new ArrayList<DenyReason>();
				
		Cursor cursor = DatabaseQueries.fetch_list_DenyReasons(database);
		 
		if (cursor.moveToFirst()) {
		
			for (int x = 0; x < cursor.getCount(); x++) {
				
				DenyReason denyReason = new DenyReason();
				
					denyReason.ReasonID = cursor.getString(cursor.getColumnIndex("reasonid"));
					denyReason.ReasonDescription = cursor.getString(cursor.getColumnIndex("reasondescription"));
				
				denyReasons.add(denyReason);
				
				cursor.moveToNext();
			}
		}
		
		cursor.close();
	
		return denyReasons;
		
	}
	
	/**
	 * Returns the stored update time as local-time text, or a fixed epoch string when no reasons
	 * are stored or the query throws.
	 */
	public String Get_DenyReasons_LastUpdated() {
		
		// Default used when the table is empty or a SQLException is caught.
		String updated = "1970-01-01 00:00:00";
		
		try {	
			// Reuses the list query and reads only the first row's lastupdated column.
			Cursor cursor = DatabaseQueries.fetch_list_DenyReasons(database);
			 
			if (cursor.moveToFirst()) {
				//Convert for display
				long ticks = cursor.getLong(cursor.getColumnIndex("lastupdated"));
				// Uses the device's default time zone, so the same stored value shows as different
				// wall-clock text on devices set to different zones.
				Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
				calendar.setTimeInMillis(ticks);
										
				// This DateFormat reads kk as the 0-23 hour, so midnight is shown as 00.
				updated = DateFormat.format("yyyy-MM-dd kk:mm:ss", calendar).toString();
			}
			
			cursor.close();
			
		}
		catch(SQLException sqle) {
			
		}
		
		return updated;
	}

	//Visitor Passes - Start

	public VisitorPass LoadVP(String visitorPassID)
	{
		// LoadVP returns null when no pass has this id; otherwise it maps the first matching row
		// into a new VisitorPass.
		VisitorPass pass = null;
		
		Cursor cursor = DatabaseQueries.fetch_VPByVPId(database, visitorPassID);
				
		if (cursor.moveToFirst()) {
			pass = new VisitorPass();
				
			pass.VisitorPassID = cursor.getString(cursor.getColumnIndex("vpvisitorpassid"));
			// The pass number is read as a long, while the start, end and cancelled dates come
			// back as plain strings.
			pass.VisitorPassNumber = cursor.getLong(cursor.getColumnIndex("vpvisitorpassnumber"));
			pass.IndividualID = cursor.getString(cursor.getColumnIndex("vpindividualid"));
			pass.Firstname = cursor.getString(cursor.getColumnIndex("vpfirstname"));
			pass.Surname = cursor.getString(cursor.getColumnIndex("vpsurname"));
			pass.NationalInsuranceNumber = cursor.getString(cursor.getColumnIndex("vpnationalinsurancenumber"));
			pass.StartDate = cursor.getString(cursor.getColumnIndex("vpstartdate"));
			pass.EndDate = cursor.getString(cursor.getColumnIndex("vpenddate"));
			pass.HostFirstName = cursor.getString(cursor.getColumnIndex("vphostfirstname"));
			pass.HostSurname = cursor.getString(cursor.getColumnIndex("vphostsurname"));
			pass.Photo = cursor.getBlob(cursor.getColumnIndex("vpphoto"));
			pass.SiteCode = cursor.getString(cursor.getColumnIndex("vpsitecode"));
			pass.SiteName = cursor.getString(cursor.getColumnIndex("vpsitename"));
			pass.PrincipalContactNumber = cursor.getString(cursor.getColumnIndex("vpprincipalcontactnumber"));
			pass.QRCode = cursor.getString(cursor.getColumnIndex("vpqrcode"));
			pass.VehicleReg = cursor.getString(cursor.getColumnIndex("vpvehiclereg"));
			pass.Vehicle = cursor.getString(cursor.getColumnIndex("vpvehicle"));
			// Flags are read with getInt and only 1 becomes true; SwipeIn_VP and SwipeOut_VP write
			// these flags.
			pass.Cancelled = (cursor.getInt(cursor.getColumnIndex("vpcancelled")) == 1) ? true : false;
			pass.CancelledDate = cursor.getString(cursor.getColumnIndex("vpcancelleddate"));
			pass.SwipedIn = (cursor.getInt(cursor.getColumnIndex("vpswipedin")) == 1) ? true : false;
			pass.SwipedOut = (cursor.getInt(cursor.getColumnIndex("vpswipedout")) == 1) ? true : false;
		}		
		
		cursor.close();
		
		return pass;
	}
	
	/**
	 * Returns the row id from the insert call. It does not remove an existing row for the same
	 * pass id; InsertSwipeEvent calls DeleteVisitorPass first for that reason.
	 */
	public long Insert_VP(VisitorPass pass)
	{
		ContentValues values = ContentValuesHelper.createVPContentValues(pass.VisitorPassID, pass.VisitorPassNumber , pass.IndividualID, pass.Firstname, pass.Surname, 
				pass.NationalInsuranceNumber, pass.StartDate, pass.EndDate, pass.HostFirstName, pass.HostSurname, pass.Photo, pass.SiteCode, pass.SiteName, 
				pass.PrincipalContactNumber, pass.QRCode, pass.VehicleReg, pass.Vehicle, pass.Cancelled, pass.CancelledDate, pass.SwipedIn, pass.SwipedOut);
		
		return database.insert("vps", null, values);
	}
	
	/**
	 * Returns true when no row matched the pass id and false when at least one row was removed.
	 */
	public boolean DeleteVisitorPass(String visitorPassID)
	{
		return database.delete("vps", "vpvisitorpassid=?", new String[] { String.valueOf(visitorPassID) }) == 0;
	}
	
	/**
	 * Marks the pass as swiped in. The value returned, though named insertID, is the number of
	 * rows the update changed, so 0 means no pass with that id.
	 */
	public long SwipeIn_VP(String visitorPassID) {
		ContentValues contentValues = new ContentValues();
		
		// A Boolean is put here; LoadVP treats only a stored 1 as true when it reads the flag
		// back.
		contentValues.put("vpswipedin", true);
		
		long insertID = database.update("vps", contentValues, "vpvisitorpassid= ?", new String[] { String.valueOf(visitorPassID) });
		
		return insertID;
	}

	/**
	 * Marks the pass as swiped out; like SwipeIn_VP it returns the number of rows updated, not a
	 * row id.
	 */
	public long SwipeOut_VP(String visitorPassID) {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("vpswipedout", true);
		
		long insertID = database.update("vps", contentValues, "vpvisitorpassid= ?", new String[] { String.valueOf(visitorPassID) });
		
		return insertID;
	}

	//Visitor Passes - End

	
	//Supervisor Navigation - Start
	public SupervisorSelectedData GetSupervisorSelectedData(String supervisorID) 
	{
		// GetSupervisorSelectedData returns null when nothing is stored for the supervisor.
		SupervisorSelectedData supervisorSelectedData = null;
		
		Cursor cursor = DatabaseQueries.fetch_SupervisorSelectedData(database, supervisorID);
		
		// Only the first matching row is read, so if several rows exist for one supervisor the
		// later ones are ignored.
		if (cursor.moveToFirst())
		{
			supervisorSelectedData = new SupervisorSelectedData();
			
			supervisorSelectedData.SupervisorID = cursor.getString(cursor.getColumnIndex("supervisorid"));
			supervisorSelectedData.SelectedProjectID = cursor.getString(cursor.getColumnIndex("selectedprojectid"));
			supervisorSelectedData.SelectedSiteCode = cursor.getString(cursor.getColumnIndex("selectedsitecode"));
		}
		
		cursor.close();
		
		return supervisorSelectedData;
	}

	/**
	 * Adds a row without replacing any earlier one; since the getter reads only the first match,
	 * removing the old row with DeleteSupervisorSelectedData before inserting keeps the result
	 * predictable.
	 */
	public long Insert_SupervisorSelectedData(SupervisorSelectedData supervisorSelectedData)
	{
		ContentValues values = ContentValuesHelper.createSupervisorSelectedDataContentValues(supervisorSelectedData.SupervisorID, supervisorSelectedData.SelectedProjectID, 
				supervisorSelectedData.SelectedSiteCode);
		
		return database.insert("supervisorselecteddata", null, values);
	}
	
	/**
	 * Returns true when no row matched and false when at least one row was deleted.
	 */
	public boolean DeleteSupervisorSelectedData(String supervisorID)
	{
		return database.delete("supervisorselecteddata", "supervisorid=?", new String[] { String.valueOf(supervisorID) }) == 0;
	}
	
	public void Delete_AllSupervisorSelectedData()
	{
		DatabaseQueries.DeleteAllSupervisorSelectedData(database);
	}
	
	/**
	 * Lists sites across all projects; ProjectID is left null on each item. Returns null, not an
	 * empty list, when there are no rows.
	 */
	public ArrayList<ProjectSite> GetSites() {
		
		ArrayList<ProjectSite> sites = null;

		Cursor cursor = DatabaseQueries.fetch_list_Sites(database);

		if (cursor.moveToFirst()) {

			sites = new ArrayList<ProjectSite>();

			for (int x = 0; x < cursor.getCount(); x++) {

				ProjectSite site = new ProjectSite();

				site.SiteCode = cursor.getString(cursor.getColumnIndex("sitecode"));
				// The query used here does not tie a site to a project, so the project is left
				// empty rather than guessed.
				site.ProjectID = null;
				site.Name = cursor.getString(cursor.getColumnIndex("name"));
				site.Description = cursor.getString(cursor.getColumnIndex("description"));

				sites.add(site);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return sites;
	}
	
	/**
	 * Returns null when the project has no sites; otherwise each site's ProjectID is set from the
	 * argument.
	 */
	public ArrayList<ProjectSite> GetProjectSites(String projectID) {
		
		ArrayList<ProjectSite> sites = null;

		Cursor cursor = DatabaseQueries.fetch_list_ProjectSites(database, projectID);

		if (cursor.moveToFirst()) {

			sites = new ArrayList<ProjectSite>();

			for (int x = 0; x < cursor.getCount(); x++) {

				ProjectSite site = new ProjectSite();

				site.SiteCode = cursor.getString(cursor.getColumnIndex("sitecode"));
				// Taken from the argument because the query was already filtered by it.
				site.ProjectID = projectID;
				site.Name = cursor.getString(cursor.getColumnIndex("name"));
				site.Description = cursor.getString(cursor.getColumnIndex("description"));

				sites.add(site);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return sites;
	}

	/**
	 * Returns the row id of the new sites row; the site's ProjectID is stored with it.
	 */
	public long Insert_ProjectSite(ProjectSite site)
	{
		ContentValues values = ContentValuesHelper.createProjectSiteContentValues(site.SiteCode, site.ProjectID, site.Name, site.Description);

		return database.insert("sites", null, values);
	}

	/**
	 * Which sites are removed for the given project id is decided in the query helper.
	 */
	public void DeleteAllProjectSites(String projectID) {
		DatabaseQueries.DeleteAllProjectSites(database, projectID);
	}



	/**
	 * Returns null when no project is picked. SupervisorID is left null because the picked list is
	 * not tied to a supervisor.
	 */
	public ArrayList<Project> GetPickedProjects() {

		ArrayList<Project> projects = null;

		Cursor cursor = DatabaseQueries.fetch_list_PickedProjects(database);

		if (cursor.moveToFirst()) {

			projects = new ArrayList<Project>();

			for (int x = 0; x < cursor.getCount(); x++) {

				Project proj = new Project();

				proj.ProjectID = cursor.getString(cursor.getColumnIndex("projectid"));
				proj.Name = cursor.getString(cursor.getColumnIndex("name"));
				proj.Description = cursor.getString(cursor.getColumnIndex("description"));
				proj.SupervisorID = null;

				projects.add(proj);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return projects;
	}

	/**
	 * Stores only the project id; name and description are not part of the picked row.
	 */
	public long Insert_PickedProject(Project project)
	{
		ContentValues values = ContentValuesHelper.createPickedProjectContentValues(project.ProjectID);

		return database.insert("pickedprojects", null, values);
	}

	/**
	 * Forwards to the query helper, which decides which rows are removed.
	 */
	public void Delete_AllPickedProjects()
	{
		DatabaseQueries.DeleteAllPickedProjects(database);
	}

	/**
	 * Returns null when the supervisor has no projects; otherwise each project gets the supervisor
	 * id from the argument.
	 */
	public ArrayList<Project> GetProjects(String supervisorID) {
		
		ArrayList<Project> projects = null;

		Cursor cursor = DatabaseQueries.fetch_list_Projects(database, supervisorID);

		if (cursor.moveToFirst()) {

			projects = new ArrayList<Project>();

			for (int x = 0; x < cursor.getCount(); x++) {

				Project proj = new Project();

				proj.ProjectID = cursor.getString(cursor.getColumnIndex("projectid"));
				proj.Name = cursor.getString(cursor.getColumnIndex("name"));
				proj.Description = cursor.getString(cursor.getColumnIndex("description"));
				proj.SupervisorID = supervisorID;

				projects.add(proj);

				cursor.moveToNext();
			}
		}

		cursor.close();

		return projects;
	}

	/**
	 * Returns the insert call's row id; the supervisor id is stored with the project.
	 */
	public long Insert_Project(Project project)
	{
		ContentValues values = ContentValuesHelper.createProjectContentValues(project.ProjectID, project.Name, project.Description, project.SupervisorID);

		return database.insert("projects", null, values);
	}
	
	/**
	 * Which rows count as the supervisor's projects is decided in the query helper.
	 */
	public void DeleteAllProjects(String supervisorID) {
		 DatabaseQueries.DeleteAllProjects(database, supervisorID);
	}
	
	/**
	 * Matches on both the project id and the userid column, which holds the project's
	 * SupervisorID, so the same project stored for another supervisor is left in place.
	 */
	public void Delete_Project(Project project) {
		database.delete("projects", "projectid=? AND userid=?", new String[] { String.valueOf(project.ProjectID), String.valueOf(project.SupervisorID) });
	}
	//Supervisor Navigation - End
	
	//Site Data - Start
	public long Insert_SiteName(SiteName siteName)
	{
		// Insert_SiteName stores one code-to-name pair and returns the insert call's row id.
		ContentValues values = ContentValuesHelper.createSiteNameContentValues(siteName.SiteCode, siteName.Name);
		
		return database.insert("sitenames", null, values);
	}
	
	/**
	 * Removes every sitenames row with the object's site code; the name is not part of the match.
	 */
	public void Delete_SiteName(SiteName siteName)
	{
		database.delete("sitenames", "sitecode=?", new String[] { String.valueOf(siteName.SiteCode) });
	}
	
	/**
	 * Forwards to the query helper, which decides what is removed.
	 */
	public void DeleteAllSiteNames()
	{
		 DatabaseQueries.DeleteAllSiteNames(database);
	}
	
	/**
	 * Returns null when no row has the site code; otherwise it returns the first match.
	 */
	public SiteName GetSiteName(String siteCode)
	{
		SiteName siteName = null;
		
		Cursor cursor = DatabaseQueries.fetch_SiteName(database, siteCode);
		
		if (cursor.moveToFirst())
		{
			siteName = new SiteName();
			
			siteName.SiteCode = cursor.getString(cursor.getColumnIndex("sitecode"));
			siteName.Name = cursor.getString(cursor.getColumnIndex("name"));
		}
		
		cursor.close();
				
		return siteName;
	}
	
	/**
	 * Builds a code-to-name map from every row; for duplicate codes HashMap.put keeps the later
	 * row, and with no rows the map is empty, never null.
	 */
	public Map<String, String> GetSiteNames()
	{
		Map<String, String> siteNames = new HashMap<String, String>();
		Cursor cursor = DatabaseQueries.fetch_SiteNames(database);
		
		
		if (cursor.moveToFirst()) {
			for (int x = 0; x < cursor.getCount(); x++) {
				siteNames.put(cursor.getString(cursor.getColumnIndex("sitecode")), cursor.getString(cursor.getColumnIndex("name")));
				cursor.moveToNext();
			}
			
		}
		
		cursor.close();
		
		return siteNames;
	}
	
	/**
	 * Stores one competence against one site and returns the insert call's row id; SiteSpecific
	 * goes in with the other fields.
	 */
	public long Insert_SiteCompetence(SiteCompetence siteCompetence)
	{
		ContentValues values = rpl.skillsafe.data.ContentValuesHelper.createSiteCompetenceContentValues(siteCompetence.CompetenceID, siteCompetence.SiteCode, 
				siteCompetence.Name, siteCompetence.Alias, siteCompetence.SiteName, siteCompetence.SiteSpecific);
		
		return database.insert("sitecompetences", null, values);
	}
	
	/**
	 * Which competences are removed for the site code is decided in the query helper.
	 */
	public void DeleteAllSiteCompetences(String siteCode)
	{
		DatabaseQueries.DeleteAllSiteCompetences(database, siteCode);
	}
	
	/**
	 * Returns null when the site has no competences; otherwise the list follows query order.
	 */
	public ArrayList<SiteCompetence> GetSiteCompetences(String siteCode)
	{
		ArrayList<SiteCompetence> siteCompetences = null;
		
		Cursor cursor = DatabaseQueries.fetch_list_SiteCompetences(database, siteCode);
		
		if (cursor.moveToFirst()) {
			
			siteCompetences = new ArrayList<SiteCompetence>();
					
				for (int x = 0; x < cursor.getCount(); x++) {
				
					SiteCompetence competence = new SiteCompetence();
				
					competence.CompetenceID = cursor.getString(cursor.getColumnIndex("competenceid"));
					// Set from the argument instead of a column, since the query was filtered by
					// the code.
					competence.SiteCode = siteCode;
					competence.Name = cursor.getString(cursor.getColumnIndex("name"));
					competence.Alias = cursor.getString(cursor.getColumnIndex("alias"));
					competence.SiteName = cursor.getString(cursor.getColumnIndex("sitename"));
					// Only a stored 1 marks the competence as site specific.
					competence.SiteSpecific = cursor.getInt(cursor.getColumnIndex("sitespecific")) == 1 ? true : false;
				
					siteCompetences.add(competence);
					cursor.moveToNext();
				}
		}
		
		cursor.close();
		
		return siteCompetences;
	}
	
	/**
	 * Returns the row id of the new scheduledcompetences row; the due date is stored as the string
	 * held on the object.
	 */
	public long Insert_ScheduledComp(ScheduledComp scheduledComp)
	{
		ContentValues values = rpl.skillsafe.data.ContentValuesHelper.createScheduledCompContentValues(scheduledComp.CompetenceID, scheduledComp.Name, scheduledComp.Alias, scheduledComp.SiteCode, 
				scheduledComp.SiteName, scheduledComp.DueDate);
		
		return database.insert("scheduledcompetences", null, values);
	}
	
	/**
	 * Returns null when nothing is scheduled for the site code, and otherwise one ScheduledComp
	 * per row.
	 */
	public ArrayList<ScheduledComp> GetScheduledComps(String siteCode)
	{
		ArrayList<ScheduledComp> scheduledComps = null;
		
		Cursor cursor = DatabaseQueries.fetch_list_ScheduledComps(database, siteCode);
		
		if (cursor.moveToFirst()) {
					
				scheduledComps = new ArrayList<ScheduledComp>();
		
				for (int x = 0; x < cursor.getCount(); x++) {
				
					ScheduledComp scheduledComp = new ScheduledComp();
				
					scheduledComp.CompetenceID = cursor.getString(cursor.getColumnIndex("scheduledcompetenceid"));
					scheduledComp.Name = cursor.getString(cursor.getColumnIndex("scheduledcompetencename"));
					scheduledComp.Alias = cursor.getString(cursor.getColumnIndex("scheduledcompetencealias"));
					scheduledComp.SiteCode = cursor.getString(cursor.getColumnIndex("scheduledcompetencesitecode"));
					scheduledComp.SiteName = cursor.getString(cursor.getColumnIndex("scheduledcompetencesitename"));
					scheduledComp.DueDate = cursor.getString(cursor.getColumnIndex("scheduledcompetenceduedate"));
					
					scheduledComps.add(scheduledComp);
					cursor.moveToNext();
				}
		}
		
		cursor.close();
		
		return scheduledComps;
	}
	//Site Data - End
	
	//Competence Navigation - Start
	public void DeleteAllScheduledComps()
	{
		// Forwards to the query helper. ClearDatabase does not touch the scheduledcompetences
		// table, so this is the method that empties it.
		DatabaseQueries.DeleteAllScheduledComps(database);
	}
	
	
	/**
	 * Same mapping as GetScheduledComps but over every site; returns null when the table has no
	 * rows.
	 */
	public ArrayList<ScheduledComp> GetAllScheduledComps()
	{
		ArrayList<ScheduledComp> scheduledComps = null;
		
		Cursor cursor = DatabaseQueries.fetch_list_AllScheduledComps(database);
		
		if (cursor.moveToFirst()) {
					
				scheduledComps = new ArrayList<ScheduledComp>();
		
				for (int x = 0; x < cursor.getCount(); x++) {
				
					ScheduledComp scheduledComp = new ScheduledComp();
				
					scheduledComp.CompetenceID = cursor.getString(cursor.getColumnIndex("scheduledcompetenceid"));
					scheduledComp.Name = cursor.getString(cursor.getColumnIndex("scheduledcompetencename"));
					scheduledComp.Alias = cursor.getString(cursor.getColumnIndex("scheduledcompetencealias"));
					scheduledComp.SiteCode = cursor.getString(cursor.getColumnIndex("scheduledcompetencesitecode"));
					scheduledComp.SiteName = cursor.getString(cursor.getColumnIndex("scheduledcompetencesitename"));
					scheduledComp.DueDate = cursor.getString(cursor.getColumnIndex("scheduledcompetenceduedate"));
					
					scheduledComps.add(scheduledComp);
					cursor.moveToNext();
				}
		}
		
		cursor.close();
		
		return scheduledComps;
	}
	
	/**
	 * Stores the supervisor, competence, site and completion value and returns the insert call's
	 * row id.
	 */
	public long Insert_PendingComp(PendingComp pendingComp)
	{
		ContentValues values = ContentValuesHelper.createPendingCompContentValues(pendingComp.SupervisorID, pendingComp.CompetenceID, 
				pendingComp.SiteCode, pendingComp.Complete);
		
		return database.insert("pendingcompetences", null, values);
	}
	
	/**
	 * Returns null when the supervisor has none. For each row it runs a further query to attach
	 * the matching scheduled competence, so n pending rows cost n extra lookups.
	 */
	public ArrayList<PendingComp> GetPendingComps(String supervisorID)
	{
		ArrayList<PendingComp> pendingComps = null;
		
		Cursor cursor = DatabaseQueries.fetch_list_PendingComps(database, supervisorID);
		
		if (cursor.moveToFirst()) {
					
				pendingComps = new ArrayList<PendingComp>();
		
				for (int x = 0; x < cursor.getCount(); x++) {
				
					PendingComp pendingComp = new PendingComp();
				
					pendingComp.SupervisorID = cursor.getString(cursor.getColumnIndex("pendingcompetencesupervisorid"));
					pendingComp.CompetenceID = cursor.getString(cursor.getColumnIndex("pendingscheduledcompetenceid"));
					pendingComp.SiteCode = cursor.getString(cursor.getColumnIndex("pendingscheduledcompetencesitecode"));
					pendingComp.Complete = cursor.getInt(cursor.getColumnIndex("pendingcompetencecomplete"));
					// Looked up by the competence id and site code of this row; if no scheduled
					// competence matches, ScheduledComp stays null.
					pendingComp.ScheduledComp = GetScheduledComp(pendingComp.CompetenceID, pendingComp.SiteCode);
				
					pendingComps.add(pendingComp);
					cursor.moveToNext();
				}
		}
		
		cursor.close();
		
		return pendingComps;
	}
	
	/**
	 * Returns null when no scheduled competence matches both the id and the site code; otherwise
	 * it maps the first match.
	 */
	public ScheduledComp GetScheduledComp(String competencyID, String siteCode)
	{
		ScheduledComp scheduledComp = null;
		
		Cursor cursor = DatabaseQueries.fetch_ScheduledComp(database, competencyID, siteCode);
		
		if (cursor.moveToFirst())
		{
			scheduledComp = new ScheduledComp();
			
			scheduledComp.CompetenceID = cursor.getString(cursor.getColumnIndex("scheduledcompetenceid"));
			scheduledComp.Name = cursor.getString(cursor.getColumnIndex("scheduledcompetencename"));
			scheduledComp.Alias = cursor.getString(cursor.getColumnIndex("scheduledcompetencealias"));
			scheduledComp.SiteCode = cursor.getString(cursor.getColumnIndex("scheduledcompetencesitecode"));
			scheduledComp.SiteName = cursor.getString(cursor.getColumnIndex("scheduledcompetencesitename"));
			scheduledComp.DueDate = cursor.getString(cursor.getColumnIndex("scheduledcompetenceduedate"));
		}
		
		cursor.close();
		
		return scheduledComp;
	}
	
	/**
	 * The row is chosen by the supervisor, competence and site together; the values written come
	 * from markAsCompletePendingCompContentValues.
	 */
	public boolean MarkPendingCompAsComplete(String supervisorID, String competencyID, String siteCode)
	{
		ContentValues values = ContentValuesHelper.markAsCompletePendingCompContentValues();
		
		int result = database.update("pendingcompetences", values, "pendingcompetencesupervisorid=?" +
				" AND pendingscheduledcompetenceid=?" +
				" AND pendingscheduledcompetencesitecode=?",
				new String[] { String.valueOf(supervisorID), String.valueOf(competencyID), String.valueOf(siteCode) });
		
		// True when no row matched the three keys, false when at least one row was updated.
		return result == 0;
	}
	
	/**
	 * Deletes rows matching all three keys and returns true when no row matched, false when at
	 * least one was removed.
	 */
	public boolean DeletePendingComp(String supervisorID, String competencyID, String siteCode)
	{
		return database.delete("pendingcompetences", 
				"pendingcompetencesupervisorid=?" + 
				" AND pendingscheduledcompetenceid=?" + 
				" AND pendingscheduledcompetencesitecode=?", 
				new String[] { String.valueOf(supervisorID), String.valueOf(competencyID), String.valueOf(siteCode) }) == 0;
	}

	/**
	 * Returns the row id of the new awardablecompetences row; category id and name are stored on
	 * the same row.
	 */
	public long Insert_AwardableComp(AwardableComp awardableComp)
	{
		ContentValues values = rpl.skillsafe.data.ContentValuesHelper.createAwardableCompContentValues(awardableComp.CompetenceID, awardableComp.Name, awardableComp.Alias, awardableComp.CategoryID,
				awardableComp.CategoryName, awardableComp.IsSiteSpecific);
		
		return database.insert("awardablecompetences", null, values);
	}
	
	/**
	 * Removes rows by competence id alone; the name and category are not compared.
	 */
	public void Delete_AwardableComp(AwardableComp awardableComp) {
		database.delete("awardablecompetences", "awardablecompetenceid=?", new String[] { String.valueOf(awardableComp.CompetenceID) });
	}
	
	/**
	 * Forwards to the query helper, which decides which rows are removed.
	 */
	public void DeleteAllAwardableComps()
	{
		DatabaseQueries.DeleteAllAwardableComps(database);
	}
	
	/**
	 * Returns null when no categories exist; otherwise one object per row with the category id and
	 * name.
	 */
	public ArrayList<AwardableCompCategory> GetAwardableCompCategories()
	{
		ArrayList<AwardableCompCategory> awardableCompCategories = null;
		
		Cursor cursor = DatabaseQueries.fetch_AwardableCompCategories(database);
		
		if (cursor.moveToFirst())
		{
			awardableCompCategories = new ArrayList<AwardableCompCategory>();
			
			for (int x = 0; x < cursor.getCount(); x++)
			{
				AwardableCompCategory category = new AwardableCompCategory();
				
				category.CategoryID = cursor.getString(cursor.getColumnIndex("awardablecompetencecategoryid"));
				category.CategoryName = cursor.getString(cursor.getColumnIndex("awardablecompetencecategoryname"));
				
				awardableCompCategories.add(category);
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return awardableCompCategories;
	}
	
	/**
	 * The filter is handed to the query helper unchanged, and how it narrows the rows is decided
	 * there. Returns null when nothing matches.
	 */
	public ArrayList<AwardableComp> GetAwardableComps(String filter)
	{
		ArrayList<AwardableComp> awardableComps = null;
		
		Cursor cursor = DatabaseQueries.fetch_AwardableComps(database, filter);
		
		if (cursor.moveToFirst())
		{
			awardableComps = new ArrayList<AwardableComp>();
			
			for (int x = 0; x < cursor.getCount(); x++)
			{
				AwardableComp awardableComp = new AwardableComp();
				
				awardableComp.CompetenceID = cursor.getString(cursor.getColumnIndex("awardablecompetenceid"));
				awardableComp.Name = cursor.getString(cursor.getColumnIndex("awardablecompetencename"));
				awardableComp.Alias = cursor.getString(cursor.getColumnIndex("awardablecompetencealias"));
				awardableComp.CategoryID = cursor.getString(cursor.getColumnIndex("awardablecompetencecategoryid"));
				awardableComp.CategoryName = cursor.getString(cursor.getColumnIndex("awardablecompetencecategoryname"));
				// Only a stored 1 marks the competence as site specific.
				awardableComp.IsSiteSpecific = (cursor.getInt(cursor.getColumnIndex("awardablecompetenceissitespecific")) == 1) ? true : false;
				
				awardableComps.add(awardableComp);
				cursor.moveToNext();
			}
		}
		
		cursor.close();
		
		return awardableComps;
	}	
	
	//Competence Navigation - End
	
	//Config Settings - Start
	public long Insert_ConfigSettings(ConfigSetting setting)
	{
		// Insert_ConfigSettings stores a name and value pair and returns the insert call's row id;
		// it does not replace a row already stored under the same name.
		ContentValues values = ContentValuesHelper.createConfigSettingContentValues(setting.Name, setting.Value);
		
		return database.insert("configsettings", null, values);
	}
	
	/**
	 * Returns null when no setting has the name; otherwise it reads the first matching row.
	 */
	public ConfigSetting GetConfigSetting(String settingName)
	{
		ConfigSetting configSetting = null;
		
		Cursor cursor = DatabaseQueries.fetch_ConfigSetting(database, settingName);
		
		if (cursor.moveToFirst())
		{
			configSetting = new ConfigSetting();
			
			// The setting's name is stored in the configsettingid column.
			configSetting.Name = cursor.getString(cursor.getColumnIndex("configsettingid"));
			configSetting.Value = cursor.getString(cursor.getColumnIndex("configsettingvalue"));
		}
		
		cursor.close();
		
		return configSetting;
	}
	
	/**
	 * Forwards to the query helper, which decides which rows are removed.
	 */
	public void DeleteAllConfigSettings()
	{
		DatabaseQueries.DeleteAllConfigSettings(database);
	}
	//Config Settings - End
	
	
	
	public void ClearDatabase() {
		// ClearDatabase deletes every row in sixteen tables, with child competences removed before
		// the cards they belong to; the scheduledcompetences table is not among them.
		database.delete("competences", null, null);
		database.delete("cards", null, null);
		database.delete("reasons", null, null);
		database.delete("restrictions", null, null);
		database.delete("swipes", null, null); 
		database.delete("vps", null, null);
		database.delete("projects", null, null);
		database.delete("pickedprojects", null, null);
		database.delete("supervisorselecteddata", null, null);
		database.delete("sites", null, null);
		database.delete("sitecompetences", null, null); 
		database.delete("sitenames", null, null);
		database.delete("competencenames", null, null);
		database.delete("configsettings", null, null);
		database.delete("awardablecompetences", null, null);
		database.delete("pendingcompetences", null, null);
	}
}
