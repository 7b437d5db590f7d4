/*
 * Shows a worker card swipe and lets the operator confirm or deny it, or acknowledge a swipe that
 * has already failed. Intent extras decide the mode. With no errorinfo, Confirm and Deny are wired
 * up, and swipe-out and award swipes confirm at once. With errorinfo, only an OK button remains.
 * Every confirm or deny path writes the result to the local database and then uploads the single
 * swipe. The activity finishes when that upload reports through onProgress, or right away when
 * there is no network.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.fragments.DenyReasonDialogFragment;
import rpl.skillsafe.model.DenyReason;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.UploadSwipeTask;

public class SwipeCardDisplayActivity extends CardDisplayBaseActivity implements ProgressListener
{
	protected DenyReasonDialogFragment reasonsDialog;
	
	
	private Button confirmButton;
	private Button denyButton;
	
	/**
	 * errorInfo being null is the test for a successful swipe. autoDenyReasonId is read from the
	 * intent here but is not used in this class.
	 */
	String errorInfo, autoDenyReasonId;
	private String messageInfo;
	/**
	 * A Boolean filled from getBooleanExtra with a false default, so it is never null once
	 * onCreate has run.
	 */
	private Boolean awardCompetence;	
	private String scheduledCompsMessage;
	
	/**
	 * Used for plain denials. The site variant differs only in the SwipeType it records.
	 */
	final void denySwipe(String reasonId, String result) 
	{
		swipeEvent.SwipeType = "Access Denied";
		swipeEvent.SwipeConfirmed = false ;
		swipeEvent.SwipeResult = result ;
		swipeEvent.DenyReasonID = reasonId;
		
		// The local record is updated before the upload starts, so the outcome is kept even if the
		// upload never finishes.
		database.UpdateSwipeConfirmation(swipeEvent.SwipeID, swipeEvent.SwipeConfirmed, swipeEvent.DenyReasonID, swipeEvent.SwipeResult, swipeEvent.SwipeType);
		uploadSwipe();
	}
	
	/**
	 * Reached from onError once a deny reason has been picked in the reasons dialog.
	 */
	private void denySwipeSite(String reasonId, String result) 
	{
		swipeEvent.SwipeType = "Access Denied - Site";
		swipeEvent.SwipeConfirmed = false ;
		swipeEvent.SwipeResult = result ;
		swipeEvent.DenyReasonID = reasonId;
		
		database.UpdateSwipeConfirmation(swipeEvent.SwipeID, swipeEvent.SwipeConfirmed, swipeEvent.DenyReasonID, swipeEvent.SwipeResult, swipeEvent.SwipeType);
		uploadSwipe();
	}
	

	
	final void confirmSwipe() 
	{
		swipeEvent.SwipeConfirmed = true ;
		// Nulls are passed for reason, result and type, and the in-memory SwipeType stays as
		// loaded.
		database.UpdateSwipeConfirmation(swipeEvent.SwipeID, swipeEvent.SwipeConfirmed, null, null, null);
		uploadSwipe();
	}
		
	private UploadSwipeTask uploadTask;
	
	private void uploadSwipe() 
	{
		// With no network the swipe stays only in the local database and the screen closes without
		// a progress dialog.
		if (((AppSession) getApplicationContext()).isNetworkConnected())
		{
			// upload swipe to server
  		    showProgress(true, "Uploading Swipe", 0);

  		    //uploads the swipe
  		  	ArrayList<SwipeEvent> swipes = new ArrayList<SwipeEvent>();
  		  	swipes.add(swipeEvent);
  		  	
  		  	// The task reports back through onProgress using its task name, "UploadSwipeTask".
  		  	uploadTask = new UploadSwipeTask(this, SettingsStore.getCurrentUrl(this), swipes, AppSession.database, SettingsStore.getOrCreateReaderId(this));
  			uploadTask.execute("");
  			
			}
			else
			finish();
	}
	
	@Override  
	public void onError(String message)
	{
		// A screen made again finds the dialog that is still showing.
		if (reasonsDialog == null)
			reasonsDialog = (DenyReasonDialogFragment) getSupportFragmentManager().findFragmentByTag("reasonsdialog");
        // If the dialog closed with no reason chosen, the swipe is left as it was and the dialog
        // is dismissed.
        if (reasonsDialog.selectedReason != null) 
        {
        	denySwipeSite(reasonsDialog.selectedReason.ReasonID, reasonsDialog.selectedReason.ReasonDescription);
        }
        
        reasonsDialog.dismiss();
        reasonsDialog = null;
	}
	
	@Override  
	public void onProgress(String message)
	{
		// message is the name of the task
		super.onProgress(message);
		
		// Other task names are left to the base class handling above.
		if (message.equals("UploadSwipeTask"))
		{
			showProgress(false, "Uploading Swipe", 0);
			
			if (awardCompetence)
			{
		        // Only award swipes show an upload error. A message dialog appears first and the
		        // screen finishes after it; otherwise the screen finishes at once.
		        if (uploadTask.ErrorInfo != null && !uploadTask.ErrorInfo.equals(""))
				{
		        	showMessageDialogThenFinish(getString(Resources.unable_to_award_competence), uploadTask.ErrorInfo, this);
		        }
		        else
		        {
		        	finish();
		        }
		    }
		    else
		    {
		    	finish();
		    }
		}
	}
	
	protected void showDenyReasons()
	{
		// Reasons come from the local database each time the dialog opens.
		ArrayList<DenyReason> denyReasons = database.List_DenyReasons();
		
		FragmentManager fragmentManager = getSupportFragmentManager();									
		// The tag is what lets onError find this dialog again after the activity is rebuilt.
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
		setContentView(LayoutIds.activity_swipe_display_card);
		super.onCreate(savedInstanceState);
		
		// Extras that are absent read as null, and each null skips its dialog or branch below.
		errorInfo = this.getIntent().getStringExtra("errorinfo");
		autoDenyReasonId = this.getIntent().getStringExtra("autodenyreasonid");
	    messageInfo = this.getIntent().getStringExtra("messageinfo");	    
	    awardCompetence = this.getIntent().getBooleanExtra("awardCompetence", false);
	    scheduledCompsMessage = this.getIntent().getStringExtra("scheduledCompsMessage");

	    // When both messages are present, both dialogs are requested, the competences one first.
	    if (scheduledCompsMessage != null)
	    {
	    	showMessageDialog("Pending Site-Based Competences", scheduledCompsMessage);
	    }
	    
	    if (messageInfo != null)
	    {
	    	showMessageDialog("Authority To Work", messageInfo);
	    }

	    // A null errorInfo means success and leads to the confirm and deny layout; any other value
	    // leads to the failure layout.
	    if (errorInfo == null)
		{
	    	// successful swipe	    	
			confirmButton = (Button)findViewById(ViewIds.btnConfirmSwipe);
			if (awardCompetence)
		    {
		    	confirmButton.setText(Resources.swipe_button_award_label);
		    }
				
			confirmButton.setOnClickListener(new SwipeCardDisplayConfirmClickListener(this));
			
			denyButton = (Button)findViewById(ViewIds.btnDenySwipe);
			if (awardCompetence)
		    {
		    	denyButton.setText(Resources.swipe_button_donotaward_label);
		    }
			
			denyButton.setOnClickListener(new SwipeCardDisplayDenyClickListener(this));
			
			//if this is a Swipe Out, just confirm the swipe straight away
			if (swipeEvent.SwipeType.equals("Swipe Out") || swipeEvent.SwipeType.equals("Cardless Swipe Out")
					|| swipeEvent.SwipeType.equals("Award Competence") || swipeEvent.SwipeType.equals("Cardless Award Competence"))
			{
				// For these four swipe types the operator is never asked. The buttons are hidden
				// and confirmSwipe starts the upload at once.
				confirmButton.setVisibility(View.GONE);
				denyButton.setVisibility(View.GONE);
				confirmSwipe();
			}
		}
		else
		{
			// fail swipe
			if (!errorInfo.equals("Card Cancelled") && !errorInfo.equals("Card Expired") && !errorInfo.equals("Card Expired in CSCS")
					&& !errorInfo.equals("Person Suspended") && !errorInfo.equals("Invalid Competences For Site")
					&& !errorInfo.equals("No Sponsor"))
			{	
				// For the listed card and site statuses no extra dialog is shown. Any other error
				// text is shown under the title "Swipe In Denied".
				showMessageDialog("Swipe In Denied", errorInfo);		
			}
		
			// On failure the confirm button is hidden and the deny button becomes an OK that runs
			// the auto-deny handler.
			confirmButton = (Button)findViewById(ViewIds.btnConfirmSwipe);
			confirmButton.setVisibility(View.GONE);
			denyButton = (Button)findViewById(ViewIds.btnDenySwipe);
			denyButton.setText(getResources().getText(Resources.swipe_button_ok_label));
			denyButton.setOnClickListener(new SwipeCardDisplayAutoDenyClickListener(this));
		}
	}	
}
