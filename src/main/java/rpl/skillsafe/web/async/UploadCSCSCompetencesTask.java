/*
 * Sends one card number's competence data to the server off the UI thread, then tells the host
 * listener by task name. A JSONServiceException is kept in the public Exception field instead of
 * being thrown, so the host should check that field when notified. Any other exception is not
 * caught here.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class UploadCSCSCompetencesTask extends AsyncTask<String, Integer, String>{
	private ProgressListener host;
	public static final String TASKNAME = "UploadCSCSCompetencesTask";
	private String url;
	private String competenceData;
	private String cardNumber;
	private Context context;
	
	/**
	 * Stays null on success; it is set only when the upload throws JSONServiceException.
	 */
	public JSONServiceException Exception;	
		
	public UploadCSCSCompetencesTask(Context activity,String url,String cardNumber,String competences){
		context = activity;
		host = (ProgressListener)activity;
		this.url = url;
		competenceData = competences;
		this.cardNumber = cardNumber;
	}
	
	protected String uploadCompetences(String... params) {	
		try{
			JSONServices.UploadCSCSCompetences(context, url, cardNumber, competenceData);
		}catch(JSONServiceException jex){
			Exception = jex;
		}
		// Returns "ok" even after a failure, so the Exception field is the only sign of an error.
		return "ok";
	}
	
	@Override
	protected String doInBackground(String... params) {
		return uploadCompetences(params);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		notifyFinished(result);
	}
	
	protected void notifyFinished(String result){
		host.onProgress(TASKNAME);
	}	
}
