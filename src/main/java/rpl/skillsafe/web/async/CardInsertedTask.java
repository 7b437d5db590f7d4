package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Same flow as CSCSCardInsertedTask, but calls JSONServices.CardInserted and reports under
 * "CardInserted".
 */
public class CardInsertedTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CardInserted";
	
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
	
	public CardInsertedTask(Context iContext, String iuserId, byte[] IcardData, byte[] cardKey, String iterminalId, String ImerchantId, String cardSerialNumber, String IdeviceId) {
		
		context=iContext;
		// The context must implement ProgressListener, or construction fails with
		// ClassCastException.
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
		
		// On JSONServiceException, Result stays null and Exception is set. Callers must check
		// Exception first.
		try {
			Result=JSONServices.CardInserted(context, userId, cardData,cardKey, terminalId, merchantId, cardSerial, deviceId);
		} catch (JSONServiceException e) {
			Exception=e;
		}
		
		return "ok";
    }
    
    protected void notifyCompleted(String status){
    	// Completion is reported on the UI thread even after a failure.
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
