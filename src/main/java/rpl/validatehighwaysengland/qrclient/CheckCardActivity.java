/*
 * Handles the spot check of a card or visitor pass. The back, QR and forgotten-card buttons each
 * get a handler class that receives this activity. Lookups and NFC reads run as tasks held in
 * inherited fields, and each task reports back by name through onProgress. For each finished task,
 * its Exception and Result are read and the outcome is saved as a swipe in the inherited
 * currentSwipe field. The task field is then cleared and the matching display screen opens with
 * that swipe's ID as the "swipeid" extra. Every recorded swipe also passes the serial number of
 * the card in AppSession's current swipe, so the session must already hold a swipe with a card.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.UUID;

import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.CardCheckDisplayActivity;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.coreui.VPCheckDisplayActivity;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.VisitorPass;

public class CheckCardActivity extends NFCBaseActivity  implements ErrorListener, ProgressListener 
{

    private Button backButton;
    private Button qrCodeButton;
    private Button forgottenCardButton;
    
	
	/**
	 * Ends this activity so the previous screen in the back stack shows again; being
	 * package-private, it can be called by classes in this package such as the handlers given this
	 * activity.
	 */
	final void closeScreen()
	{
		finish();
	}
    
	
	private boolean isRestrictedCard()
	{
		// Requires currentSwipe, its Card and its WorkRestrictions list to be non-null; an empty
		// list gives false.
		return currentSwipe.Card.WorkRestrictions.size() > 0;
	}

	/*
	 * Both branches open the card check display screen
	 */
	private void openCardCheckDisplay()
	{
		if (isRestrictedCard() == true)
		{
			Intent intent = new Intent(this, CardCheckDisplayActivity.class);
			intent.putExtra("swipeid", currentSwipe.SwipeID);
			this.startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this,CardCheckDisplayActivity.class);
			intent.putExtra("swipeid",currentSwipe.SwipeID);
			startActivity(intent);			
		}
    }
	
	
	
	
    @Override
    public void onError(String error )
    {
    }


    /**
     * Dispatches on the name a finished task reports, after the base class has handled the
     * message, and each branch starts by hiding the progress indicator. The task field a branch
     * reads is used without a null check, so a name must only arrive after that task was created
     * and run.
     */
    @Override
    public void onProgress(String msg) 
    {
    	super.onProgress(msg);
    	
    	if (msg.equals("VisitorPassLookupTask"))
    	{
    		showProgress(false, "",  0);
    		
        	// A non-null Exception is shown as a connectivity error; with no exception, a null
        	// Result means no pass came back and a different error text is shown.
        	if (visitorPassTask.Exception==null)
        	{
            	VisitorPass pass = visitorPassTask.Result;
            	visitorPassTask = null;
            	
            	if (pass!=null)
            	{
            		if (pass.Cancelled)
            		{
            			// A cancelled pass is still recorded as a swipe, with success false and a
            			// failure reason, before the visitor pass screen opens.
            			currentSwipe = recordVisitorSwipe(pass, 
        	                       "QR", 
        	                       "Visitor Pass Cancelled", 
        	                       false,
        	                       "Spot Check Failed - Visitor Pass is Cancelled",
        	                       null, 
        	                       AppSession.getCurrentSwipe().Card.SerialNumber,
        	                       AppSession.getProjectId(), AppSession.getSiteCode(), null);
            		}
            		else
            		{
            			// A valid pass is recorded with success true and an empty failure reason.
            			currentSwipe = recordVisitorSwipe(pass, 
        	               "QR", 
        	               "Visitor Spot Check", 
        	               true, "", 
        	               null, AppSession.getCurrentSwipe().Card.SerialNumber, 
        	               AppSession.getProjectId(), 
        	               AppSession.getSiteCode(), 
        	               null);
            		}
            		
            		// Both the cancelled and the valid outcome reach the visitor pass screen,
            		// which receives the ID of the swipe just stored in currentSwipe.
            		openVisitorPassCheckDisplay();
            	}
            	else
            	{
            		showMessageDialog(
         				   getResources().getString(R.string.tvp_code_error_title), 
         				   getResources().getString(R.string.tvp_code_error_message));
            	}
        	}
            else
            {
                    showMessageDialog(
                                   getResources().getString(R.string.tvp_code_error_title), 
                                   getResources().getString(R.string.tvp_code_error_message_connectivity));                    	
            }
    	}
    	
    	if (msg.equals("LoadCardFromCache"))
		{
		    showProgress(false, "",  0);
		    
		    // When the cache load reports an exception, no message is shown and cacheCardTask is
		    // left set.
		    if (cacheCardTask.Exception==null)
		    {
		    	SentinelCard card = cacheCardTask.Result;
		    	cacheCardTask = null;
			    
		    	if (card!=null)
		    	{
		    		currentSwipe = recordCachedSwipe(card, "QR", 
			               "Spot Check", 
			               null, AppSession.getCurrentSwipe().Card.SerialNumber, 
			               AppSession.getProjectId(), 
			               AppSession.getSiteCode(), 
			               null);
		    		
					// With displayCachedCards off, the cached swipe is still recorded; only the
					// display screen is skipped.
					if (SettingsStore.displayCachedCards)
					{
						openCardCheckDisplay();
					}
		    	}
		    	else
		    	{
		    		showMessageDialog(
		    				   getResources().getString(R.string.cache_error_title), 
		    				   getResources().getString(R.string.cache_error_message));
		    	}
		    }
		}
    	
		if (msg.equals("GetCardDataByQR"))
		{
			showProgress(false, "Processing QR Code",  0);
			
			if (cardQrTask.Exception==null)
			{
				// A null Result with no exception records nothing and shows no message, and
				// cardQrTask stays set.
				if (cardQrTask.Result!=null)
				{
					//Swipe reason
					String swipeReason = "Spot Check";
					// Example: a lookup with FromManualLookup set records the reason "Cardless
					// Spot Check"; otherwise it stays "Spot Check".
					if (cardQrTask.FromManualLookup)
					{
						swipeReason = "Cardless Spot Check";
					}
					
					// The scanned QR code goes into the QR-data argument, while the card-number
					// branch passes null there. The current time is passed in the position where
					// the NFC branch passes its last-update value.
					currentSwipe = recordSwipe(cardQrTask.SerialNumber, 
							cardQrTask.XMLData, 
							null,
							cardQrTask.PhotoData,
							cardQrTask.CompetenceData, 
							null, 
							"QR", 
							cardQrTask.QRCode,
							swipeReason,
							null,
							SettingsStore.getCurrentTimeMillis(), 
							AppSession.getCurrentSwipe().Card.SerialNumber,
							AppSession.getProjectId(), 
							AppSession.getSiteCode(), 
							null);
					
					// Cleared only after recordSwipe has read every field it needs from the task.
					cardQrTask = null;

					openCardCheckDisplay();
				}
			}
			else
			{
				showMessageDialog(
	    				   getResources().getString(R.string.qr_code_error_title), 
	    				   getResources().getString(R.string.qr_code_error_message_connectivity));
			}
		}
		
		if (msg.equals("GetLatestCardDataByCardNumber"))
		{
			showProgress(false, "Processing Card Number",  0);
			
			if (latestCardTask.Exception==null)
			{
				if (latestCardTask.Result!=null)
				{
					//Swipe reason
					String swipeReason = "Spot Check";
					if (latestCardTask.FromManualLookup)
					{
						swipeReason = "Cardless Spot Check";
					}
					
					//Save the cscs card now
					if (latestCardTask.CardType.startsWith("CSCS"))
					{
						// For a card type starting with "CSCS", the CSCS XML fills the first data
						// argument and the other XML fills the second; any other type passes its
						// XML first and null second.
						currentSwipe = recordSwipe(latestCardTask.SerialNumber,
							latestCardTask.CSCSXMLData,//CSCS XML data
							latestCardTask.XMLData,//SkillSafe XML data 
							latestCardTask.PhotoData, 
							latestCardTask.CompetenceData,
							null, 
							"QR", 
							null, //No QR Data
							swipeReason, 
							null, 
							SettingsStore.getCurrentTimeMillis(), 
							AppSession.getCurrentSwipe().Card.SerialNumber, 
							AppSession.getProjectId(), 
							AppSession.getSiteCode(), 
							null); 
					}
					else
					{
						currentSwipe = recordSwipe
								(latestCardTask.SerialNumber, 
									latestCardTask.XMLData, 
									null, //Not a CSCS card so we don't need it
									latestCardTask.PhotoData, 
									latestCardTask.CompetenceData,
									null, 
									"QR",
									null, 
									swipeReason, 
									null, 
									SettingsStore.getCurrentTimeMillis(), 
									AppSession.getCurrentSwipe().Card.SerialNumber, 
									AppSession.getProjectId(), 
									AppSession.getSiteCode(), 
									null);
					}

					// Cleared after both recordSwipe variants have read the task's fields.
					latestCardTask = null;

					openCardCheckDisplay();
				}
			}
			else
			{
				showMessageDialog(
	    				   getResources().getString(R.string.qr_code_error_title), 
	    				   getResources().getString(R.string.qr_code_error_message_connectivity));
			}
		}
		
        // NFC read finished
        if (msg.equals("ReadSmartCardTask"))
        {

        	showProgress(false, "Reading Smartcard", 0);
        	
        	if (readSmartcardTask.Exception==null)
        	{
                // When the task supplies a cached card object, that object is recorded through
                // recordCachedSwipe. Otherwise the serial, XML, photo and competence data the task
                // read are recorded directly.
                if (readSmartcardTask.CardFromCache==null)
                {
                        Long lastUpdate = null;
                        
                        //If we are already online then we will need to record the last update time
                        if (session.isNetworkConnected() == true)
                        {
                            lastUpdate = SettingsStore.getCurrentTimeMillis();
                        }
                        
                        currentSwipe = recordSwipe(
                        		readSmartcardTask.SerialNumber, 
                        		readSmartcardTask.XMLData, 
                        		readSmartcardTask.CSCSXmlData,
                        		readSmartcardTask.PhotoData,
                        		readSmartcardTask.CompetenceData,
                        		readSmartcardTask.CSCSCompetenceData, 
                        		"NFC", 
                        		null, 
                        		"Spot Check",
                        		null, 
                        		lastUpdate, 
                        		AppSession.getCurrentSwipe().Card.SerialNumber, 
                        		AppSession.getProjectId(), 
                        		AppSession.getSiteCode(), 
                        		null);
                }
                else
                {
                	
                	//If we are loading a card from the cache then we need to update its unique card ID with a random guid
                	readSmartcardTask.CardFromCache.CardID = UUID.randomUUID().toString();
                	
                	currentSwipe = recordCachedSwipe(readSmartcardTask.CardFromCache, 
                       "NFC", 
                       "Spot Check", 
                       null,
                       AppSession.getCurrentSwipe().Card.SerialNumber, 
                       AppSession.getProjectId(), 
                       AppSession.getSiteCode(), 
                       null);
                }

                // The task field is cleared on success here and in the error branch, so no
                // finished read stays attached to this activity.
                readSmartcardTask = null;

                openCardCheckDisplay();
        	}
        	else
        	{
                // The fixed text is followed by the exception's own message, so the dialog shows
                // the cause the read task reported.
                showMessageDialog("Smartcard", "There was a problem reading the smartcard - please try again : " + readSmartcardTask.Exception.getMessage());
                readSmartcardTask = null;
        	}
        }
    }



    



    /**
     * Needs currentSwipe to be set first, as the visitor pass branch of onProgress does just
     * before calling this.
     */
    public void openVisitorPassCheckDisplay()
    {
    	Intent intent = new Intent(this, VPCheckDisplayActivity.class);
		intent.putExtra("swipeid",currentSwipe.SwipeID);
		this.startActivity(intent);
    }
    
    

	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_check_card);
        
        backButton = (Button) findViewById(R.id.btnBack);
        // Each handler gets this activity so it can call back into it.
        backButton.setOnClickListener(new CheckCardBackClickListener(this));
        
        qrCodeButton = (Button) findViewById(R.id.btnQRCode);
        qrCodeButton.setOnClickListener(new CheckCardQrCodeClickHandler(this));
        
        forgottenCardButton = (Button) findViewById(R.id.btnForgottenCard);
        forgottenCardButton.setOnClickListener(new CheckCardForgottenCardClickHandler(this));
        
        // The forgotten-card button's state is decided once here; a connection gained later does
        // not re-enable it while this screen stays open.
        AppSession session = (AppSession)this.getApplicationContext();
        
		//Without a connection the forgotten card lookup is disabled
		if (session.isNetworkConnected() == false)
		{
			forgottenCardButton.setEnabled(false);
		}
    }
}
