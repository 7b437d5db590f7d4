/*
 * Downloads the list of deny reasons in the background and copies it into Result, then notifies
 * the listener with TASKNAME from onPostExecute. A service failure is kept in Exception instead of
 * being thrown.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.DenyReason;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class LoadDenyReasonsTask extends AsyncTask<String, Integer, Object> {

	public static final String TASKNAME = "LoadDenyReasonsTask";
	
	private ProgressListener callback;
	private String url;
	private Context context;

	/**
	 * pContext must implement ProgressListener, or the cast throws.
	 */
	public LoadDenyReasonsTask(Context pContext, String pUrl) {
		context = pContext;
		callback = (ProgressListener) pContext;
		url = pUrl;
	}

	public JSONServiceException Exception;
	public ArrayList<DenyReason> Result;

	protected String loadDenyReasons(String... params) {
		
		try {
			// The first execute() argument is forwarded to the service unchanged.
			DenyReason[] denyReasons = JSONServices.ListDenyReasons(context, url, params[0]);
			
			// A null reply leaves Result null, but an empty array gives an empty list, so the
			// caller can tell "no reply" from "no reasons". Three reasons, for example, give a
			// list of three in the same order.
			if (denyReasons != null) {
				Result = new ArrayList<DenyReason>();				
				
				for (int i = 0; i < denyReasons.length; i++) {
					Result.add(denyReasons[i]);
				}
			}
		} catch (JSONServiceException e) {
			// On failure Result stays null.
			Exception = e;
		}

		return "ok";
	}

	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadDenyReasons(params);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		notifyCallback((String) tasksDownloaded);
	}
}
