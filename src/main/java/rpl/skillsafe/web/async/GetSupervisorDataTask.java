/*
 * Runs the supervisor data download off the UI thread, stores the reply in Result and a Date form
 * of its download timestamp in SupervisorDataLastDownloaded, then reports TASKNAME to the listener
 * from onPostExecute. The execute() arguments are ignored, because the serial and last sync date
 * come from the constructor.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.SupervisorData;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Downloads supervisor data from the service, passing the serial and last sync date, and parses
 * its download timestamp.
 */
public class GetSupervisorDataTask extends AsyncTask<String, Integer, Object> {

	public static final String TASKNAME = "GetSupervisorData"; 
	
	private ProgressListener callback;
	private String url;
	private Context context;
	
	public Boolean FromQR;
	private Date lastSyncDate;
	private byte[] serial;
	
	public Date SupervisorDataLastDownloaded;
	
	/**
	 * pContext must implement ProgressListener; pFromQR is only stored for the caller to read
	 * back.
	 */
	public GetSupervisorDataTask(Context pContext, String pUrl, byte[] pSerial, Boolean pFromQR, Date pLastSyncDate) {
		context = pContext;
		callback = (ProgressListener) pContext;
		url = pUrl;
		
		serial = pSerial;
		lastSyncDate = pLastSyncDate;
		FromQR = pFromQR;
	}

	public JSONServiceException Exception;
	
	public SupervisorData Result;
	public String RawResult;
	
	protected String downloadSupervisorData(String... params) {
		
		try {
			Result = JSONServices.GetSupervisorData(context, url, serial, lastSyncDate);
			
			// SimpleDateFormat is created per call, and with no time zone set it parses in the
			// device's default zone even though the trailing Z is stripped.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// For a value shaped like yyyy-MM-ddTHH:mm:ss.fffffffZ, T becomes a space and Z is
				// dropped, and cutting the last 8 characters removes ".fffffff", leaving
				// yyyy-MM-dd HH:mm:ss. A null Result or timestamp throws here and falls into the
				// catch below.
				String tempResult = Result.SupervisorDataLastDownloaded.replace("T", " ").replace("Z", "");
				SupervisorDataLastDownloaded = sdf.parse(tempResult.substring(0, tempResult.length() - 8));
			} catch (Exception e) {
				//Parse error; default to very old date
				SupervisorDataLastDownloaded = new Date(Long.MIN_VALUE);
			}
		} catch (JSONServiceException e) {
			// On a service failure SupervisorDataLastDownloaded stays null rather than taking the
			// fallback date.
			Exception = e;
		}

		return "ok";
	}

	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return downloadSupervisorData(params);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		notifyCallback((String) tasksDownloaded);
	}
}
