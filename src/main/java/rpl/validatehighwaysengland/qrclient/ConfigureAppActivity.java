/*
 * Configures the app from a scanned QR code whose text is treated as a configuration URL. The scan
 * button's handler receives this activity, and startQrScanner opens the scanner. onActivityResult
 * takes the scanned text and, only when the device is online, passes it to fetchConfig. That
 * starts a GetAppConfigTask, and onProgress handles the name "ConfigureAppByQR" by reading the
 * task's Exception and Result. On a non-null result the settings are written to SettingsStore, the
 * task is dropped, and the start-up screen replaces this one. The configTask field is the state
 * shared by fetchConfig, onProgress and saveConfig.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.DialogActivity;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.ConfigSetting;
import rpl.skillsafe.qrlibrary.ZBarScannerActivity;
import rpl.skillsafe.web.GetAppConfigResponse;
import rpl.skillsafe.web.async.GetAppConfigTask;

public class ConfigureAppActivity extends DialogActivity  implements ErrorListener, ProgressListener {

	/**
	 * Set in onCreate and again in onResume when null; onActivityResult reads it for the network
	 * check.
	 */
	protected AppSession appSession;

	private Button scanQrButton;
	private Button proceedButton;
	
	TextView syncServiceUrlText;
	
	/**
	 * Stores the settings from the current config task result
	 */
	private void saveConfig(GetAppConfigResponse config) 
	{
		// Reads configTask.Result rather than the config parameter, so it must run before
		// configTask is set to null, as onProgress does. Twelve values are saved, each wrapped in
		// a ConfigSetting whose Value alone goes to the matching SettingsStore save method.
		ConfigSetting syncServiceUrl = new ConfigSetting();
		syncServiceUrl.Value = configTask.Result.SyncServiceURL;
		SettingsStore.saveCurrentUrl(this, syncServiceUrl.Value);
		
		ConfigSetting cscsUrl = new ConfigSetting();
		cscsUrl.Value = configTask.Result.CSCSURL;
		SettingsStore.saveCscsUrl(this, cscsUrl.Value);
		
		ConfigSetting skillSafeAid = new ConfigSetting();
		skillSafeAid.Value = configTask.Result.SkillSafeAID;
		SettingsStore.saveSkillsafeAid(this, skillSafeAid.Value);
		
		ConfigSetting skillSafeForCscsAid = new ConfigSetting();
		skillSafeForCscsAid.Value = configTask.Result.SkillSafeForCSCSAID;
		SettingsStore.saveSkillsafeForCscsAid(this, skillSafeForCscsAid.Value);
		
		ConfigSetting skillSafeCardTypes = new ConfigSetting();
		skillSafeCardTypes.Value = configTask.Result.SkillSafeCardTypes;
		SettingsStore.saveSkillsafeCardTypes(this, skillSafeCardTypes.Value);
		
		ConfigSetting cscsCardTypes = new ConfigSetting();
		cscsCardTypes.Value = configTask.Result.CSCSCardTypes;
		SettingsStore.saveCscsCardTypes(this, cscsCardTypes.Value);
		
		ConfigSetting skillSafeMacReadKey = new ConfigSetting();
		skillSafeMacReadKey.Value = configTask.Result.SkillSafeMACReadKey;
		SettingsStore.saveSkillsafeMacReadKey(this, skillSafeMacReadKey.Value);
		
		ConfigSetting skillSafeSessionReadKey = new ConfigSetting();
		skillSafeSessionReadKey.Value = configTask.Result.SkillSafeSessionReadKey;
		SettingsStore.saveSkillsafeSessionReadKey(this, skillSafeSessionReadKey.Value);
		
		ConfigSetting skillSafeForCscsMacReadKey = new ConfigSetting();
		skillSafeForCscsMacReadKey.Value = configTask.Result.SkillSafeForCSCSMACReadKey;
		SettingsStore.saveSkillsafeForCscsMacReadKey(this, skillSafeForCscsMacReadKey.Value);
		
		ConfigSetting skillSafeForCscsSessionReadKey = new ConfigSetting();
		skillSafeForCscsSessionReadKey.Value = configTask.Result.SkillSafeForCSCSSessionReadKey;
		SettingsStore.saveSkillsafeForCscsSessionReadKey(this, skillSafeForCscsSessionReadKey.Value);
		
		ConfigSetting cscsMacReadKey = new ConfigSetting();
		cscsMacReadKey.Value = configTask.Result.CSCSMACReadKey;
		SettingsStore.saveCscsMacReadKey(this, cscsMacReadKey.Value);
		
		ConfigSetting cscsSessionReadKey = new ConfigSetting();
		cscsSessionReadKey.Value = configTask.Result.CSCSSessionReadKey;
		SettingsStore.saveCscsSessionReadKey(this, cscsSessionReadKey.Value);
	}

	/**
	 * Holds the running or finished task so onProgress can read its Exception and Result; set to
	 * null after a successful configuration.
	 */
	protected GetAppConfigTask configTask;
	
	/**
	 * Replaces any earlier task in configTask and starts a new asynchronous fetch from the given
	 * URL; the outcome arrives later through onProgress, not as a return value.
	 */
	final void fetchConfig(String url)
	{
		//Fetch application configuration
        configTask = new GetAppConfigTask(this, url);
        configTask.execute();
	}
	
	@Override
	public void onError(String error) {
	}

	@Override
	public void onProgress(String msg) 
	{
		if (msg.equals("ConfigureAppByQR"))
        {
			showProgress(false, "Processing QR Code",  0);
			
        	// A reported exception and an empty result show the same message, since in both cases
        	// there is no config to save.
        	if (configTask.Exception==null)
        	{
            	if (configTask.Result!=null)
            	{

            		//Save our app configuration settings
            		saveConfig(configTask.Result);
            		
            		//Delete our configure app task now
					configTask = null;
            		
            		//Open start up activity
            		startActivity(new Intent(this, StartUpActivity.class));
            		// Finishing removes this screen from the back stack, so Back from the start-up
            		// screen does not return to configuration.
            		finish();
            	}
            	else
            	{
                    showMessageDialog("Unable to Configure App", "The server did not respond with config data. Please check the URL.");
            	}
        	}
            else
            {
            	showMessageDialog("Unable to Configure App", "The server did not respond with config data. Please check the URL.");
        	}
        }
	}
	
	
	
	
	
	
	
    /**
     * Start the QR Code Scanner
     */
	public void startQrScanner()
	{
		
        try
        {
                // The scanner is only started when the device reports a camera; request code 0 is
                // one of the codes onActivityResult handles.
                if (hasCamera() == true)
                {
                		//Open the camera scanner
                		Intent scanIntent = new Intent(this, ZBarScannerActivity.class);
                		int[] scanModes = new int[] { 64 };
                		scanIntent.putExtra("SCAN_MODES", scanModes);

                		startActivityForResult(scanIntent, 0);
                }
                else
                {
                        Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
                }
        }
        catch (Exception e)
        {
                // Any exception while building or starting the scan intent is shown as a toast
                // instead of propagating.
                Toast.makeText(this,e.getMessage(), 30).show();
        }
	}
	
    /**
     * Returns true if the device has a camera
     */
    public boolean hasCamera()
    {
            boolean hasCamera = false;
            
            try 
            {
                    // An exception from the package manager is shown as a toast and treated as no
                    // camera, so hasCamera then returns false.
                    hasCamera = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            } 
            catch (Exception e)
            {
                    Toast.makeText(this,e.getMessage(), 30).show();
            }

            return hasCamera;
    }	
	
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Request codes 0 and 1 share one path; a scan that does not return RESULT_OK falls
	        // through with nothing shown.
	        switch (requestCode) {
	                // QR Code Scan
		        case 0:
	                case 1:
	                {
	                        if (resultCode == RESULT_OK) 
	                        {
	                        	// The scanned text is used unchanged as the configuration URL.
	                        	String qrResult = data.getStringExtra("SCAN_RESULT");
	                        	
	                        	// The progress indicator is shown before the network check and
	                        	// hidden again on the offline path; when online, onProgress hides
	                        	// it once the fetch result arrives.
	                        	showProgress(true, "Processing QR Code",  0);
	                            
	                            
	                            if (appSession.isNetworkConnected() == true)
	                            {
                                    fetchConfig(qrResult);	                            	
	                            }
	                            else
	                            {
	                            	showProgress(false, "Processing QR Code",  0);
	                            	showMessageDialog("Unable to configure app", "App must be online");
	                            }
	                        }
	                        break;
	                }
	        }
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_app);
		
		appSession = (AppSession) this.getApplicationContext();
		
		scanQrButton = (Button)findViewById(R.id.btnQRCode);
		scanQrButton.setOnClickListener(new ConfigureAppQrCodeClickHandler(this));

		syncServiceUrlText = (TextView)findViewById(R.id.txtSyncServiceURL);
		
		proceedButton = (Button)findViewById(R.id.btnProceed);
		proceedButton.setOnClickListener(new ConfigureAppSaveClickHandler(this));
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onResume() {
        // Reacquires the application session if the field is empty, since onActivityResult reads
        // it without a null check.
        if (appSession == null) {
            appSession = (AppSession) this.getApplicationContext();
        }

        super.onResume();
	}
	

    
    
}
