/*
 * Fetches the app configuration from the sync service under a base URL in the background and
 * reports completion to the listener by TASKNAME. runInBackground builds the endpoint and calls
 * GetAppConfig with the CONFIGCODE constant. It stores the response in Result, or any thrown
 * exception in Exception.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.web.GetAppConfigResponse;
import rpl.skillsafe.web.JSONServices;

public class GetAppConfigTask extends AsyncTask<String, Integer, Object> {

	private Context context;
	private ProgressListener callback;
	public static final String TASKNAME="ConfigureAppByQR";
	public static final String SYNCSERVICENAME="/sync/serviceApi";
	public static final String CONFIGCODE="CONFIG_CODE_PLACEHOLDER";
	
	private String baseUrl;
	
	public Exception Exception;
	public GetAppConfigResponse Result;
	public String RawResult;
	
	public GetAppConfigTask(Context iContext, String iBaseUrl) {
		
		context=iContext;
		callback=(ProgressListener)iContext;
		baseUrl=iBaseUrl;
		
	}
    
 	// automatically done on worker thread (separate from UI thread)
    protected String runInBackground(String... args) {
		
		try {
			// The endpoint is plain concatenation, so a base URL that ends in a slash yields a
			// doubled slash before "sync".
			GetAppConfigResponse res=JSONServices.GetAppConfig(context, baseUrl+SYNCSERVICENAME, CONFIGCODE);
			// A null response leaves Result null with Exception also null, so the listener must
			// allow for both fields being empty.
			if (res!=null){
				Result=res;
			}
		} catch (Exception e) {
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
