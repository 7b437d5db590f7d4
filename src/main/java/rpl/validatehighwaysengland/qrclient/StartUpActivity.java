package rpl.validatehighwaysengland.qrclient;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.DialogActivity;
import rpl.skillsafe.coreui.SavedCardStore;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.CSCSDoHeartBeatTask;
import rpl.skillsafe.web.async.DoHeartBeatTask;
import rpl.skillsafe.web.async.GetCardATRsTask;
import rpl.skillsafe.web.async.LoadDenyReasonsTask;
import rpl.skillsafe.web.async.RefreshCacheTask;
import rpl.skillsafe.web.async.UploadSwipeTask;

/**
 * Start-up screen.
 * If no server is configured goes to the configure activity,
 * otherwise contacts the server and refreshes local data when connected.
 */
public class StartUpActivity extends DialogActivity implements ProgressListener {

	public TextView statusText;
	private GetCardATRsTask cardAtrsTask;
	private DoHeartBeatTask heartBeatTask;
	private UploadSwipeTask uploadSwipeTask;
	private LoadDenyReasonsTask denyReasonsTask;
	private RefreshCacheTask refreshCacheTask;
	private CSCSDoHeartBeatTask cscsHeartBeatTask;
	private int completedSteps;
	/**
	 * The four counted steps are the ATR load, deny reasons, cache refresh and swipe upload. The
	 * heartbeats are not counted.
	 */
	private int expectedSteps = 4; //cache, upload, denyreasons, cardatrs
	private int failureCount = 0;

	/**
	 * Loads the cache from the server
	 */
	private void refreshCache(){
		refreshCacheTask  = new RefreshCacheTask(this, SettingsStore.getCurrentUrl(this), SettingsStore.getFourteenDaysInMillis(), SettingsStore.getFourWeeksInMillis(), AppSession.database);
		refreshCacheTask.execute(SettingsStore.getOrCreateInstallId(this));
	}

	/**
	 * Loads the database encryption libs - must be called before you open the database
	 */
	private void loadDatabaseLibs(){
		SQLiteDatabase.loadLibs(this);
	}

	/**
	 * Goes to the configuration activity.
	 */
	private void goToConfigure(){
		startActivity(new Intent(this, ConfigureAppActivity.class));
		finish();
	}

	/**
	 * Goes to the present card activity if the conditions are OK
	 * (all tasks complete)
	 */
	private void finishStartupIfDone(){
		// Startup moves on only once every counted step has reported back, whether it passed or
		// failed.
		if(completedSteps == expectedSteps){
			if(failureCount > 0){
				// Startup is not blocked by failures. They only raise a notice.
				Toast.makeText(this, "Connectivity Issues occurred on startup", 10).show();
			}

			startActivity(new Intent(this, PresentCardActivity.class));
			finish();
		}
	}

	private void loadDenyReasons() {
		// Passes the last update time so the server can send only changes.
		String lastUpdated = AppSession.database.Get_DenyReasons_LastUpdated();
		denyReasonsTask = new LoadDenyReasonsTask(this, SettingsStore.getCurrentUrl(this));
		denyReasonsTask.execute(lastUpdated);
	}

	/**
	 * Gets a list of card ATRs from the server to enable offline card reading
	 */
	private void loadCardAtrs() {
		cardAtrsTask = new GetCardATRsTask(this, SettingsStore.getCurrentUrl(this));
		// The steps run one after another, each started by the previous one's completion:
		// heartbeat, CSCS heartbeat, ATRs, deny reasons, cache, upload.
		cardAtrsTask.execute(0);
	}

	/**
	 * Performs a heartbeat with the server to ensure there is communication between the device and the server.
	 */
	private void doHeartBeat(){
		heartBeatTask = new DoHeartBeatTask(this, SettingsStore.getCurrentUrl(this),SettingsStore.getAppVersionString(this), getPackageName(), SettingsStore.getOrCreateReaderId(this),
				SettingsStore.getDeviceModel(this), SettingsStore.getOsVersion(this));
		heartBeatTask.execute();
	}

	private void doCscsHeartBeat(){
		cscsHeartBeatTask = new CSCSDoHeartBeatTask(this, SettingsStore.getCscsUrl(this),SettingsStore.getAppVersionString(this), getPackageName(), SettingsStore.getOrCreateReaderId(this),
				SettingsStore.getDeviceModel(this), SettingsStore.getOsVersion(this));
		cscsHeartBeatTask.execute();
	}

	/**
	 * Loads all swipes from the database that still need to be uploaded and uploads them
	 */
	private void uploadSwipes(){
		NetworkRailDatabaseAdapter adapter = AppSession.database;

		//Get the IDs of swipes not yet uploaded
		ArrayList<String> swipeIDs = adapter.ListNotUpoadedSwipeEvents();

		//Load each swipe
		ArrayList<SwipeEvent> events = new ArrayList<SwipeEvent>();
		for(String swipeID : swipeIDs){
			SwipeEvent event = adapter.LoadSwipeEvent(swipeID);
			events.add(event);
		}

		//create task and execute
		uploadSwipeTask = new UploadSwipeTask(this, SettingsStore.getCurrentUrl(this), events, AppSession.database, SettingsStore.getOrCreateReaderId(this));
		uploadSwipeTask.execute("");
	}

	@Override
	public void onProgress(String source) {

		if (source.equals("LoadDenyReasonsTask")) {
			// A null result with no exception leaves the stored reasons as they are but still logs
			// success.
			if (denyReasonsTask.Exception == null) {
				// Write denyreasons to the database
				if (denyReasonsTask.Result != null) {
					AppSession.database.Update_DenyReasons(denyReasonsTask.Result, SettingsStore.getCurrentTimeMillis());
				}


				AppSession.logInfo("Deny Reasons Updated Successfully", null);
			} else {
				AppSession.logError("Error updating deny reasons", denyReasonsTask.Exception.getMessage());
				failureCount ++;
			}

			denyReasonsTask = null;
			completedSteps++;
			statusText.setText("Deny Reasons Refreshed...");

			// The cache refresh runs whether or not the deny reasons loaded, so the chain always
			// reaches its end.
			refreshCache();
		}
		if(source.equals("GetCardATRsTask")){
			if(cardAtrsTask.Exception == null){
				AppSession.setCardAtrs(cardAtrsTask.Result);
				SavedCardStore cardStore = new SavedCardStore(this);
				cardStore.saveCards(cardAtrsTask.Result);
				AppSession.logInfo("ATRs Loaded Successfully", null);
			}
			else{
				AppSession.logError("Error loading ATRs", cardAtrsTask.Exception.getMessage());
				failureCount++;
			}

			cardAtrsTask = null;
			completedSteps ++;
			statusText.setText("ATRs Loaded...");

			loadDenyReasons();

		}
		if(source.equals("DoHeartBeatTask")){

			if(heartBeatTask.Exception == null){
				statusText.setText("Loading Configuration...");
				AppSession.logInfo("Heartbeat Successful", null);
			}
			else{
				AppSession.logInfo("Error performing heartbeat", heartBeatTask.Exception.getMessage());
				failureCount++;
			}

			heartBeatTask = null;
			statusText.setText("Heartbeat Complete...");
			doCscsHeartBeat();
		}

		if(source.equals("CSCSDoHeartBeatTask")){
			if(cscsHeartBeatTask.Exception == null){
				statusText.setText("Loading Configuration...");
				AppSession.logInfo("CSCS Heartbeat Successful", null);
			}
			else{
				AppSession.logInfo("Error performing cscs heartbeat", cscsHeartBeatTask.Exception.getMessage());
				failureCount++;
			}

			cscsHeartBeatTask = null;
			statusText.setText("CSCS Heartbeat Complete...");
			loadCardAtrs();
		}

		if(source.equals("UploadSwipeTask")){

			if(uploadSwipeTask.Exception == null){
				completedSteps ++;
				statusText.setText("Swipes Uploaded...");
				AppSession.logInfo("Swipes Uploaded Successfully", null);
			}
			else{
				AppSession.logError("Error uploading swipes", uploadSwipeTask.Exception.getMessage());
				// A failed upload still counts as done so startup cannot stall.
				completedSteps ++;
				failureCount++;
			}
			finishStartupIfDone();
		}

		if(source.equals("RefreshCacheTask")){
			if(refreshCacheTask.Exception == null){
				completedSteps ++;
				statusText.setText("Cache Refreshed...");
				AppSession.logInfo("Cache Refreshed Successfully", null);
				uploadSwipes();
			}
			else{
				AppSession.logError("Error refreshing cache", refreshCacheTask.Exception.getMessage());
				completedSteps ++;
				failureCount++;
				//still run the last step so start-up can complete
				uploadSwipes();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up);

		// The encryption libraries must load before the database adapter below opens.
		loadDatabaseLibs();
		//set defaults
		SettingsStore.setDefaults(this);
		String device = Build.DEVICE;

		//Create the app level database instance.
		if(AppSession.database == null){
			AppSession.database = new NetworkRailDatabaseAdapter(this, SettingsStore.getOrCreateInstallId(this));
			AppSession.database.open();
		}

		completedSteps = 0;

		statusText = (TextView)findViewById(R.id.tvStartupMessage);
		statusText.setText("Contacting Server...");
		AppSession ourSession= (AppSession)getApplicationContext();
		AppSession.logTag = "Validate QR Client";
		AppSession.debugMode = false;
		if(ourSession.isNetworkConnected()
				&& SettingsStore.getCurrentUrl(this) != null ){
			//attempt heartbeat
			doHeartBeat();
		}
		else{
			// Offline, or with no server set, the ATRs saved earlier are used and all steps are
			// marked complete.
			AppSession.setCardAtrs(new SavedCardStore(this).loadCards());
			completedSteps = expectedSteps;
			// With no server URL, the configure screen opens instead of the card screen.
			if(SettingsStore.getCurrentUrl(this) == null){
				//go to configure
				goToConfigure();
			}
			else{
				//go without uploading and refreshing cache
				finishStartupIfDone();
			}

		}
	}
}
