/*
 * Runs a list of card records through CommandProcessor against a smart card reader in the
 * background, then reports completion to the listener. runInBackground sets Success from
 * processCommands and exposes the list as Result only on success. A CardException goes to
 * Exception. IsCSCS is only carried along for the listener to read.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardException;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.card2.CommandProcessor;
import rpl.skillsafe.card2.SmartCardReader;

public class CommandProcessorTask extends AsyncTask<String, Integer, Object> {

	private ProgressListener callback;
	private ArrayList<CardRecord> commands;
	private SmartCardReader commandSource;
	
	public final static String TASKNAME="CommandProcessor";
	
	public CardException Exception;
	public ArrayList<CardRecord> Result;
	public boolean Success;
	public Boolean IsCSCS;

	public CommandProcessorTask(Context iContext, ArrayList<CardRecord> icmds, SmartCardReader input, Boolean cscs) {
		
		callback=(ProgressListener)iContext;
		commands = icmds;
		commandSource = input;
		IsCSCS= cscs;
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
    	
		try {
			Success=CommandProcessor.processCommands(commands, commandSource);
			// Result is the same list that was passed in, so whatever processCommands wrote into
			// those records is visible through it.
			if (Success)
				Result=commands;
		} catch (CardException e) {
			Exception=e;
		}
		// Returning null is fine, because onPostExecute casts null to String without error and
		// notifyCompleted ignores the status.
		return null;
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
