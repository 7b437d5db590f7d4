package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Runs one JSONServices.CSCSCardInserted call off the UI thread. The caller reads Result or
 * Exception from the public fields once onProgress reports TASKNAME.
 */
public class CSCSCardInsertedTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CSCSCardInserted";
	
	private String userId;
	private byte[] cardData;
	private byte[] cardKey;
	private String terminalId;
	private String merchantId;
	private String cardSerial;
	private String deviceId;
	
	public JSONServiceException Exception;
	public String RawResult;
	public ArrayList<CardRecord> Result;
	
	public CSCSCardInsertedTask(Context iContext, String iuserId, byte[] IcardData, byte[] cardKey, String iterminalId, String ImerchantId, String cardSerialNumber, String IdeviceId) {
		
		context=iContext;
		// The context must implement ProgressListener, or this cast throws ClassCastException when
		// the task is built.
		callback=(ProgressListener)iContext;
		userId=iuserId;
		cardData=IcardData;
		this.cardKey=cardKey;
		terminalId=iterminalId;
		merchantId=ImerchantId;
		cardSerial=cardSerialNumber;
		deviceId=IdeviceId;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
		
		// A JSONServiceException is kept in Exception rather than thrown, so Result stays null on
		// failure. Callers must check Exception first.
		try {
			Result=JSONServices.CSCSCardInserted(context, userId, cardData,cardKey, terminalId, merchantId, cardSerial, deviceId);
		} catch (JSONServiceException e) {
			Exception=e;
		}
		
		// The status string is ignored by notifyCompleted, so completion is always reported,
		// success or not.
		return "ok";
    }
    
    protected void notifyCompleted(String status){
    	// Runs on the UI thread after the background work. Only the task name is passed, so the
    	// listener identifies the finished task by TASKNAME.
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
