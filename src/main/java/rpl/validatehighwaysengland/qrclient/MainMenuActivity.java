/*
 * Shows the main menu for the card in AppSession's current swipe and hides options when that
 * card's CanSwipeCards flag is false. Each button gets a handler class that receives this
 * activity, whose package-private open methods start the matching screens. A connectivity label is
 * kept current by registering this activity as a status listener with the application session
 * under a random key per instance. The activity also listens for the broadcast name that
 * confirmExitSupervisor passes to its dialog. Listener registration is paired across onCreate and
 * onDestroy, and receiver registration across onResume and onPause.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.UUID;

import rpl.skillsafe.card.NetworkStatus;
import rpl.skillsafe.card.StatusListener;
import rpl.skillsafe.coreui.AboutActivity;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.AwardCompetencesActivity;
import rpl.skillsafe.coreui.NfcForegroundActivity;
import rpl.skillsafe.coreui.PendingCompetencesActivity;
import rpl.skillsafe.coreui.SessionCardDisplayActivity;
import rpl.skillsafe.coreui.ShowSwipeHistoryActivity;
import rpl.skillsafe.coreui.SwipeInActivity;

public class MainMenuActivity extends 	NfcForegroundActivity implements StatusListener 
{
    private Button showCardButton;
    private Button checkCardButton;
    private Button swipeInButton;
    private Button swipeOutButton;
    private Button selectProjectsButton;
    private Button awardCompetencesButton;
    private Button pendingCompetencesButton;
    private Button cardHistoryButton;
    private Button exitSupervisorButton;
    private Button aboutButton; 
    private Button closeAppButton;
    
    /**
     * Registered only while the activity is resumed, for the same broadcast name that
     * confirmExitSupervisor passes to its dialog.
     */
    private BroadcastReceiver exitReceiver = new MainMenuConfirmExitReceiver(this);
    
    private TextView onlineStatusView;
    
    /**
     * A fresh random key per activity instance, so each instance adds and removes its status
     * listener under its own key.
     */
    private String sessionId = UUID.randomUUID().toString();
    
    
	private void setupButtons() 
	{
		
    	// Close app is hidden in every case; the other rules depend on the card in AppSession's
    	// current swipe.
    	closeAppButton.setVisibility(View.GONE);
		
    	//Hide the buttons if we cant swipe cards
		if (AppSession.getCurrentSwipe() != null 
				&& AppSession.getCurrentSwipe().Card != null)
		{
			//If we can't swipe cards then hide the card check button
			if (AppSession.getCurrentSwipe().Card.CanSwipeCards == false)
			{
				checkCardButton.setVisibility(View.GONE);
			}
			
			//If we cannot swipe cards then hide the swipe in/out buttons
			if (AppSession.getCurrentSwipe().Card.CanSwipeCards == false)
			{
				swipeInButton.setVisibility(View.GONE);
				swipeOutButton.setVisibility(View.GONE);
				selectProjectsButton.setVisibility(View.GONE);
			}
			else
			{
				if (AppSession.getProjectSupervisorsEnabled() == true)
				{
					selectProjectsButton.setVisibility(View.GONE);
				}
			}
			
			//If we cannot swipe cards then hide the card swipe history button
			if (AppSession.getCurrentSwipe().Card.CanSwipeCards == false)
			{
				cardHistoryButton.setVisibility(View.GONE);
			}
			
		}
	}
	
	final void openSwipeHistory()
	{
		//Open swipe history activity
		Intent i = new Intent(this, ShowSwipeHistoryActivity.class);
        startActivity(i);
	}
	
	final void openSwipeIn()
	{
		//Open swipe in activity
		Intent i = new Intent(this, SwipeInActivity.class);
		// Needs a non-null current swipe. The lib and class extras pass this package's
		// SwipeListActivity name as strings to SwipeInActivity.
		i.putExtra("swipeid",AppSession.getCurrentSwipe().SwipeID);
		i.putExtra("lib", "rpl.validatehighwaysengland.qrclient");
		i.putExtra("class", "rpl.validatehighwaysengland.qrclient.SwipeListActivity");
		i.putExtra("swipeout",false);
        startActivity(i);
	}
	
	final void openSwipeOut()
	{
		//Open swipe in activity for swiping out
		Intent i = new Intent(this, SwipeInActivity.class);
		// Same extras as openSwipeIn except that swipeout is true.
		i.putExtra("swipeid",AppSession.getCurrentSwipe().SwipeID);
		i.putExtra("lib", "rpl.validatehighwaysengland.qrclient");
		i.putExtra("class", "rpl.validatehighwaysengland.qrclient.SwipeListActivity");
		i.putExtra("swipeout",true);
        startActivity(i);
	}
	
	
	final void openSiteSelection()
	{
		//Open site and project selection
		Intent i = new Intent(this, SelectSiteAndProjectActivity.class);
        startActivity(i);
	}
	
	
	final void openAwardCompetences()
	{
		//Open award competences activity
		Intent i = new Intent(this, AwardCompetencesActivity.class);
		// Needs a non-null current swipe; the same lib and class strings as the swipe screens are
		// passed.
		i.putExtra("swipeid",AppSession.getCurrentSwipe().SwipeID);
		i.putExtra("lib", "rpl.validatehighwaysengland.qrclient");
		i.putExtra("class", "rpl.validatehighwaysengland.qrclient.SwipeListActivity");
        startActivity(i);		
	}
	
	
	final void openPendingCompetences()
	{
		//Open pending competences activity
		Intent i = new Intent(this, PendingCompetencesActivity.class);
		// Unlike the award and swipe screens, no swipeid extra is sent here.
		i.putExtra("lib", "rpl.validatehighwaysengland.qrclient");
		i.putExtra("class", "rpl.validatehighwaysengland.qrclient.SwipeListActivity");
        startActivity(i);		
	}
	
	
	final void openCheckCard()
	{
		//Open card check activity
		Intent i = new Intent(this, CheckCardActivity.class);
        startActivity(i);
	}

	final void confirmExitSupervisor()
	{
		// The third argument is the broadcast name exitReceiver listens for, so the dialog's
		// broadcast is only received while this screen is resumed.
		showMessageDialogWithBroadcast("Are you sure?", "Click OK to exit current card swiper. Cancel otherwise.", "ConfirmExitSupervisor");
	}
	
	

	
	final void openAbout()
	{
		//Open about screen
		Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
	}

	final void openSessionCard()
	{
		//Open session card file
        Intent swipeIntent = new Intent(this, SessionCardDisplayActivity.class);
        swipeIntent.putExtra("swipeid",AppSession.getCurrentSwipe().SwipeID);
        startActivity(swipeIntent);
	}

	
	@Override
	public void onStatus(String status) 
	{
		// The view is null until onCreate looks it up, and that lookup happens after this activity
		// is added as a listener, so a status arriving in between is skipped.
		if (onlineStatusView!=null)
		{
			onlineStatusView.setText(status);
			
			// Only the exact text "Not connected to Internet" turns the label red; any other
			// status is shown in green.
			if (status.equals("Not connected to Internet")==true)
			{
				onlineStatusView.setTextColor(Color.RED);
			}
			else
			{
				onlineStatusView.setTextColor(Color.GREEN);
			}
		}
	}

	

	
    
    

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        
        
        
        AppSession s = (AppSession) this.getApplicationContext();
        
        // Removed in onDestroy under the same sessionId.
        s.addListener(sessionId, this);
        
        showCardButton = (Button)findViewById(R.id.btnShowCard);
        checkCardButton = (Button) findViewById(R.id.btnCheckCard);
        swipeInButton = (Button) findViewById(R.id.btnSwipeIn);
        swipeOutButton = (Button) findViewById(R.id.btnSwipeOut);
        selectProjectsButton = (Button) findViewById(R.id.btnSelectProjects);
        awardCompetencesButton = (Button) findViewById(R.id.btnAwardCompetences);
        pendingCompetencesButton = (Button) findViewById(R.id.btnPendingCompetences);
        cardHistoryButton = (Button) findViewById(R.id.btnCardHistory);
        exitSupervisorButton  = (Button) findViewById(R.id.btnExitSupervisor);
        aboutButton  = (Button) findViewById(R.id.btnAbout);
        closeAppButton  = (Button) findViewById(R.id.btnCloseApp);
        // Runs before the click handlers are attached, so hidden buttons still get handlers.
        setupButtons();
        
        showCardButton.setOnClickListener(new MainMenuShowCardClickHandler(this));
        checkCardButton.setOnClickListener(new MainMenuCheckCardClickHandler(this));
        swipeInButton.setOnClickListener(new MainMenuSwipeInClickHandler(this));
        swipeOutButton.setOnClickListener(new MainMenuSwipeOutClickHandler(this));
        selectProjectsButton.setOnClickListener(new MainMenuSelectProjectsClickHandler(this));
        awardCompetencesButton.setOnClickListener(new MainMenuAwardCompetencesClickHandler(this));
        pendingCompetencesButton.setOnClickListener(new MainMenuPendingCompetencesClickHandler(this));
        cardHistoryButton.setOnClickListener(new MainMenuCardHistoryClickHandler(this));
        exitSupervisorButton.setOnClickListener(new MainMenuExitSupervisorClickHandler(this));
        aboutButton.setOnClickListener(new MainMenuAboutClickHandler(this));
        closeAppButton.setOnClickListener(new MainMenuNoOpClickHandler(this));
        
        onlineStatusView = (TextView)findViewById(R.id.tvOnline);
        
        // The initial label uses the same red and green rule as onStatus.
        String status = NetworkStatus.getNetworkStatusText(this);
        onlineStatusView.setText(status);
        
        if (status.equals("Not connected to Internet")==true)
        {
        	onlineStatusView.setTextColor(Color.RED);
        }
        else
        {
        	onlineStatusView.setTextColor(Color.GREEN);
        }
        
        
    }
    
    
    @Override
    protected void onDestroy() 
    {
            AppSession s = (AppSession) this.getApplicationContext();
            s.removeListener(sessionId);
            super.onDestroy();
    }

    @Override
    protected void onPause()
    {
    	
    	// Must pair with the registration in onResume, because Android throws
    	// IllegalArgumentException when unregistering a receiver that is not registered.
    	unregisterReceiver(exitReceiver);
        super.onPause();
    }
    
    
    @Override
    protected void onResume()
    {

            super.onResume();
     
            registerReceiver(exitReceiver, 
                    new IntentFilter("ConfirmExitSupervisor"));

    }

    
}
