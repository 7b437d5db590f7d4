/*
 * Runs a manual card search on a background thread, using the search fields given to the
 * constructor. It stores the service's matches in Result, or the error in Exception, and then
 * reports TASKNAME to the listener. The Integer execute() arguments are never used.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.ManualLookupResult;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class ManualLookupTask extends AsyncTask<Integer, Integer, Object> {

	public static final String TASKNAME = "ManualLookupTask"; 
	
	private ProgressListener callback;
	private String url;
	private String initial;
	private Context context;
	private String niNumber;
	private String surname;
	private String sentinelNumber;
	private String dateOfBirth;

	/**
	 * Surname precedes niNumber here, but the service call takes sentinelNumber, dateOfBirth and
	 * niNumber in a different order; keep the argument order in step with each signature.
	 */
	public ManualLookupTask(Context pContext, String pUrl, String pInitial, String pSurname, String pNiNumber, String pSentinelNumber, String pDateOfBirth) {
		// The cast requires pContext to implement ProgressListener, or it throws
		// ClassCastException.
		callback = (ProgressListener) pContext;
		context = pContext;
		url = pUrl;
		initial = pInitial;
		surname = pSurname;
		niNumber = pNiNumber;
		sentinelNumber = pSentinelNumber;
		dateOfBirth = pDateOfBirth;
	}

	public JSONServiceException Exception;
	/**
	 * Holds exactly what ManualLookup returns; it stays null when the call throws.
	 */
	public ArrayList<ManualLookupResult> Result;

	/**
	 * The percentage arguments are ignored; every search criterion comes from the fields set in
	 * the constructor.
	 */
	protected String runLookup(Integer... percentage) {
		
		try {
			// The criteria are sent as given, with no trimming or checks for empty values here.
			Result = JSONServices.ManualLookup(context, url, initial, surname, sentinelNumber, dateOfBirth, niNumber);
		} catch (JSONServiceException e) {
			Exception = e;
		}

		return "ok";
	}

	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(Integer... percentage) {
		return runLookup(percentage);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		notifyCallback((String) tasksDownloaded);
	}
}
