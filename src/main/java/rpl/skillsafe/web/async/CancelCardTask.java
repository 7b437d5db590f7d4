/*
 * Holds a card id and service URL for a card cancellation step and, after the background step
 * returns "ok", notifies the listener with TASKNAME on the UI thread.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.CancelCardInfo;
import rpl.skillsafe.web.JSONServiceException;

public class CancelCardTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CancelCard";
	
	private String url;
	private byte[] cardId;
	
	public JSONServiceException Exception;
	public CancelCardInfo Result;
	public String RawResult;
	
	public CancelCardTask(Context iContext, String iUrl, byte[] cardId) {
		
		context=iContext;
		// This cast fails at construction with ClassCastException if the context does not
		// implement ProgressListener.
		callback=(ProgressListener)iContext;
		url=iUrl;
		this.cardId=cardId;
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
		
		return "ok";
    }
    
    protected void notifyCompleted(String status){
    	callback.onProgress(TASKNAME);
    }
    
    @Override
    protected Object doInBackground(String... params) {
    	return runInBackground(params);
    }
    
    @Override
    protected void onPostExecute(Object result) {
    	// The cast is to String because runInBackground's value comes back through doInBackground
    	// typed as Object.
    	notifyCompleted((String)result);
    }
}
