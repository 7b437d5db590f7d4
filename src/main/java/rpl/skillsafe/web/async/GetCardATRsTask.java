/*
 * Retrieves a list of card ATR byte arrays from a JSON service on a worker thread and stores it in
 * Result, or stores the service error in Exception. onPostExecute then notifies the listener with
 * TASKNAME so it can read those fields.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class GetCardATRsTask extends AsyncTask<Integer, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="GetCardATRsTask";
	
	private String url;
	
	public JSONServiceException Exception;
	public ArrayList<byte[]> Result;
	
	
	public GetCardATRsTask(Context iContext, String iUrl) {
		
		context=iContext;
		// The context must implement ProgressListener, or construction fails with
		// ClassCastException.
		callback=(ProgressListener)iContext;
		url=iUrl;
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(Integer... args) {
    	try {
    		Result=JSONServices.GetATRS(context, url) ;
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
