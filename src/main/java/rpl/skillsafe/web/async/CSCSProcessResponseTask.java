/*
 * Sends the responses gathered for a list of card records, together with card and reader identity,
 * to a JSON service in the background and keeps the records it returns. The constructor stores the
 * list as commands. runInBackground, reached through doInBackground, passes the list on and sets
 * either Result or Exception. onPostExecute then signals completion to the listener by TASKNAME
 * alone.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class CSCSProcessResponseTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CSCSProcessResponse";
	
	private String url;
	private byte[] atr;
	private byte[] serial;
	private String stationId;
	private String readerId;
	private String readerDescription;
	private String mode;
	private ArrayList<CardRecord> commands;
	
	public JSONServiceException Exception;
	public String RawResult;
	public ArrayList<CardRecord> Result;
	
	public CSCSProcessResponseTask(Context iContext, String iUrl, byte[] iAtr, byte[] serial, String iStationId, String iReaderId, String iReaderDescription, String iMode, ArrayList<CardRecord> commandResponses) {
		
		context=iContext;
		callback=(ProgressListener)iContext;
		url=iUrl;
		atr=iAtr;
		this.serial=serial;
		stationId=iStationId;
		readerId=iReaderId;
		readerDescription=iReaderDescription;
		mode=iMode;
		// The list is held by reference, not copied, so the caller should not change it between
		// execute and completion.
		commands = commandResponses;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
		
		try {
			Result=JSONServices.CSCSProcessCommands(context, url, atr,serial, stationId, readerId, readerDescription, mode, commands);
		} catch (JSONServiceException e) {
			// Only JSONServiceException is caught, and Result then stays null, which is how a
			// listener can tell a failed exchange.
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
