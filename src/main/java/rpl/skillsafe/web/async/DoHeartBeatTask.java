/*
 * Performs a heartbeat call to a JSON service off the UI thread, sending the station, reader and
 * user data stored by the constructor. runInBackground, entered from doInBackground, fills Result
 * with the HeartBeatInfo or Exception with the service error. onPostExecute then gives the
 * listener only TASKNAME.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.HeartBeatInfo;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class DoHeartBeatTask extends AsyncTask<Integer, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public final static String TASKNAME="DoHeartBeatTask";
	
	public JSONServiceException Exception;
	public HeartBeatInfo Result;

	private String url;
	private String stationDescription;
	private String stationId;
	private String readerId;
	private String userData;
	private String readerDescription;	
	
	public DoHeartBeatTask(Context iContext, String iUrl, String iStationId, String iStationDescription, String iReaderId, String iReaderDescription, String iUserData) {
		
		context=iContext;
		callback=(ProgressListener)iContext;
		url=iUrl;
		stationDescription=iStationDescription;
		stationId=iStationId;
		userData=iUserData;
		readerId=iReaderId;
		readerDescription=iReaderDescription;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(Integer... args) {
    	try {
    		// Only JSONServiceException is caught here; any other exception escapes
    		// doInBackground, AsyncTask then does not run onPostExecute, and the listener is never
    		// told.
    		Result=JSONServices.DoHeartbeat(context, url,  stationId,stationDescription, readerId, readerDescription,userData) ;
		} catch (JSONServiceException e) {
			Exception=e;
		}
		return "ok";
    }
    
    protected void notifyCompleted(String status){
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
