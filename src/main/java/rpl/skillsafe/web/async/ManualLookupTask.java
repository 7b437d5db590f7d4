package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.ManualLookupResult;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Searches cards by the details given to the constructor and stores the matches in Result.
 */
public class ManualLookupTask extends AsyncTask<Integer, Integer, Object> {

	public static final String TASKNAME = "ManualLookupTask"; 
	
	private ProgressListener callback;
	private String accessToken;
	private String cardNumber;
	private Context context;
	private String employerId;
	private String surname;
	private String forename;
	private String dateOfBirth;

	/**
	 * Surname precedes employerId here, but the service call takes forename, dateOfBirth and
	 * employerId in a different order; keep the argument order in step with each signature.
	 */
	public ManualLookupTask(Context pContext, String pAccessToken, String pCardNumber, String pSurname, String pEmployerId, String pForename, String pDateOfBirth) {
		callback = (ProgressListener) pContext;
		context = pContext;
		accessToken = pAccessToken;
		cardNumber = pCardNumber;
		surname = pSurname;
		employerId = pEmployerId;
		forename = pForename;
		dateOfBirth = pDateOfBirth;
	}

	public JSONServiceException Exception;
	public ArrayList<ManualLookupResult> Result;

	/**
	 * The varargs argument is ignored; all search terms come from the constructor.
	 */
	protected String runLookup(Integer... percentage) {
		
		try {
			Result = JSONServices.ManualLookup(context, accessToken, cardNumber, surname, forename, dateOfBirth, employerId);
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
		// Execute must be called with no arguments or an Integer[], or this cast fails.
		return runLookup(percentage);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		notifyCallback((String) tasksDownloaded);
	}
}
