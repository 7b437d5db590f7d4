/*
 * Fetches the latest card data for a card number in the background and leaves it in public fields
 * for the listener. The listener receives only TASKNAME through onProgress when onPostExecute
 * runs. Besides the main card and competence data, it keeps the CSCS card and competence data and
 * the card type from the same reply.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.CardDataWithQuals;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

public class GetLatestCardDataByCardNumberTask extends AsyncTask<String, Integer, Object> {

	//Constants
	public static final String TASKNAME = "GetLatestCardDataByCardNumber"; 

	//Constructor data
	private ProgressListener callback;
	private String url;
	private Context context;
	private boolean includePhoto;

	public String XMLData = null;
	public String CSCSXMLData = null;
	
	public boolean FromManualLookup;
	
	/**
	 * pContext must implement ProgressListener, or the cast throws ClassCastException;
	 * pIncludePhoto is passed on to the service call.
	 */
	public GetLatestCardDataByCardNumberTask(Context pContext, String pUrl, boolean pFromManualLookup, boolean pIncludePhoto) {
		context = pContext;
		callback = (ProgressListener) pContext;
		url = pUrl;
		FromManualLookup = pFromManualLookup;
		includePhoto = pIncludePhoto;
	}

	public JSONServiceException Exception;
	
	public String Result;

	public String CardType;
	
	public String SentinelNo;
	public String SerialNumber;
	public byte[] PhotoData;
	public String CompetenceData;
	public String CSCSCompetenceData;
	public Bitmap Thumbnail;
	
	public String RawResult;

	protected String fetchLatestCardData(String... cardNumber) {
		
		try {
			// Stored before the service call so the caller can see which number was requested even
			// when the call throws.
			SentinelNo = cardNumber[0];
			
			CardDataWithQuals cardData = JSONServices.GetLatestCardDataByCardNumber(context, url, SentinelNo, includePhoto);
			if (cardData != null) {
			
				// Hyphens are dropped in the same way as in the QR task, so serials from both
				// lookups compare alike.
				SerialNumber = cardData.SerialNumber.replace("-", "");
				
				XMLData = cardData.CardData;
				CompetenceData = cardData.CompetenceData;
				
				CSCSXMLData = cardData.CSCSCardData;
				CSCSCompetenceData = cardData.CSCSCompetenceData;
				
				// Unlike the QR task there is no default photo: a card without one gets an empty
				// photo, which is drawn as none.
				PhotoData = cardData.Photo == null ? new byte[0] : Base64.decode(cardData.Photo, Base64.DEFAULT);
				
				// Result and CardType are set only when data came back; on JSONServiceException
				// both stay null and Exception holds the error.
				Result = "Success";
				CardType = cardData.CardType;
			}
		} catch (JSONServiceException e) {
			Exception = e;
		}

		return "ok";
	}

	//Callback to inform the caller that the task is finished
	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchLatestCardData(params);
	}

	@Override
	protected void onPostExecute(Object cardData) {
		// The cast holds because fetchLatestCardData always returns a String.
		notifyCallback((String) cardData);
	}
}
