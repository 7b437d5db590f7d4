/*
 * Uploads stored swipes one at a time off the UI thread. Each swipe the server accepts is flagged
 * in memory and in the database and counted. Result and ErrorInfo keep only the last response. Any
 * exception stops the loop and is kept in Exception, while swipes already accepted stay marked.
 * The host listener is then told by task name.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.JSONServices;
import rpl.skillsafe.web.UploadSwipeResponse;

public class UploadSwipeTask extends AsyncTask<String, Integer, String>{
	private ProgressListener host;
	public static final String TASKNAME = "UploadSwipeTask";
	private String url;
	private ArrayList<SwipeEvent> swipes;
	private String readerId;
	private NetworkRailDatabaseAdapter database;
	private Context context;
	
	public Exception Exception;	
	public boolean Result;
	public String ErrorInfo;
	public int SwipesUploadedCount;
	public int SentinelNo;
	
	public UploadSwipeTask(Context activity,String url,
							ArrayList<SwipeEvent> swipes,
							NetworkRailDatabaseAdapter database, 
							String readerId){
		context = activity;
		host = (ProgressListener)activity;
		this.url = url;
		this.swipes = swipes;
		this.readerId = readerId;
		this.database = database;
		// The count starts at zero and grows by one for each accepted swipe.
		SwipesUploadedCount = 0;
	}
	
	protected String uploadSwipes(String... params) {	
		try{
			for(SwipeEvent swipe : swipes){				
				UploadSwipeResponse response = JSONServices.UploadSwipe(context, url, readerId, swipe);
				// Only accepted swipes are flagged and counted; a rejected one stays unmarked and
				// the loop moves on to the next swipe.
				if(response.Result == true){
					swipe.UpLoadedToServer = true;
					database.MarkSwipeAsUploaded(swipe.SwipeID);
					SwipesUploadedCount++;
				}
				// These are overwritten on each pass, so after the loop they describe the final
				// swipe only. With an empty list they keep their defaults.
				Result = response.Result;
				ErrorInfo = response.ErrorInfo;
			}
		}catch(Exception ex){
			// An exception ends the whole batch; later swipes are not attempted, but
			// SwipesUploadedCount still reflects the earlier successes.
			Exception = ex;
		}
		return "ok";
	}
	
	@Override
	protected String doInBackground(String... params) {
		return uploadSwipes(params);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		notifyFinished(result);
	}
	
	protected void notifyFinished(String result){
		host.onProgress(TASKNAME);
	}	
}
