/*
 * Sends a card's ATR and serial, with station and reader details, to a JSON service off the UI
 * thread and hands the outcome back through public fields. The constructor captures every input.
 * doInBackground delegates to runInBackground, which stores the returned records in Result or the
 * service error in Exception. onPostExecute then gives the listener only TASKNAME, so the listener
 * has to read those fields from this instance to learn what happened.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class CSCSCardInsertedTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CSCSCardInserted";
	
	private String url;
	private byte[] atr;
	private byte[] serial;
	private String stationId;
	private String readerId;
	private String readerDescription;
	private String mode;
	
	public JSONServiceException Exception;
	public String RawResult;
	public ArrayList<CardRecord> Result;
	
	public CSCSCardInsertedTask(Context iContext, String iUrl, byte[] iAtr, byte[] serial, String iStationId, String iReaderId, String iReaderDescription, String iMode) {
		
		context=iContext;
		// The context must also implement ProgressListener, otherwise this cast throws
		// ClassCastException when the task is built.
		callback=(ProgressListener)iContext;
		url=iUrl;
		atr=iAtr;
		this.serial=serial;
		stationId=iStationId;
		readerId=iReaderId;
		readerDescription=iReaderDescription;
		mode=iMode;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
		
		try {
			Result=JSONServices.CSCSCardInserted(context, url, atr,serial, stationId, readerId, readerDescription, mode);
		} catch (JSONServiceException e) {
			Exception=e;
		}
		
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
    	notifyCompleted((String)result);
    }
}
