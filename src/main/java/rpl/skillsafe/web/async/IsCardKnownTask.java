/*
 * Asks the service whether a card is known, off the UI thread, then stores the answer in Result
 * and reports TASKNAME to the listener when done.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class IsCardKnownTask extends AsyncTask<String, Integer, Object> {

	public static final String TASKNAME = "IsCardKnown"; 
	
	private ProgressListener callback;
	private String url;
	private Context context;
	
	/**
	 * pContext must implement ProgressListener, or the cast throws.
	 */
	public IsCardKnownTask(Context pContext, String pUrl) {
		context = pContext;
		callback = (ProgressListener) pContext;
		url = pUrl;
	}

	public JSONServiceException Exception;
	
	/**
	 * Reads false both when the service says the card is unknown and when the call failed, so the
	 * caller must check Exception to tell them apart.
	 */
	public boolean Result;
	
	protected String checkCardKnown(String... params) {
		
		try {
			// The first execute() argument is the card identifier that is sent.
			Result = JSONServices.IsCardKnown(context, url, params[0]);
		} catch (JSONServiceException e) {
			Exception = e;
		}

		return "ok";
	}

	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return checkCardKnown(params);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		notifyCallback((String) tasksDownloaded);
	}
}
