/*
 * Runs a heartbeat call to a JSON service on a worker thread, sending the station, reader and user
 * data captured by the constructor. doInBackground hands off to runInBackground, which puts the
 * returned HeartBeatInfo in Result or a JSONServiceException in Exception. onPostExecute then
 * reports just TASKNAME to the listener, which has to inspect those fields.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.HeartBeatInfo;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class CSCSDoHeartBeatTask extends AsyncTask<Integer, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public final static String TASKNAME="CSCSDoHeartBeatTask";
	
	public JSONServiceException Exception;
	public HeartBeatInfo Result;

	private String url;
	private String stationDescription;
	private String stationId;
	private String readerId;
	private String userData;
	private String readerDescription;	

	public CSCSDoHeartBeatTask(Context iContext, String iUrl, String iStationId, String iStationDescription, String iReaderId, String iReaderDescription, String iUserData) {
		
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
    		
    		// The argument order differs from the constructor's, with station id before station
    		// description here; both are Strings, so reordering either list would swap the values
    		// without a compile error.
    		Result=JSONServices.CSCSDoHeartbeat(context, url, stationId,stationDescription, readerId, readerDescription,userData) ;
    		
    	} catch (JSONServiceException e) {
				Exception=e;
		}
		// The status is fixed and notifyCompleted ignores it, so success or failure shows only in
		// whether Result or Exception is set.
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
