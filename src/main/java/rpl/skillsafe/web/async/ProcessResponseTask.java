/*
 * Sends a batch of card commands to the service in the background, together with the card's ATR
 * and serial and the station and reader details. It keeps the returned records in Result, or the
 * error in Exception, then notifies the listener with TASKNAME. All inputs come from the
 * constructor, and execute() arguments are ignored.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/**
 * Sends card commands with the card ATR, serial and reader details to the service, and
 * keeps the returned records.
 */
public class ProcessResponseTask extends AsyncTask<String, Integer, Object> {

	public static final String TASKNAME = "ProcessResponse"; 
	
	private ProgressListener callback;
	private String url;
	private Context context;
	
	private byte[] atr;
	private byte[] serial;
	private String stationId;
	private String readerId;
	private String readerDescription;
	private String mode;
	private ArrayList<CardRecord> commands;
	
	public ProcessResponseTask(
		Context pContext, 
		String pUrl, 
		byte[] pAtr,
		byte[] pSerial,
		String pStationId,
		String pReaderId,
		String pReaderDescription,
		String pMode,
		ArrayList<CardRecord> pCommands
	) {
		// pContext must implement ProgressListener, or the cast throws.
		context = pContext;
		callback = (ProgressListener) pContext;
		url = pUrl;
		atr = pAtr;
		serial = pSerial;
		stationId = pStationId;
		readerId = pReaderId;
		readerDescription = pReaderDescription;
		mode = pMode;
		// The list is stored by reference, not copied, so changes the caller makes to it before
		// the background call reads it end up in the request.
		commands = pCommands;
	}

	public JSONServiceException Exception;
	
	public ArrayList<CardRecord> Result;
	public String RawResult;
	
	protected String processCommands(String... params) {
		
		try {
			
			// The command list and the device details all travel in the same single request;
			// Result holds whatever list the service returns.
			Result = JSONServices.ProcessCommands(
				context, 
				url, 
				atr,
				serial,
				stationId, 
				readerId, 
				readerDescription, 
				mode, 
				commands
			);
			
	
		} catch (JSONServiceException e) {
			// On failure Result stays null and Exception holds the error.
			Exception = e;
		}

		return "ok";
	}

	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return processCommands(params);
	}

	@Override
	protected void onPostExecute(Object tasksDownloaded) {
		// The cast holds because processCommands always returns a String.
		notifyCallback((String) tasksDownloaded);
	}
}
