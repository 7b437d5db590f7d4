/*
 * Shows a visitor pass check and uploads the check's swipe as soon as the screen opens. The back
 * button stays disabled until the upload reports through onProgress, and if there is no network
 * the screen finishes at once.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.UploadSwipeTask;

public class VPCheckDisplayActivity extends DisplayVPBaseActivity implements ProgressListener
{
	private Button backButton;
	
	private UploadSwipeTask uploadTask;
	
	private void uploadSwipe()
	{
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
	
	final void closeActivity()
	{
		finish();
	}
	
	@Override  
	public void onProgress(String message)
	{
		if (message.equals("UploadSwipeTask"))
		{
			showProgress(false, "Uploading Swipe", 0);
			// Closing is only possible from here on, after the upload has finished.
			backButton.setEnabled(true);
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		setContentView(LayoutIds.activity_tvpcheck_display);
		super.onCreate(savedInstanceState);
		
		backButton = (Button)findViewById(ViewIds.btnBack);
		// Disabled before the upload starts, so the screen cannot close in the middle of the
		// upload.
		backButton.setEnabled(false);
		backButton.setOnClickListener(new VPCheckDisplayClickListener(this));
	    
		uploadSwipe();
    }
}
