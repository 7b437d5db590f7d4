/*
 * Screen shown after a card swipe in or out, which loads the stored swipe, renders the card image
 * in the background and reports card problems. Proceed either records an extra swipe for the
 * access controller, when its checkbox is ticked, or goes straight back. Both paths start an
 * activity in another package, named by intent extras, passing it the batch id and the in or out
 * flag, and then close this screen. The swipe, card and batch id are loaded or created in onCreate
 * and read by the click handlers afterwards.
 */
package rpl.skillsafe.coreui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import rpl.skillsafe.card.DateUtils;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.RenderCardTask;

public class SwipeInActivity extends NfcForegroundActivity implements ProgressListener
{
	private NetworkRailDatabaseAdapter database;
	private SentinelCard card;
	private TextView messageView;
	private ImageView accessControllerImage;
	private Button proceedButton;
	private Button backButton;
	private SwipeEvent swipeEvent;
	private CheckBox controllerCheckBox;
	/**
	 * A new random id is made for each screen, so every swipe recorded from one visit shares it.
	 */
	private String batchId;

	/**
	 * These defaults are replaced in onCreate by the "lib" and "class" intent extras.
	 */
	private String libraryPackage = "rpl.validatehighwaysengland.nfcclient";
	private String className = "rpl.validatehighwaysengland.nfcclient.MainMenuActivity";
	private Boolean swipeOut = false;
	
	private RenderCardTask renderTask;
	
	/**
	 * Unticking and disabling the checkbox means proceed cannot record a controller swipe for a
	 * card with a bad status.
	 */
	private void showMessage(String messageText)
	{
		controllerCheckBox.setChecked(false);
		controllerCheckBox.setEnabled(false);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(messageText);
	}
	
	private void showCardStatus()
	{
			String swipeType = "In"; 
			if (swipeOut)
			{
				swipeType = "Out";
			}
			
			// These checks are independent, so when several apply the last one wins. For example,
			// a card that is both cancelled and suspended shows "Person Suspended".
			if (swipeEvent.Card.getIsCancelled())
			{
				showMessage("Unable to Swipe " + swipeType +" - Card Cancelled");
			}
			
			if (swipeEvent.Card.getIsExpired())
			{
				showMessage("Unable to Swipe " + swipeType +" - Card Expired");
			}
			
			if (swipeEvent.Card.getIsCSCSExpired())
			{
				showMessage("Unable to Swipe " + swipeType +" - Card Expired in CSCS");
			}
			
			if (swipeEvent.Card.getIsSuspended())
			{
				showMessage("Unable to Swipe " + swipeType +" - Person Suspended");
			}
	}
	
	final void closeScreen() 
	{
		finish();
	}
	
	/**
	 * Reads the swipe from AppSession, not from this screen's swipeEvent.
	 */
	final void openSessionCard() 
	{
		Intent intent = new Intent(this, SessionCardDisplayActivity.class);
		intent.putExtra("swipeid", AppSession.getCurrentSwipe().SwipeID);
		startActivity(intent);
	}
	
	/**
	 * The type passed on is "Swipe Out" when swipeOut is set, and "Swipe In" otherwise.
	 */
	final void proceed()
	{
		String swipeType = "Swipe In";
		if (swipeOut)
		{
			swipeType = "Swipe Out";
		}
		
		// createSwipeEvent reads the loaded swipe's location and sponsor before swipeEvent is
		// replaced with the new one.
		if (controllerCheckBox.isChecked())
		{
			// record a new swipe for the access controller
			swipeEvent = createSwipeEvent(swipeEvent.Card, swipeEvent.SwipeMethod, swipeType, batchId);
			
			
   		    // launch NFC Client App
			Intent intent = new Intent();
			// The new event itself is passed as an extra, so SwipeEvent must be serializable or
			// parcelable for putExtra to accept it.
			intent.setClassName(libraryPackage, className);
			intent.putExtra("swipeAccessController", true);
			intent.putExtra("accessControllerSwipeEvent", swipeEvent);
			intent.putExtra("batchid", batchId);
			intent.putExtra("swipeout", swipeOut);
			startActivity(intent);
			
			// finish this activity
			finish();
		}
		else
		{
			launchSwipeList();
		}
	}
	
	/**
	 * The external activity is given only the batch and direction, with no controller swipe.
	 */
	private void launchSwipeList()
	{
		// launch NFC Client App
		Intent intent = new Intent();
		intent.setClassName(libraryPackage, className);
		intent.putExtra("batchid", batchId);
		intent.putExtra("swipeout", swipeOut);
		startActivity(intent);
		
		// finish this activity
		finish();
	}
	
	/**
	 * The new event copies location, cache flag and sponsor from the current swipeEvent, takes the
	 * project, site and controller serial from AppSession, and is stored at once as confirmed but
	 * not yet uploaded.
	 */
	protected SwipeEvent createSwipeEvent(SentinelCard card, String cardType, String swipeType, String batchId)
	{
		SwipeEvent newSwipeEvent;
		
		newSwipeEvent = new SwipeEvent();
		
		// The swipe time comes from DateUtils, in GMT.
		newSwipeEvent.SwipeTime = DateUtils.getGmtNow();
		newSwipeEvent.Latitude = swipeEvent.Latitude;
		newSwipeEvent.Longitude = swipeEvent.Longitude;
		newSwipeEvent.IsDeleted = false;
		newSwipeEvent.LoadedFromCache = swipeEvent.LoadedFromCache;
		newSwipeEvent.SwipeType = swipeType;
		newSwipeEvent.SwipeMethod = cardType;
		newSwipeEvent.UpLoadedToServer = false;
		newSwipeEvent.Card = card;
		newSwipeEvent.SwipeConfirmed = true;
		
		// copy over these items from the last swipe
		newSwipeEvent.BatchID = batchId;
		newSwipeEvent.SponsorID = swipeEvent.SponsorID;
		newSwipeEvent.SponsorName = swipeEvent.SponsorName;
		newSwipeEvent.ControllerSerialNo = AppSession.getCurrentSwipe().ControllerSerialNo;
		newSwipeEvent.ProjectID = AppSession.getProjectId(); 
		newSwipeEvent.SiteCode = AppSession.getSiteCode();
		
		// CardID is cleared on the card object that was passed in, which here is the loaded
		// swipe's own card.
		newSwipeEvent.Card.CardID = null;
		newSwipeEvent.Card.QRCode = card.QRCode;
		
		// save the swipe event
		database.InsertSwipeEvent(newSwipeEvent);
		
		return newSwipeEvent;
	}
	
	@Override
	public void onProgress(String message)
	{
		// Message names identify which task finished. The rendered bitmap is read from the task
		// only after it reports.
		if (message.equals("RenderSmartCard"))
		{
			Bitmap renderedCard = renderTask.Result;
			accessControllerImage.setImageBitmap(renderedCard);
		}
		
		// Hides the upload progress and goes to the swipe list activity.
		if (message.equals("UploadSwipeTask"))
		{
			showProgress(false, "Uploading Swipe", 0);
			launchSwipeList();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Made before anything else in onCreate, so both proceed paths can pass it on.
		batchId = java.util.UUID.randomUUID().toString();
		
		String swipeId = this.getIntent().getStringExtra("swipeid");
		// An extra that is absent reads as null here.
		libraryPackage = this.getIntent().getStringExtra("lib");
		className = this.getIntent().getStringExtra("class");
		swipeOut = this.getIntent().getBooleanExtra("swipeout",  false);
		
		if (swipeOut)
		{
			setContentView(LayoutIds.activity_swipe_out);
			this.setTitle(Resources.title_activity_swipe_out);
		}
		else
		{
			setContentView(LayoutIds.activity_swipe_in);
			this.setTitle(Resources.title_activity_swipe_in);
		}
		
		database = AppSession.database;
		// The id comes from the "swipeid" extra. The card fields below are read from the loaded
		// swipe without a null check.
		swipeEvent = database.LoadSwipeEvent(swipeId);
		
		card = swipeEvent.Card;
		
		controllerCheckBox = (CheckBox)findViewById(ViewIds.chkSwipeInController);
		
		// Swipe out hides the controller option, but the checkbox is still read in proceed, where
		// it keeps whatever checked state it has.
		if (swipeOut)
		{
			controllerCheckBox.setVisibility(View.GONE);
		}

		
		accessControllerImage = (ImageView)findViewById(ViewIds.imgAccessController);
		accessControllerImage.setOnClickListener(new SwipeInCardClickListener(this));
		
		backButton = (Button)findViewById(ViewIds.btnBack);
		backButton.setOnClickListener(new SwipeInBackClickListener(this));
		
		// Rendering runs in the background and reports "RenderSmartCard" through onProgress when
		// the bitmap is ready.
		renderTask = new RenderCardTask(this, 
				card.Firstname, 
				card.Surname, 
				card.SentinelNumber, 
				card.getPrimarySponsor(), 
				card.getPhoto(), 
				card.IssueNumber, 
				card.CardType, 
				card.Title, 
				card.Top, 
				card.Bottom, 
				card.Foil,
				card.CSCSExpiryDate);
		
		renderTask.execute("");

		proceedButton = (Button)findViewById(ViewIds.btnProceed);
		proceedButton.setOnClickListener(new SwipeInProceedClickListener(this));
		
		messageView = (TextView)findViewById(ViewIds.tvACSwipeMessage);
		
		// Runs last, after messageView has been found, because showMessage writes to it.
		showCardStatus();
	}
}
