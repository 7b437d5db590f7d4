/*
 * Shows a checked card's swipe and uploads that single swipe event as soon as the screen is
 * created. The back button starts disabled and is enabled in one of two ways: straight away when
 * the session reports no network, or when the upload task reports progress under its own name. The
 * back click listener then closes the screen.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.UploadSwipeTask;

public class CardCheckDisplayActivity extends CardDisplayBaseActivity
{

    private Button backButton;

    private UploadSwipeTask uploadTask;

    // Uploads the displayed swipe when the session reports a connection
    private void uploadSwipe()
    {
        if( ((AppSession)this.getApplicationContext()).isNetworkConnected())
        {
            showProgress(true, "Uploading Swipe", 0);
            // The upload task takes a list, so the one displayed swipe is wrapped in a single-item
            // list.
            ArrayList<SwipeEvent> uploadList = new ArrayList<SwipeEvent>();
            uploadList.add(swipeEvent);
            uploadTask = new UploadSwipeTask(this, SettingsStore.getCurrentUrl(this), uploadList, AppSession.database,  SettingsStore.getOrCreateReaderId(this));
            uploadTask.execute("");
        }
        else
        {
            backButton.setEnabled(true);
        }
    }

    final void closeScreen()
    {
        finish();
    }

    @Override
    public void onProgress(String progressDescription)
    {
        super.onProgress(progressDescription);
        // Only the upload task's completion name ends the wait; other progress names leave the
        // progress display and button as they are.
        if(progressDescription.equals("UploadSwipeTask"))
        {
            showProgress(false, "Uploading Swipe", 0);
            backButton.setEnabled(true);
        }
    }

    @Override
    public void onError(String errMsg)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so that any view lookup made by the base onCreate finds this
        // layout.
        setContentView(LayoutIds.activity_card_check_display);

        super.onCreate(savedInstanceState);

        backButton = (Button)findViewById(ViewIds.btnBack);
        backButton.setEnabled(false);
        backButton.setOnClickListener (new CardCheckDisplayClickListener(this));

        uploadSwipe();
    }
}
