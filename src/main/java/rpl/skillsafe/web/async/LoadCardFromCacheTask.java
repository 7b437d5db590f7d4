/*
 * Loads a card from the local database by QR code on a background thread and keeps it in Result.
 * It makes no network call; when onPostExecute runs, the listener is told TASKNAME. The database
 * adapter is supplied by the caller.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SentinelCard;

public class LoadCardFromCacheTask extends AsyncTask<String, Integer, Object> {

	//Constants

	public static final String NFCMODE = "NFC";
	public static final String QRMODE = "QR";
	public static final String TASKNAME = "LoadCardFromCache"; 
	
	//Constructor data
	private ProgressListener callback;

	private NetworkRailDatabaseAdapter database;
	private Context context;

	/**
	 * pContext must implement ProgressListener, or the cast throws ClassCastException.
	 */
	public LoadCardFromCacheTask(Context pContext, NetworkRailDatabaseAdapter pDatabase) {
		context = pContext;
		callback = (ProgressListener) pContext;
		database = pDatabase;
	}

	public String QRCode;
	public String Mode;
	
	public SentinelCard Result;
	public Exception Exception;

	protected String queryCard(String... cardData) {
		
		// Only the first argument is used, and it is kept in QRCode so the caller can see which
		// code was queried.
		QRCode = cardData[0];
		
		// Result is whatever LoadCardQR returns, and there is no catch around this call as there
		// is in the network tasks.
		Result = database.LoadCardQR(QRCode);
		
		// Returns null, so onPostExecute passes null to notifyCallback; casting null to String
		// does not throw, and notifyCallback ignores the value anyway.
		return null;
	}

	//Callback to inform the caller that the task is finished
	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return queryCard(params);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		notifyCallback((String) tasksDownloaded);
	}
}
