package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.CanSwipeCardResponse;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Asks the service whether the card may be swiped. The answer lands in Result, ErrorInfo and
 * SentinelNo.
 */
public class CanSwipeCardTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CanSwipeCardTask";

	private String userId;
	private String terminalId;
	private String merchantId;
	private String cardSerial;
	private String deviceId;
	private double latitude, longitude;
	private String cardType;
	
	public JSONServiceException Exception;
	public boolean Result;
	public String ErrorInfo;
	public int SentinelNo;
	
	public CanSwipeCardTask(Context iContext, String iuserId, String iterminalId, String IdeviceId, double ilat, double ilong, String iTransId, String ImerchantId, String cardSerialNumber) {
		
		context=iContext;
		// The context must implement ProgressListener, or this cast throws ClassCastException.
		callback=(ProgressListener)iContext;
		userId=iuserId;
		terminalId=iterminalId;
		deviceId=IdeviceId;
		merchantId=iTransId;
		cardSerial=ImerchantId;
		latitude=ilat;
		longitude=ilong;
		cardType=cardSerialNumber;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
    	// On JSONServiceException, Result keeps its default false and SentinelNo keeps 0. Check
    	// Exception before treating false as a refusal.
    	try {
			CanSwipeCardResponse csc=JSONServices.CanSwipeCard(context, userId, terminalId,deviceId,latitude,longitude, merchantId, cardSerial);
			Result=csc.Result;
			ErrorInfo=csc.ErrorInfo;
			SentinelNo=csc.SentinelNumber;
		} catch (JSONServiceException e) {
			Exception=e;
		}
		
		return "ok";
    }
    
    protected void notifyCompleted(String status){
    	// Called on the UI thread with TASKNAME only, regardless of the outcome.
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
