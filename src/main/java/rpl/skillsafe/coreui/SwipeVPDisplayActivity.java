/*
 * Visitor pass version of the swipe review screen. onCreate checks that the pass is not cancelled,
 * is within its dates and is for the current site. If all three hold, Confirm and Deny appear, and
 * a visitor swipe out confirms at once. Otherwise only an OK button bound to the pass status
 * handler remains. Confirming records the swipe and marks the pass in or out locally. Denying
 * records a type and a reason. Either way the single swipe is then uploaded, and the screen
 * finishes when that upload reports or when there is no network.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.fragments.DenyReasonDialogFragment;
import rpl.skillsafe.model.DenyReason;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.UploadSwipeTask;

public class SwipeVPDisplayActivity extends DisplayVPBaseActivity implements ErrorListener, ProgressListener
{
	protected DenyReasonDialogFragment reasonsDialog;
	
	private NetworkRailDatabaseAdapter database;
	private Button confirmButton;
	private Button denyButton;
	/**
	 * Results of the base class validity checks, kept as fields.
	 */
	Boolean notCancelled, withinDates, forCurrentSite;
	
	/**
	 * Reached from onError after a deny reason has been picked in the reasons dialog.
	 */
	private void denyVisitorSwipeSite(String reasonId, String result) 
	{
	    swipeEvent.SwipeType = "Visitor Access Denied - Site";
	    swipeEvent.SwipeConfirmed = false;
		swipeEvent.SwipeResult = result;
		swipeEvent.DenyReasonID = reasonId;
		
		database.UpdateSwipeConfirmation(swipeEvent.SwipeID, swipeEvent.SwipeConfirmed, reasonId, result, swipeEvent.SwipeType);
		uploadSwipe();
	}
	
	/**
	 * Records a denial as the "Visitor Access Denied" type with the given reason and result, then
	 * uploads it.
	 */
	final void denyVisitorSwipe(String reasonId, String result) 
	{
	    swipeEvent.SwipeType = "Visitor Access Denied";
	    swipeEvent.SwipeConfirmed = false;
		swipeEvent.SwipeResult = result;
		swipeEvent.DenyReasonID = reasonId;
		
		database.UpdateSwipeConfirmation(swipeEvent.SwipeID, swipeEvent.SwipeConfirmed, reasonId, result, swipeEvent.SwipeType);
		uploadSwipe();
	}
	
	/**
	 * The confirmation is saved first, and then the pass state changes only for the two visitor
	 * swipe types.
	 */
	final void confirmVisitorSwipe()
	{
		swipeEvent.SwipeConfirmed = true ;		
		database.UpdateSwipeConfirmation(swipeEvent.SwipeID, swipeEvent.SwipeConfirmed, null, null, null);
		
		// A swipe with no visitor pass attached is still confirmed and uploaded, with no pass
		// update.
		if (swipeEvent.VP != null)
		{
			if (swipeEvent.SwipeType.equals("Visitor Swipe In"))
			{
				database.SwipeIn_VP(swipeEvent.VP.VisitorPassID);
			}
			else if (swipeEvent.SwipeType.equals("Visitor Swipe Out"))
			{
				database.SwipeOut_VP(swipeEvent.VP.VisitorPassID);
			}
		}
		
		uploadSwipe();
	}
	
	private UploadSwipeTask uploadTask;
	
	private void uploadSwipe()
	{
		// With no network the swipe stays only in the local database and the screen closes at
		// once.
		if (((AppSession) getApplicationContext()).isNetworkConnected())
		{
			// upload swipe to server
  		    showProgress(true, "Uploading Swipe", 0);

  			ArrayList<SwipeEvent> swipes = new ArrayList<SwipeEvent>();
  			swipes.add(swipeEvent);
  			
  			uploadTask = new UploadSwipeTask(this, SettingsStore.getCurrentUrl(this), swipes, AppSession.database, SettingsStore.getOrCreateReaderId(this));
  			uploadTask.execute("");
        }
  		else
  		{
  			finish();
  		}
	}
	
	@Override  
	public void onError(String message)
	{
		// A screen made again finds the dialog that is still showing.
		if (reasonsDialog == null)
			reasonsDialog = (DenyReasonDialogFragment) getSupportFragmentManager().findFragmentByTag("reasonsdialog");
        // Closing the dialog with no reason chosen records nothing.
        if (reasonsDialog.selectedReason != null) 
        {
        	denyVisitorSwipeSite(reasonsDialog.selectedReason.ReasonID, reasonsDialog.selectedReason.ReasonDescription);
        }
        
        reasonsDialog.dismiss();
        reasonsDialog = null;
	}
	
	@Override  
	public void onProgress(String message)
	{
		// Any task name other than "UploadSwipeTask" is ignored.
		if (message.equals("UploadSwipeTask"))
		{
			showProgress(false, "Uploading Swipe", 0);
			finish();
		}
	}
	
	/**
	 * The tag "reasonsdialog" is how onError finds the dialog again after the activity is rebuilt.
	 */
	protected void showDenyReasons()
	{
		ArrayList<DenyReason> denyReasons = database.List_DenyReasons();
		FragmentManager fragmentManager = getSupportFragmentManager();									
		reasonsDialog = new DenyReasonDialogFragment(this, denyReasons);
        reasonsDialog.setCancelable(false);
        reasonsDialog.show(fragmentManager, "reasonsdialog");

	}
	
	@Override
    public void onBackPressed() 
    {
		// override to prevent the default back action
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		setContentView(LayoutIds.activity_swipe_tvpdisplay);
	    super.onCreate(savedInstanceState);
	    database = AppSession.database;	    
	    // The base class checks run again in the condition below, so it decides on fresh results
	    // rather than on these fields.
	    notCancelled = super.isNotCancelled();	    
	    withinDates = super.isWithinDates();
	    forCurrentSite = super.isForCurrentSite();
	    
	    // All three checks must pass before the operator can confirm.
	    if( super.isNotCancelled() && super.isWithinDates() && super.isForCurrentSite())
	    {	    	
	    	confirmButton = (Button)findViewById(ViewIds.btnConfirmSwipe);
		    confirmButton.setOnClickListener(new SwipeVPDisplayConfirmClickListener(this));
	    	
	    	denyButton = (Button)findViewById(ViewIds.btnDenySwipe);
		    denyButton.setOnClickListener(new SwipeVPDisplayDenyClickListener(this));
		    
		    //if this is a Swipe Out, just confirm the swipe straight away
		    if (swipeEvent.SwipeType.equals("Visitor Swipe Out"))
			{
		    	// A visitor swipe out needs no operator choice. The buttons are hidden and the
		    	// confirmation and upload start at once.
		    	confirmButton.setVisibility(View.GONE);
				denyButton.setVisibility(View.GONE);
				
				confirmVisitorSwipe();
			}
	    }
	    else
	    {
		    // A failed check leaves only an OK button, wired to the pass status handler.
		    confirmButton = (Button)findViewById(ViewIds.btnConfirmSwipe);
			confirmButton.setVisibility(View.GONE);
			denyButton = (Button)findViewById(ViewIds.btnDenySwipe);
			denyButton.setText(getResources().getString(Resources.swipe_button_ok_label));
			denyButton.setOnClickListener(new SwipeVPDisplayPassStatusClickListener(this));
	    }		    
    }
}
