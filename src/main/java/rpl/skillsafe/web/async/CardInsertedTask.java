/*
 * Reports a newly inserted card's ATR and serial, plus station, reader and mode, to a JSON service
 * on a worker thread and collects the card records it returns. doInBackground calls
 * runInBackground, which fills Result or Exception. onPostExecute then passes TASKNAME to the
 * listener, which reads those fields.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class CardInsertedTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CardInserted";
	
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
	
	public CardInsertedTask(Context iContext, String iUrl, byte[] iAtr, byte[] serial, String iStationId, String iReaderId, String iReaderDescription, String iMode) {
		
		context=iContext;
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
			// The byte arrays are the caller's own arrays, held by reference, so they must not be
			// reused or changed before this call runs.
			Result=JSONServices.CardInserted(context, url, atr,serial, stationId, readerId, readerDescription, mode);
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
