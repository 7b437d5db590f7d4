package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.HeartBeatInfo;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Sends a standard heartbeat off the UI thread. This is the non-CSCS counterpart of
 * CSCSDoHeartBeatTask.
 */
public class DoHeartBeatTask extends AsyncTask<Integer, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public final static String TASKNAME="DoHeartBeatTask";
	
	public JSONServiceException Exception;
	public HeartBeatInfo Result;

	private String userId;
	private String deviceId;
	private String terminalId;
	private String merchantId;
	private String serialNo;
	private String appVersion;	
	
	public DoHeartBeatTask(Context iContext, String iuserId, String iterminalId, String IdeviceId, String ImerchantId, String IappVersion, String IserialNo) {
		
		context=iContext;
		// The context must implement ProgressListener, or this cast throws ClassCastException.
		callback=(ProgressListener)iContext;
		userId=iuserId;
		deviceId=IdeviceId;
		terminalId=iterminalId;
		serialNo=IserialNo;
		merchantId=ImerchantId;
		appVersion=IappVersion;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(Integer... args) {
    	// A failure sets Exception and leaves Result null. The listener must check both.
    	try {
    		Result=JSONServices.DoHeartbeat(context, userId,  terminalId,deviceId, merchantId, appVersion,serialNo) ;
		} catch (JSONServiceException e) {
			Exception=e;
		}
		return "ok";
    }
    
    protected void notifyCompleted(String status){
    	// Reported on the UI thread with TASKNAME only.
    	callback.onProgress(TASKNAME);
    }
    
    @Override
    protected Object doInBackground(Integer... params) {
    	return runInBackground(params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
    	notifyCompleted((String)result);
    }
}
