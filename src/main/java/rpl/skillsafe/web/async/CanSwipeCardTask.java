/*
 * Asks a JSON service whether a card, identified by its serial and controller serial, may be
 * swiped at the given coordinates by a reader and sponsor, without blocking the UI thread.
 * runInBackground either unpacks the response into Result, ErrorInfo and SentinelNo or stores a
 * JSONServiceException. onPostExecute then calls the listener with TASKNAME so it can read those
 * fields.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.CanSwipeCardResponse;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class CanSwipeCardTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="CanSwipeCardTask";

	private String url;
	private String serialNumber;
	private String readerId;
	private String sponsorId;
	private String controllerSerial;
	private double latitude, longitude;
	private String sentinelNumber;
	
	public JSONServiceException Exception;
	public boolean Result;
	public String ErrorInfo;
	public int SentinelNo;
	
	public CanSwipeCardTask(Context iContext, String iUrl, String iSerialNumber, String iControllerSerial, double ilat, double ilong, String iReaderId, String iSponsorId, String iSentinelNumber) {
		
		context=iContext;
		callback=(ProgressListener)iContext;
		url=iUrl;
		serialNumber=iSerialNumber;
		controllerSerial=iControllerSerial;
		readerId=iReaderId;
		sponsorId=iSponsorId;
		latitude=ilat;
		longitude=ilong;
		sentinelNumber=iSentinelNumber;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
    	try {
			// Latitude and longitude are sent as the raw doubles given to the constructor; no
			// range check is made here.
			CanSwipeCardResponse csc=JSONServices.CanSwipeCard(context, url, serialNumber,controllerSerial,latitude,longitude, readerId, sponsorId);
			Result=csc.Result;
			ErrorInfo=csc.ErrorInfo;
			SentinelNo=csc.SentinelNumber;
		} catch (JSONServiceException e) {
			// On failure the primitive fields keep their defaults, so Result reads false and
			// SentinelNo reads 0; check Exception before trusting them.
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
