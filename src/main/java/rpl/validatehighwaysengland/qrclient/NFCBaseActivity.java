/*
 * Reads a contactless smart card over NFC, runs a server-driven update conversation with it, and
 * records swipes in the local database. A tag delivered to onNewIntent goes to readTag, which
 * connects, loads keys, picks the Skillsafe or CSCS applet, and then either reads the card at once
 * when offline or starts a card-inserted task. The asynchronous tasks are handled in onProgress,
 * which dispatches on the progress name. Server commands are run on the card by a command
 * processor, its results go back to the server, and the loop repeats until a stop marker such as
 * End_Conversation comes back, after which the card is read. The smartcard field and the task
 * fields are the state these steps share, and subclasses also get QR scanning, manual lookup and
 * the swipe-recording helpers.
 */
package rpl.validatehighwaysengland.qrclient;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.DialogActivity;
import rpl.skillsafe.coreui.ManualLookupActivity;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.AwardableComp;
import rpl.skillsafe.model.CompetenceName;
import rpl.skillsafe.model.PendingComp;
import rpl.skillsafe.model.Project;
import rpl.skillsafe.model.ProjectSite;
import rpl.skillsafe.model.ScheduledComp;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SiteCompetence;
import rpl.skillsafe.model.SiteName;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.model.VisitorPass;
import rpl.skillsafe.qrlibrary.ZBarScannerActivity;
import rpl.skillsafe.card2.CardException;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.card2.SmartCardReader;
import rpl.skillsafe.card.CardData;
import rpl.skillsafe.card.CardRenderer;
import rpl.skillsafe.card.CertificateRenderer;
import rpl.skillsafe.card.DateUtils;
import rpl.skillsafe.card.FileLogger;
import rpl.skillsafe.card.HexEncoder;
import rpl.skillsafe.card.LogLevel;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.async.CSCSCardInsertedTask;
import rpl.skillsafe.web.async.CSCSProcessResponseTask;
import rpl.skillsafe.web.async.CardInsertedTask;
import rpl.skillsafe.web.async.CommandProcessorTask;
import rpl.skillsafe.web.async.GetCardDataByQRTask;
import rpl.skillsafe.web.async.GetLatestCardDataByCardNumberTask;
import rpl.skillsafe.web.async.GetSupervisorDataTask;
import rpl.skillsafe.web.async.LoadCardFromCacheTask;
import rpl.skillsafe.web.async.ProcessResponseTask;
import rpl.skillsafe.web.async.ReadCSCSSmartcardTask;
import rpl.skillsafe.web.async.ReadSmartcardTask;
import rpl.skillsafe.web.async.VisitorPassLookupTask;

public class NFCBaseActivity extends DialogActivity implements ProgressListener{
	
	/**
	 * Static, so one adapter reference is shared by all instances; setupNfc reassigns it on each
	 * onCreate, and it is null on devices without NFC.
	 */
	private static NfcAdapter nfcAdapter;
	/**
	 * The pending intent, filters and tech lists are built once by setupNfc and handed unchanged
	 * to enableForegroundDispatch.
	 */
	private PendingIntent pendingIntent;
	private IntentFilter[] intentFilters;
	private String[][] techLists;
	
	/**
	 * Reader for the most recently presented card, created in readTag and reused by every later
	 * task and onProgress branch, so a new tap replaces it even mid-conversation.
	 */
	private SmartCardReader smartcard;
	
	/**
	 * Each task field is set when its task starts and read by the matching onProgress branch; most
	 * branches null it once its result has been taken.
	 */
	private CardInsertedTask cardInsertedTask;
	private ReadCSCSSmartcardTask readCscsTask;
	private CSCSCardInsertedTask cscsCardInsertedTask;
	private ProcessResponseTask processResponseTask;
	private CommandProcessorTask commandProcessorTask;
	private CSCSProcessResponseTask cscsProcessResponseTask;
	
	/**
	 * commands holds the Skillsafe command list and cscsCommands the CSCS one, as last passed to
	 * or returned from the command processor.
	 */
	private ArrayList<CardRecord> commands;
	private ArrayList<CardRecord> cscsCommands;
	
	public ReadSmartcardTask readSmartcardTask; 
	
	/**
	 * Card timestamp taken at insertion and passed to ReadSmartcardTask; reset to 0 once a server
	 * conversation has completed a round.
	 */
	protected long lastReadTime;
	
	/**
	 * Constant true, so in readTag the CSCS route depends only on whether the Skillsafe applet
	 * failed to select.
	 */
	protected static final Boolean useSyncTask = true;
	
	protected GetSupervisorDataTask supervisorDataTask;
    /**
     * When true, readTag also starts a supervisor data download alongside the card-inserted task;
     * false by default.
     */
    protected Boolean refreshSupervisor = false;

    protected GetCardDataByQRTask cardQrTask;
    protected GetLatestCardDataByCardNumberTask latestCardTask;
    protected LoadCardFromCacheTask cacheCardTask;

    protected VisitorPassLookupTask visitorPassTask;
	

	protected NetworkRailDatabaseAdapter database;
	protected AppSession session;
	
	/**
	 * Copied into every swipe recorded here; 0 until something assigns it.
	 */
	protected double latitude =0;
	protected double longitude=0;	

	/**
	 * Tracks whether foreground dispatch is registered, so enable and disable each act only once
	 * per pairing.
	 */
	protected boolean foregroundEnabled = false;
	
	/**
	 * saveSponsors dereferences this without a null check, so it must be set before that call.
	 */
	protected SwipeEvent currentSwipe;

	/**
	 * Checks the smart card's historical bytes against the cached ATRs.
	 * @param bytes the bytes to check
	 * @return always true; the comparison with the cached ATRs does not change the result
	 */
	private Boolean isCardValid(byte[] bytes)
	{
		Boolean result =true;
		if (bytes.length==1)
		{
			result= true;
		}
		else
		{
			// Hex-encodes the bytes, converts that text through hexToText and drops its last three
			// characters to form the fragment searched for in each cached ATR.
			String cardNumber = HexEncoder.hexToText(HexEncoder.encode(bytes, bytes.length));
			cardNumber = cardNumber.substring(0,cardNumber.length()-3);
			
			// AppSession.getCardAtrs may return null, in which case no comparison runs.
			ArrayList<byte[]> cachedCards = AppSession.getCardAtrs();
			if (cachedCards !=null)
			{
				for(byte[] card: cachedCards)
				{
					String currentCard = HexEncoder.hexToText(HexEncoder.encode(card, card.length));
					if (currentCard.contains(cardNumber))
					{
					}
				}
			}

		}
		return result;
	}
	
    /**
     * Reads the Tag returned from an NFC enabled smart card.
     * @param tag from an NFC smart card
     */
    private void readTag(Tag tag)
	{
 		IsoDep isoDep = null;
		
		// IsoDep.get returns null when the tag lacks ISO-DEP support; the tech list in setupNfc
		// asks only for IsoDep tags.
		isoDep = IsoDep.get(tag);
		
		SettingsStore.getCurrentUrl(this);
		smartcard = new SmartCardReader(isoDep, true);
		
		try {
			// Connection and CPLC read come first; later steps call extractCplcId and
			// wrapHistoricalBytes on this same reader.
			smartcard.connectCard();
			smartcard.readCplc();
							
			Boolean cardUpdated = false;
			if (isCardValid(smartcard.wrapHistoricalBytes()))
			{
				String url = SettingsStore.getCurrentUrl(this);
				// With no server URL configured the reader still gets its keys, then
				// StartUpActivity is launched and this activity finishes, so nothing more is done
				// with the card.
				if ( url== null)
				{
					this.configureReader();
					Intent intent = new Intent(this,StartUpActivity.class);
					this.startActivity(intent);
					this.finish();
					return;
				}
				else
				{
					this.configureReader();
				}
			}
			
		      // Falls back to the CSCS applet when the Skillsafe applet cannot be selected;
		      // cardUpdated then routes the sync to the CSCS server.
		      if (!smartcard.selectSkillsafeApplet())
		      	{
		    	  smartcard.selectCscsApplet();
		    	  cardUpdated = true;
		      	}
		      
		      lastReadTime = 0;
		  	  // Stored on the activity so startSmartcardRead can hand it to ReadSmartcardTask.
		  	  lastReadTime = smartcard.readTimestamp();
		      
		      if (isCardValid(smartcard.wrapHistoricalBytes()))
		      {		    	  
		    	  // Offline: every server round trip is skipped and the card is read directly,
		    	  // with the local database and cache setting passed along.
		    	  if (!this.session.isNetworkConnected()) //connection type is none
				  {								
					  this.startSmartcardRead();
				  }
		    	  else
		    	  {		    		  
		    		  this.showProgress(true, "Card Inserted", 0);

				      // Example: a card whose Skillsafe applet fails to select sets cardUpdated,
				      // so the CSCS task posts to getCscsUrl; otherwise the Skillsafe sync posts
				      // to getCurrentUrl.
				      if (cardUpdated && useSyncTask)
				      {
				    	  cscsCardInsertedTask = new CSCSCardInsertedTask(this,SettingsStore.getCscsUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync");
				    	  cscsCardInsertedTask.execute();
				      }
				      else
				      {
				    	  cardInsertedTask = new CardInsertedTask(this,SettingsStore.getCurrentUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync");
						  cardInsertedTask.execute();			
				      }
				      
					  // Runs as its own task; its result is handled in the GetSupervisorData
					  // branch of onProgress, separately from the card conversation.
					  if (refreshSupervisor)
					  {
						  supervisorDataTask = new GetSupervisorDataTask(this,SettingsStore.getCurrentUrl(this), smartcard.extractCplcId(), false, SettingsStore.getSupervisorDataLastDownloaded(this));
						  supervisorDataTask.execute();
					  }
				}
		      }
		      else
		      {
					this.showMessageDialog(getResources().getString(R.string.nfc_invalid_atr_title), getResources().getString(R.string.nfc_invalid_atr_message));
					return;		      
		      }
		} 
		catch (CardException tce) 
		{
			try
			{
				AppSession.logError("Smartcard NFC Base", tce.getMessage());
				// cause is a public field on CardException; when present it is logged as a second
				// entry.
				if (tce.cause!=null)
					AppSession.logError("Smartcard NFC Base", tce.cause.getMessage());
			}
			catch(Exception ex)
			{
				// do nothing if exception logger does not work
			}
			
			this.showMessageDialog("Smartcard", "There was a problem reading the smartcard - please try again");
			return;
		}
    }

	/**
	 * Records a swipe for a card already held locally: LoadedFromCache is forced true, the swipe
	 * is confirmed and not yet uploaded, and the row is inserted before the event is returned.
	 */
	protected SwipeEvent recordCachedSwipe(SentinelCard card, String swipeMethod,String swipeType,String batchId,String serialNumber, String projectId, String siteCode,String competenceID)
	{
		
		//set swipe event values
		SwipeEvent swipe = new SwipeEvent();
		swipe.SwipeTime = DateUtils.getGmtNow();
		swipe.Latitude = this.latitude;
		swipe.Longitude = this.longitude;
		swipe.IsDeleted = false;
		swipe.LoadedFromCache = true;
		swipe.SwipeType = swipeType;
		swipe.SwipeMethod = swipeMethod;
		swipe.UpLoadedToServer = false;
		swipe.Card = card; 
		swipe.SwipeConfirmed = true;
		swipe.BatchID = batchId;
		swipe.ControllerSerialNo = serialNumber;
		swipe.ProjectID = projectId;
    	swipe.SiteCode = siteCode;	
    	swipe.CompetenceID = competenceID;
    	swipe.Card.QRCode = card.QRCode;
		
		database.InsertSwipeEvent(swipe);
	
		return swipe;
	}
	
	/**
	 * Like recordCachedSwipe but for a visitor pass: VP is set instead of Card, LoadedFromCache is
	 * false, and confirmation and result come from the caller.
	 */
	protected SwipeEvent recordVisitorSwipe(VisitorPass vp,String swipeMethod,String swipeType,Boolean confirmed,String swipeResult, String batchId,String serialNumber, String projectId, String siteCode,String competenceID)
	{
		//set swipe event values
		SwipeEvent swipe = new SwipeEvent();
		swipe.SwipeTime = DateUtils.getGmtNow();
		swipe.Latitude = this.latitude;
		swipe.Longitude = this.longitude;
		swipe.IsDeleted = false;
		swipe.LoadedFromCache = false;
		swipe.SwipeType = swipeType;
		swipe.SwipeMethod = swipeMethod;
		swipe.UpLoadedToServer = false;
		swipe.VP = vp; 
		swipe.SwipeConfirmed = confirmed;
		swipe.SwipeResult = swipeResult;
		swipe.BatchID = batchId;
		swipe.ControllerSerialNo = serialNumber;
		swipe.ProjectID = projectId;
    	swipe.SiteCode = siteCode;	
    	swipe.CompetenceID = competenceID;
		
		database.InsertSwipeEvent(swipe);
	
		return swipe;
	}

	/**
	 * Stores the details of a smart card read.
	 * @param cardNumber the card number programmed in the content of the smart card
	 * @param firstName the first name of the cardholder
	 * @param surname the surname of the cardholder
	 * @param photo the cardholder image 
	 * @param sentinelNumber the Sentinel Number of the cardholder
	 * @param issueNumber the issue number programmed in the content of the smart card
	 * @param swipeMethod the smart card reading method
	 * @param qrCode the QR Code on the smart card
	 * @param swipeType a text string representing the type of card reading being performed
	 * @param batchId the batch id of the swipe
	 * @param lastDateTime the last updated date of the card, or null
	 * @param serialNumber the controller serial number
	 * @param projectId the project id
	 * @param siteCode the code representing the building site associated with a project
	 * @param competenceID the competence id
     * @return a SwipeEvent object instance for persistence storage of the card read event
     */
	protected SwipeEvent recordSwipe(String cardNumber, String firstName,String surname,byte[] photo,String sentinelNumber,String issueNumber, String swipeMethod,String qrCode,String swipeType, String batchId, Long lastDateTime,String serialNumber,String projectId, String siteCode, String competenceID)
	{
		
        
        // The three name maps are read first because the SentinelCard constructor takes them; each
        // call queries the database.
        final Map<String, String> siteNames = database.GetSiteNames();
        final Map<String, String> competenceNames = database.GetCompetenceNames();
        final Map<String, String> competenceGroupNames = database.GetCompetenceGroupNames();		
		
		//set swipe event values
    	SwipeEvent swipe = new SwipeEvent();
		swipe.SwipeTime = DateUtils.getGmtNow();
		swipe.Latitude = this.latitude;
		swipe.Longitude = this.longitude;
		swipe.IsDeleted = false;
		swipe.SwipeType = swipeType;
		swipe.SwipeMethod = swipeMethod;
		swipe.UpLoadedToServer = false;
		swipe.Card = new SentinelCard(cardNumber,firstName,surname,photo,sentinelNumber,issueNumber,siteNames,competenceNames,competenceGroupNames);
		swipe.SwipeConfirmed = true;
		swipe.BatchID = batchId;
		swipe.ControllerSerialNo = serialNumber;
		// The swipe counts as cache-loaded whenever the device is offline at recording time.
		swipe.LoadedFromCache=!session.isNetworkConnected();
		swipe.ProjectID = projectId;
    	swipe.SiteCode = siteCode;	
    	swipe.CompetenceID = competenceID;

    	// Empty unless the card has a primary sponsor; only the certificate renderer uses it.
    	String sponsor = "";
    	if(swipe.Card.hasPrimarySponsor())
    		sponsor = swipe.Card.getPrimarySponsor();

    	Bitmap bmp = null;
    	// Exactly "Validate Card" selects the certificate image; every other card type is drawn as
    	// a CSCS card.
    	if(swipe.Card.CardType.equals("Validate Card"))
    		bmp = CertificateRenderer.render(this,swipe.Card.Firstname, swipe.Card.Surname, swipe.Card.SentinelNumber, sponsor, swipe.Card.getPhoto(), swipe.Card.IssueNumber, swipe.Card.CardType);
    	else
    	{
    		CardData d = new CardData();
    		d.name = swipe.Card.Firstname + " " + swipe.Card.Surname;
    		d.regNumber = swipe.Card.SentinelNumber; 
    		d.photo = swipe.Card.getPhoto();
    		// Takes the text after "CSCS Card ": for "CSCS Card Gold" indexOf is 0, plus 10 gives
    		// index 10 and the colour "Gold"; if the marker is absent indexOf is -1 and the
    		// substring starts at index 9.
    		d.colour = swipe.Card.CardType.substring(swipe.Card.CardType.indexOf("CSCS Card") + 10);
    		
    		d.cardNumberStart = swipe.Card.Title;
    		// Top and Bottom are joined with a tilde into one address string for the renderer.
    		d.address = swipe.Card.Top + "~" + swipe.Card.Bottom;
    		d.testType = swipe.Card.Foil;
    		d.expiryDate = swipe.Card.CSCSExpiryDate;
    		
       		bmp = CardRenderer.render(this,d);
    	}
    	
    	//scale for render only
    	bmp = Bitmap.createScaledBitmap(bmp, 120, 80, false );
    	//end of render only

    	
		bmp = CertificateRenderer.compressBitmap(bmp, 25);
		
		int previousByteCount =0;
		int newByteCount = 0;
		previousByteCount = bmp.getByteCount();

		newByteCount = bmp.getByteCount();
		
		
		// The scaled, compressed image is kept as hex text on the card, which is stored with the
		// inserted swipe.
		swipe.Card.Render =  HexEncoder.encodeBitmap(bmp);
		
		swipe.Card.QRCode = qrCode;		

		// A null date leaves the card's own last-updated value as it is.
		if(lastDateTime!=null)
			swipe.Card.setLastUpdatedDate(lastDateTime);
		
		database.InsertSwipeEvent(swipe);
	
		return swipe;
	}

	/**
	 * Shows progress and starts the card read with the session database, the cache setting and
	 * lastReadTime; most fallback branches of onProgress end here.
	 */
	private void startSmartcardRead() throws CardException
	{
		this.showProgress(true, "Reading Card Data", 0);
	    this.readSmartcardTask = new ReadSmartcardTask(this, SettingsStore.getCurrentUrl(this), AppSession.database, SettingsStore.USE_CARD_CACHE, lastReadTime);
	    this.readSmartcardTask.execute(smartcard);
	}
	
	private void setupNfc() {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		  	    
	    // Create a PendingIntent object so the Android system can populate it with the details of the tag when it is scanned.
	    pendingIntent = PendingIntent.getActivity(
	    this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
	    
	    
	    // Declare intent filters to handle the intents that the developer wants to intercept.
	    // In this case, the application is registering a TECH_DISCOVERED for ISODEP from any MIME type.
	    IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
	    // addDataType declares a checked exception; it is rethrown unchecked, which would abort
	    // onCreate.
	    try {
	    	tech.addDataType("*/*");
	    } catch (IntentFilter.MalformedMimeTypeException e) {
	    	throw new RuntimeException("fail", e);
	    }
	    
	    intentFilters = new IntentFilter[] {
	      tech,
	    };

	    // Dispatch requires the tag to support IsoDep, matching the IsoDep.get call in readTag.
	    techLists = new String[][] { new String[] {IsoDep.class.getName()}};
	}
	   
	/**
	 * Registers foreground dispatch only when AppSession.debugMode is true, the adapter exists and
	 * is switched on, and dispatch is not already registered.
	 */
	private void enableNfcDispatch() {
		// Only intercept NFC Intents when this activity is running.
		if(AppSession.debugMode==false)
			return;
		if (nfcAdapter!= null && nfcAdapter.isEnabled() && !foregroundEnabled)
		{
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
			foregroundEnabled = true;
		}
	} 
	   
	/**
	 * Gated the same way as enableNfcDispatch; foregroundEnabled keeps it from unregistering
	 * twice.
	 */
	private void disableNfcDispatch()
	{
		if(AppSession.debugMode==false)
			return;
		if (nfcAdapter!= null && nfcAdapter.isEnabled() && foregroundEnabled)
		{
			// If we don't do this, then we'll keep intercepting NFC Intents forever and looking stupid in the process.
			nfcAdapter.disableForegroundDispatch(this);
			foregroundEnabled = false;
		}    	
	}
	
	/**
	 * Loads the AIDs and read keys from SettingsStore into the reader; readTag calls it after the
	 * CPLC read and before any applet is selected, on both the configured and unconfigured paths.
	 */
	private void configureReader() throws CardException
	{
		 smartcard.setAids(SettingsStore.getSkillsafeAid(this), SettingsStore.getSkillsafeForCscsAid(this));
      	 // The CSCS keys open the CSCS applet (authenticateCscs) and the Skillsafe-for-CSCS keys the
      	 // Validate-for-CSCS applet (authenticateSkillsafeForCscs).
      	 smartcard.decryptReadKeys(SettingsStore.getSkillsafeSessionReadKey(this), SettingsStore.getSkillsafeMacReadKey(this),
      			 SettingsStore.getCscsSessionReadKey(this), SettingsStore.getCscsMacReadKey(this),
      			 SettingsStore.getSkillsafeForCscsSessionReadKey(this), SettingsStore.getSkillsafeForCscsMacReadKey(this));
	}
	    
		/**
		 * Dispatches on the progress name; the branches are separate if-blocks, and each reads the
		 * task field it is named for.
		 */
		@Override
		public void onProgress(String name) {
			
			if(name.equals("GetSupervisorData"))
			{
				if (this.supervisorDataTask!= null && this.supervisorDataTask.Exception==null)
				{
					if (supervisorDataTask.Result!=null)
					{
						SettingsStore.saveSupervisorDataLastDownloaded(this, supervisorDataTask.SupervisorDataLastDownloaded);
						AppSession.setSupervisorId(supervisorDataTask.Result.SupervisorID);
						AppSession.setProjectSupervisorsEnabled(supervisorDataTask.Result.ProjectSupervisorsEnabled);
						
						if(database==null)
				    		  database = AppSession.database;
						
						// Each project is replaced: deleted, reinserted only when Action is "U",
						// and its sites cleared so the site list below fully replaces them.
						for(Project p : supervisorDataTask.Result.Projects)
						{
							database.Delete_Project(p);
							if (p.Action.equals("U"))
								database.Insert_Project(p);
							database.DeleteAllProjectSites(p.ProjectID);
						}
						// Sites go in after their projects' sites were cleared, and each site's
						// competences are cleared before the competence loop refills them.
						for(ProjectSite ps : supervisorDataTask.Result.ProjectSites)
						{
							database.Insert_ProjectSite(ps);
							database.DeleteAllSiteCompetences(ps.SiteCode);
						}
						for(SiteCompetence sc : supervisorDataTask.Result.SiteCompetences)
						{
							// Insert failures are ignored per row, so one bad competence does not
							// stop the rest; scheduled comps below are handled the same way.
							try{database.Insert_SiteCompetence(sc);}catch(Exception ex){}
						}
						for(SiteName sn : supervisorDataTask.Result.SiteNames)
						{
							// Delete followed by insert acts as an upsert; competence names use
							// the same pattern.
							database.Delete_SiteName(sn);
							database.Insert_SiteName(sn);
						}
						for(CompetenceName cn : supervisorDataTask.Result.CompetenceNames)
						{
								database.Delete_CompetenceName(cn);
								database.Insert_CompetenceName(cn);
						}
						for(AwardableComp ac : supervisorDataTask.Result.AwardableComps)
						{
							database.Delete_AwardableComp(ac);
							// Same replace rule as projects: only Action "U" rows come back after
							// the delete.
							if (ac.Action.equals("U"))
								database.Insert_AwardableComp(ac);
						}
						for(ScheduledComp sc : supervisorDataTask.Result.ScheduledComps)
						{
							try{database.Insert_ScheduledComp(sc);}catch(Exception ex){}
						}
						// Pruning runs after scheduled comps are inserted, so a pending comp is
						// kept only if some scheduled comp has the same CompetenceID and SiteCode;
						// pending (C1, S1) against scheduled (C1, S2) alone is deleted.
						ArrayList<PendingComp> pendingComps = database.GetPendingComps(supervisorDataTask.Result.SupervisorID);
						if(pendingComps!=null)
						{
							for(PendingComp pc : pendingComps)
							{
								Boolean found = false;
								ArrayList<ScheduledComp> scheduledComps = database.GetAllScheduledComps();
								for(ScheduledComp sc : scheduledComps)
								{
									if(pc.CompetenceID.equals(sc.CompetenceID) && pc.SiteCode.equals(sc.SiteCode))
									{
										found = true;
										break;
									}
								}
								if(found == false)
									database.DeletePendingComp(pc.SupervisorID, pc.CompetenceID, pc.SiteCode);
							}
						}
					}
				}
				else
				{
					// Reached when the task field is null or the task recorded an exception; a
					// null Result with no exception does nothing.
					this.showMessageDialog("Sync", "There was a problem getting card swiper data - please try again");
					return;
				}
			}
			
			// Skillsafe sync start: any record marked Message_Error stops the update and the card
			// is read instead; otherwise the whole returned list goes to the command processor for
			// the Skillsafe applet.
			if (name.equals("CardInserted"))
			{
				if(cardInsertedTask!= null && cardInsertedTask.Exception==null)
				{
					FileLogger.log(AppSession.logTag, "Task Completed Card Inserted","", LogLevel.INFORMATION);
					boolean shouldUpdate = true;
					if (cardInsertedTask.Result!=null)
					{
						for(CardRecord r : cardInsertedTask.Result)
						{
						// Each record's primaryText is shown in turn, so the last record's text
						// stays on screen.
						this.showProgress(true, r.primaryText, 0);
						FileLogger.log(AppSession.logTag, "Check Returned Commands","", LogLevel.INFORMATION);
							if(r.quaternaryText.toString().equals("Message_Error"))
							{
								shouldUpdate = false;
							}
						}
					}
					FileLogger.log(AppSession.logTag, "Finished Checking Returned Commands","", LogLevel.INFORMATION);
					if (shouldUpdate)
					{
						this.showProgress(true, "Updating Card", 0);
						FileLogger.log(AppSession.logTag, "Entering Command Processor","", LogLevel.INFORMATION);
						commands = cardInsertedTask.Result;
					    commandProcessorTask = new CommandProcessorTask(this, commands, smartcard, false);
					    commandProcessorTask.execute("");
					}
					else
					{
						try
						{
							this.startSmartcardRead();
						}
						catch(CardException ce)
						{
							this.showMessageDialog("Smartcard", "There was a problem reading the smartcard - please try again");
						}
					}
				}
				else
				{
					// A failed or missing task still falls through to a plain card read.
					try
					{
						this.startSmartcardRead();
					}
					catch(CardException ce)
					{
						this.showMessageDialog("Smartcard", "There was a problem reading the smartcard - please try again");
					}
				}
				// Clearing the field marks the result taken; a repeat report under this name finds
				// null and takes the read fallback.
				cardInsertedTask = null;
			}
			
			// CSCS sync start: on success the CSCS commands run on the card; on an error record
			// the Skillsafe sync starts instead, unless a record reports the card cancelled, in
			// which case nothing further starts.
			if (name.equals("CSCSCardInserted"))
			{
				if(cscsCardInsertedTask!= null && cscsCardInsertedTask.Exception==null)
				{
					FileLogger.log(AppSession.logTag, "Task Completed Card Inserted","", LogLevel.INFORMATION);
					boolean shouldUpdate = true;
					boolean cardCancelled = false;
					if (cscsCardInsertedTask.Result!=null)
					{
						for(CardRecord r : cscsCardInsertedTask.Result)
						{
						this.showProgress(true, r.primaryText, 0);
						FileLogger.log(AppSession.logTag, "Check Returned Commands","", LogLevel.INFORMATION);
							if(r.quaternaryText.toString().equals("Message_Error"))
							{
								// Only this exact primaryText counts as cancelled; other error
								// texts still let the Skillsafe sync run.
								if(r.primaryText.equals("Invalid CSCS Card (Card Cancelled)"))
									cardCancelled = true;
							
								shouldUpdate = false;
							}
						}
					}
					FileLogger.log(AppSession.logTag, "Finished Checking Returned Commands","", LogLevel.INFORMATION);
					if (shouldUpdate)
					{
						this.showProgress(true, "Updating Card from CSCS", 0);
						FileLogger.log(AppSession.logTag, "Entering Command Processor","", LogLevel.INFORMATION);
						cscsCommands = cscsCardInsertedTask.Result;
					    commandProcessorTask = new CommandProcessorTask(this, cscsCommands, smartcard, true);
					    commandProcessorTask.execute("");
					}
					// One conversation with the card at a time: the sync one starts here only when
					// the CSCS one does not.
					else if(cardCancelled == false)
					{
						this.showProgress(true, "Updating Card", 0);
						cardInsertedTask = new CardInsertedTask(this,SettingsStore.getCurrentUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync");
						cardInsertedTask.execute();		
					}
				}
				else
				{
					// If the CSCS task failed or is missing, the Skillsafe sync still runs.
					this.showProgress(true, "Updating Card", 0);
					cardInsertedTask = new CardInsertedTask(this,SettingsStore.getCurrentUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync");
					cardInsertedTask.execute();					
				}
				cscsCardInsertedTask = null;
			}
			
			// After the CSCS read the Skillsafe sync conversation starts, so a CSCS card goes
			// through both servers.
			if(name.equals("ReadCSCSSmartCardTask"))
			{
				this.showProgress(true, "Updating Card", 0);
				cardInsertedTask = new CardInsertedTask(this,SettingsStore.getCurrentUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync");
			    cardInsertedTask.execute();	
			}
			// Skillsafe server reply: a null or empty list, or any record carrying
			// End_Conversation or Production_Job_OK, ends the loop with a card read; otherwise the
			// commands go back to the card.
			if(name.equals("ProcessResponse"))
			{
				if (processResponseTask!= null && processResponseTask.Exception==null)
				{
					// Zeroed before the follow-up read so ReadSmartcardTask receives 0 rather than
					// the timestamp taken at insertion.
					lastReadTime = 0;
					commands = processResponseTask.Result;
					processResponseTask = null;
					boolean shouldUpdate = true;
					// Example: an empty list gives shouldUpdate false and the card is read; a
					// three-record list whose last record is Production_Job_OK does the same.
					if (commands == null || commands.size()==0) shouldUpdate = false;
					if (commands!=null)
					{
						for(CardRecord r : commands)
						{
						this.showProgress(true, r.primaryText, 0);
							if(r.quaternaryText.toString().equals("End_Conversation") || r.quaternaryText.toString().equals("Production_Job_OK"))
							{
								shouldUpdate = false;
							}
						}
					}
					if (shouldUpdate)
					{
						this.showProgress(true, "Updating Card", 0);
						commandProcessorTask = new CommandProcessorTask(this, commands, smartcard,false);
						commandProcessorTask.execute("");
					}
					else
					{
						// A CardException here is swallowed, so no dialog appears.
						try
						{
							this.startSmartcardRead();
						}
						catch(CardException ce)
						{
							
						}
					}
				}
				else
				{
					processResponseTask = null;
					try
					{
						this.startSmartcardRead();
					}
					catch(CardException ce)
					{
						
					}	
				}
			}
			
			// CSCS server reply, handled only when the task exists and succeeded; a failed task
			// starts nothing. When the conversation ends the CSCS data is read, and the
			// ReadCSCSSmartCardTask branch above starts the Skillsafe sync when that name is
			// reported.
			if(name.equals("CSCSProcessResponse") && cscsProcessResponseTask!= null && cscsProcessResponseTask.Exception==null)
			{
				lastReadTime = 0;
				cscsCommands = cscsProcessResponseTask.Result;
				cscsProcessResponseTask = null;
				boolean shouldUpdate = true;
				if (cscsCommands == null || cscsCommands.size()==0) shouldUpdate = false;
				if (cscsCommands!=null)
				{
					for(CardRecord r : cscsCommands)
					{
					this.showProgress(true, r.primaryText, 0);
						if(r.quaternaryText.toString().equals("End_Conversation") || r.quaternaryText.toString().equals("Production_Job_OK"))
						{
							shouldUpdate = false;
						}
					}
				}
				if (shouldUpdate)
				{
					this.showProgress(true, "Updating Card from CSCS", 0);
					commandProcessorTask = new CommandProcessorTask(this, cscsCommands, smartcard, true);
					commandProcessorTask.execute("");
				}
				else
				{
					this.showProgress(true, "Checking CSCS Data", 0);
    				readCscsTask = new ReadCSCSSmartcardTask(this, SettingsStore.getCurrentUrl(this));
    				readCscsTask.execute(smartcard);
				}
			}
			
			// Command results: on success they are sent back to the server chosen by IsCSCS unless
			// a record ends the conversation; failure or an exception falls back to a card read.
			if(name.equals("CommandProcessor"))
			{
				if (commandProcessorTask!= null && commandProcessorTask.Exception==null)
				{
					if (commandProcessorTask.Success)
					{
					// Result and IsCSCS are copied out before the field is cleared, since both are
					// needed after it.
					commands = commandProcessorTask.Result;
					
					Boolean isCSCS = commandProcessorTask.IsCSCS;
					commandProcessorTask = null;
					
					boolean shouldUpdate = true;
					if (commands!=null)
					{
						for(CardRecord r : commands)
						{
							if(r.quaternaryText.toString().equals("End_Conversation"))
							{
								shouldUpdate = false;
							}
						}
					}
					if (shouldUpdate)
					{
						// The executed command list is passed to the response task, whose result
						// is read by the ProcessResponse or CSCSProcessResponse branch.
						if (isCSCS)
						{
							cscsProcessResponseTask = new CSCSProcessResponseTask(this, SettingsStore.getCscsUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync", commands);
				    		cscsProcessResponseTask.execute();
						}
						else
						{
							processResponseTask = new ProcessResponseTask(this,SettingsStore.getCurrentUrl(this), smartcard.wrapHistoricalBytes(),smartcard.extractCplcId(), SettingsStore.getOrCreateStationId(this),SettingsStore.getOrCreateReaderId(this), SettingsStore.getOrCreateDeviceDescription(this), "Sync", commands);
				    		processResponseTask.execute();
						}
					}
					else
					{
						//check if CSCS and still need to read card
						if (isCSCS)
						{
							this.showProgress(true, "Checking CSCS Data", 0);
		    				readCscsTask = new ReadCSCSSmartcardTask(this, SettingsStore.getCurrentUrl(this));
		    				readCscsTask.execute(smartcard);
						}
						else
						{
							try
							{
								this.startSmartcardRead();
							}
							catch(CardException ce)
							{
								
							}
						}
					}
					}
					else
					{
						// Nothing for the card to do (an empty command list): read it as it is.
						commandProcessorTask = null;
						try
						{
							this.startSmartcardRead();
						}
						catch(CardException ce)
						{
						}
					}
				}
				else
				{
					commandProcessorTask = null;
					try
					{
						this.startSmartcardRead();
					}
					catch(CardException ce)
					{
						
					}
				}
			}
		}
		
		
		/**
		 * Opens the ZBar scanner with request code 0, handled in onActivityResult; without the
		 * camera feature it only shows a toast.
		 */
		public void startScanner()
		{
			 try 
				{
					 if(hasCamera())
					 {
						    Intent intent = new Intent(this,ZBarScannerActivity.class);
						    // 64 selects the QR code symbology
				            intent.putExtra("SCAN_MODES", new int[]{64});
				            startActivityForResult(intent, 0);
					 }
					 else
					 {
							Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
					 }
				} 
				catch (Exception e) 
				{
					Toast.makeText(this, e.getMessage(), 30).show();
				}
		}
		
		/**
		 * Reports FEATURE_CAMERA; an exception from the package manager yields false after a
		 * toast.
		 */
		public boolean hasCamera()
		{
			boolean result= false;
			try 
			{
				result = (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) ;
			} 
			catch (Exception e) 
			{
				Toast.makeText(this, e.getMessage(), 30).show();
			}
			return result;
		}
		
		/**
		 * Request code 2 routes the returned sentinel number to lookupCard as a re-encode.
		 */
		protected void startManualLookup()
		{
			Intent intent = new Intent(this,ManualLookupActivity.class);
		    startActivityForResult(intent, 2);
		}
		
		/**
		 * Writes the card's sponsor to the stored swipe only when it has a primary sponsor, and
		 * returns whether it did.
		 */
		protected Boolean saveSponsors(){

			Boolean success = false;
			if(currentSwipe.Card.hasPrimarySponsor())
			{
				database.UpdateSwipeSponsors(currentSwipe.SwipeID,currentSwipe.Card.Sponsor);
				success = true;
			}
			return success;
		}
		
		/**
		 * The flag changes only the progress text here and is passed on to
		 * GetLatestCardDataByCardNumberTask together with true.
		 */
		protected void lookupCard(String sentinelNumber, boolean isReencode) //boolean isReencode - used to differentiate between encode and sync
		{
		       if(isReencode)
		    	   this.showProgress(true, "Performing Manual Lookup", 0);
		       else
		    	   this.showProgress(true, "Processing QR Code", 0);

		       this.latestCardTask = new GetLatestCardDataByCardNumberTask(this,SettingsStore.getCurrentUrl(this), isReencode,true);
			   this.latestCardTask.execute(sentinelNumber);		
		}
		
		/**
		 * Codes 0 and 1 handle a scan and code 2 a manual lookup; other codes are ignored.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		        switch(requestCode){
		          case 0:
		          case 1:
		                if(resultCode == RESULT_OK){
		                      String contents = data.getStringExtra("SCAN_RESULT");
		                      // Keeps the text after the last slash: for "abc/C123" lastIndexOf is
		                      // 3, so extraction starts at 4 giving "C123"; with no slash
		                      // lastIndexOf is -1 and the whole string is kept.
		                      int assdf = contents.lastIndexOf("/")+1; 
		                      String extracted = contents.substring(assdf);
		                      // A leading C is a card code, looked up on the server when online or
		                      // in the local cache otherwise; a leading V is a visitor pass,
		                      // refused offline; any other prefix is ignored.
		                      if(extracted.startsWith("C"))
		                      {
		                      		showProgress(true, "Processing QR Code", 0);
		                      		if (session.isNetworkConnected())
		      						{
		                      			cardQrTask = new GetCardDataByQRTask(this, SettingsStore.getCurrentUrl(this), false, true); //false indicates it's not a re-ecnode
			            				cardQrTask.execute(extracted);
		      						}
		      						else //Load from cache
		      						{	
		      							cacheCardTask = new LoadCardFromCacheTask(this, AppSession.database);
			            				cacheCardTask.execute(extracted);
		      						}
		                      }
		                      if(extracted.startsWith("V"))
		                      {
		                    	  if (session.isNetworkConnected())
		                    	  {
			                    	   showProgress(true, "Processing Visitor Pass", 0);
			           				visitorPassTask = new VisitorPassLookupTask(this, SettingsStore.getCurrentUrl(this));
			           				visitorPassTask.execute(extracted);
		                    	  }
		                    	  else
		                    	  {
		                    		  showMessageDialog("Offline", "Unable to process TVPs whilst offline");
		                    	  }
		                      }
		                }
		                break;
		         case 2: //manual lookup
			            // A null intent is skipped; a missing sentinelNo extra becomes an empty
			            // string.
			            if(data!=null)
			            {
			            	this.lookupCard(data.getExtras().getString("sentinelNo", ""), true); 
			            }
		                break;
		         default:
		        	 break;
		         }
		}	
		
		/**
		 * Caches the shared database and application session before NFC setup; readTag and the
		 * record methods rely on both.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			database = AppSession.database;
			session = (AppSession)getApplicationContext();
			
		    setupNfc();
		}
		
		/**
		 * The pending intent reuses this instance, so dispatched tags arrive here; readTag's card
		 * I/O runs synchronously within this call.
		 */
		@Override
		public void onNewIntent(Intent intent) {
		   	    
		    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		    
		    this.readTag(tag);
		}
		
		/**
		 * Dispatch is released on pause so tags are not routed here while the activity is in the
		 * background.
		 */
		@Override
		protected void onPause()
		{
		    super.onPause();
		    disableNfcDispatch();
		}
		
		/**
		 * Re-reads database and session when they are null, before dispatch is registered again.
		 */
		@Override
		protected void onResume() {
			
			if(database==null)
	    		  database = AppSession.database;

			if(session==null)
	    		  session = (AppSession)getApplicationContext();
	        super.onResume();
	        enableNfcDispatch();
	}



}
