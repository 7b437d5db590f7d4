/*
 * Looks up a visitor pass by its code on a background thread, turns the service reply into a
 * VisitorPass model, and tells the hosting context when the lookup has finished. doInBackground
 * passes the task parameters to lookupVisitorPass, which calls JSONServices.GetVisitorPass with
 * the stored context and url and fills the public TVPCode, Result and Exception fields.
 * onPostExecute then calls notifyLookupDone, which only signals the host through onProgress with
 * TASKNAME. The outcome itself is carried by the public fields rather than the notification, so
 * the host reads them after it is notified.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.VisitorPass;
import rpl.skillsafe.web.GetVisitorPassResponse;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;
import rpl.skillsafe.web.PhotoHelper;

public class VisitorPassLookupTask extends AsyncTask<String, Integer, Object> {

    /**
     * Kept for the service call, which needs a Context alongside the url.
     */
    private Context context;
    /**
     * The same object as context, seen as a ProgressListener so that the finished lookup can be
     * reported back to it.
     */
    private ProgressListener host;
    private String url;

    public String RawResult;
    /**
     * Holds the code from the first task parameter. It is set before the service call, so it is
     * filled in even when the call fails.
     */
    public String TVPCode;
    /**
     * Stays null when the service returns no response, and also when the first lookup throws,
     * since it is only assigned after a non-null reply.
     */
    public VisitorPass Result;
    /**
     * Set only when GetVisitorPass throws a JSONServiceException; other exception types from that
     * call are not caught in this class.
     */
    public JSONServiceException Exception;

    /**
     * Sent to the host's onProgress so the host can tell which task has reported.
     */
    public static final String TASKNAME = "VisitorPassLookupTask";

    public VisitorPassLookupTask(Context context, String url) {
        super();
        this.context = context;
        // The cast fails with a ClassCastException at construction if the context does not
        // implement ProgressListener.
        this.host = (ProgressListener)context;
        this.url = url;
    }

    /**
     * Expects at least one parameter: params[0] is the pass code and is read without a length
     * check.
     */
    protected String lookupVisitorPass(String... params) {
        this.TVPCode = params[0];

        try {
            // Runs on the AsyncTask worker thread, so the blocking service call does not hold up
            // the UI thread.
            GetVisitorPassResponse response = JSONServices.GetVisitorPass(this.context, this.url, this.TVPCode);
            if (response != null) {
                // A new VisitorPass is built for each reply, and the response fields are copied
                // across one at a time.
                Result = new VisitorPass();
                Result.VisitorPassID = response.VisitorPassID;
                Result.VisitorPassNumber = response.VisitorPassNumber;
                Result.IndividualID = response.IndividualID;
                Result.Firstname = response.Firstname;
                Result.Surname = response.Surname;
                Result.NationalInsuranceNumber = response.NationalInsuranceNumber;
                Result.StartDate = response.StartDate;
                Result.EndDate = response.EndDate;
                Result.HostFirstName = response.HostFirstName;
                Result.HostSurname = response.HostSurname;
                // Any Exception from decoding or resizing is caught here, so a bad photo swaps in
                // the placeholder instead of dropping the whole pass or reaching the outer catch.
                // Base64.decode with flag 0 uses the default decoding.
                try {
                    // Fall back to a placeholder image when no photo is supplied or it cannot be decoded
                    if (response.Photo == null)
                        Result.Photo = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAFMAAABxCAYAAACp1p89AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsQAAA7EAZUrDhsAAAXpSURBVHhe7Zyhc+M4FIe9N5M/oOBQQQp2+fIlJeXHS0rKjx8JWb68pKT8+JGQ8uM50ICi60z/gIA7PfVJlhzJlu2fZCX7vplMa9dx7M9Petaz0k9vb2//NQKEX/inAEBkAhGZQEQmEJEJRGQCEZlARCYQkQmk+hHQ+/s7//bBxcUF/1Yf1cjsSkuhNrGLyJwiLpUlBRfvM3OKXJqiMkuIXPJiFZNZ8iSXElpE5hInt8RnZpe5ZLMr/dlZZS4p0lDyGLLJrEGkodSxZJFZk0hDiWMqkoBqIbdQuMwao9Il5/FBZdYuMjcwmackMtexwgod3QNcrZ6a5nrLS8zVdXN4uOWFltXTfdM88kJnm89Xvzb7L7/x0jHr3Z/NPy//9m+32TSHb5e80IIuimRJQKvXgEjiZdusbtTfHEiCFUmobfS6REjg4PZK5ur5lRda0BEKkekelD6xu1YkRc7hrwcl7JrXKKHOie2ff/BvLfunv/m3DhS1al96f3e8LgRvR59tUUJD0pFC4ZHpybnb6CZIHC5vrQjT5PTJbVi8EmAFPQaiegL6sze80ANK6GyZvQdyxT8j7F+V+BdeuFMyrzl6Y01ddxP3+uX2seaCDRGNeBCTZZLE2Vd063QHt1+b9bffeSnxxCmxBBKaB0V8AojoxCcgNxpN1Ckou+uo4v5SR56TeCiReNk41NSVmJR+0ENFs4EuWE4myey7iuvLNro8ISYKObN6TTxEpKnrJm2TmboIN8cJzNC9YLmBR6Z/sk4fZxIBZVpKQG4T54yvs/TWERVp6ro7MC0gJJ37Vh3p5oKpi5jat04F38wVlLldKRaV3amP8yPGTyDRyHbQ228c6V/i0amhvjVw045m0ggI0VnXyNwRUZbI/FkRmUBEJhCRCURkAhGZQEQmkNH3mWPvMekG3Y65afTDhQm9/saMUKj+6Bcs+qrvhP9+JrDdGIrfZ9IH5p4D6Y+QFJ0ho71A3bE9DSPv/Up+KohzqrKZD1Xf3b/bSr4Z+0cKJCWoTqYWMVR9d8p8FKGrp1c19uYqvnrlLmjEKCuTqzlHFR2HlOr74aD6RfcZ0OPG7jf04KwU9TXzxOr74dYv11lSCsaZKCuTsi03RV0x7zwj0hJGVN8pQs3+3AdnY5/1oBLqZJk5Mnpq9X31zE1avWwUUv+6MHU189Tqu+lHFToBKants3oV/SMKwcigqEam38T7q+86AYX6y8DNf0lmzTU6h4r7WUbmOTBLZo4kdMpIZAKZLVOis0UiEwhEpkTnBxKZQKBf3k+576Sb83a87d9kt9V1f73/HsP8G3R0i4JG5viD2w6WzGgq4rFI4qOcZ8fmFQBv5qOF9pTM9PrQ/Hh3rD40aasgVfSZ++/hkplfKHbmx3vF4WmPKXIkzSwykw+UKunEYyQ63XJcd358d3kEOUQS2SIz7YCVTJ4YW6q55hJJZG3mdOBDB9/OAlZ9o/t4l3Cjr1s07isiR8gpkijSZ/adhO4HnTnqLrqOaYQ6XYH+KmGk9hkjt0iiigR09LSR6Yq2VXXnq4TrnVM4jlBCJFGFTGL9h/OVFAcSrR++HUE37cs9Iw8BHQEZaqzAn1QzJ4Hm9bMyOTJPUVru6EyWeS4Rl1PooMxzbbY5pEb7zHPv/3KcmxeZ5yyvD1SUftrtdvBbo1NlrtTJMoP/HcbAX/yk4Z8t7DrzzfX6yHx27z2Wdhv/vRG6nzWiSj9HaJ4R0MQ5kuiq+pT9zckVGJn01eeZcyT1iSVU1Wn4eHhw5nhaKNo+1lNUpu4vxhSh1YzN0VV1xP7GCsXI5DnlbmQe/T+Mofns7jKiqg7a3xihWSKTmlRN1Zy5pAqF9pnmFRQ5MJ/dW+6L2lTA+0sRWk2fiayqE+j9EUNCq5GpTwpQVTeg92foE1qNTAJdVc9VpY8JleHkDLqjpaoi89SRyAQikQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJRGQCEZlARCYQkQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJo2n+B5IlM/nWwrBqAAAAAElFTkSuQmCC", 0);
                    else
                        Result.Photo = PhotoHelper.resizeImageTo600x600(Base64.decode(response.Photo, 0));
                } catch (Exception e) {
                    // Uses the same placeholder image as the branch for a null photo.
                    Result.Photo = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAFMAAABxCAYAAACp1p89AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsQAAA7EAZUrDhsAAAXpSURBVHhe7Zyhc+M4FIe9N5M/oOBQQQp2+fIlJeXHS0rKjx8JWb68pKT8+JGQ8uM50ICi60z/gIA7PfVJlhzJlu2fZCX7vplMa9dx7M9Petaz0k9vb2//NQKEX/inAEBkAhGZQEQmEJEJRGQCEZlARCYQkQmk+hHQ+/s7//bBxcUF/1Yf1cjsSkuhNrGLyJwiLpUlBRfvM3OKXJqiMkuIXPJiFZNZ8iSXElpE5hInt8RnZpe5ZLMr/dlZZS4p0lDyGLLJrEGkodSxZJFZk0hDiWMqkoBqIbdQuMwao9Il5/FBZdYuMjcwmackMtexwgod3QNcrZ6a5nrLS8zVdXN4uOWFltXTfdM88kJnm89Xvzb7L7/x0jHr3Z/NPy//9m+32TSHb5e80IIuimRJQKvXgEjiZdusbtTfHEiCFUmobfS6REjg4PZK5ur5lRda0BEKkekelD6xu1YkRc7hrwcl7JrXKKHOie2ff/BvLfunv/m3DhS1al96f3e8LgRvR59tUUJD0pFC4ZHpybnb6CZIHC5vrQjT5PTJbVi8EmAFPQaiegL6sze80ANK6GyZvQdyxT8j7F+V+BdeuFMyrzl6Y01ddxP3+uX2seaCDRGNeBCTZZLE2Vd063QHt1+b9bffeSnxxCmxBBKaB0V8AojoxCcgNxpN1Ckou+uo4v5SR56TeCiReNk41NSVmJR+0ENFs4EuWE4myey7iuvLNro8ISYKObN6TTxEpKnrJm2TmboIN8cJzNC9YLmBR6Z/sk4fZxIBZVpKQG4T54yvs/TWERVp6ro7MC0gJJ37Vh3p5oKpi5jat04F38wVlLldKRaV3amP8yPGTyDRyHbQ228c6V/i0amhvjVw045m0ggI0VnXyNwRUZbI/FkRmUBEJhCRCURkAhGZQEQmkNH3mWPvMekG3Y65afTDhQm9/saMUKj+6Bcs+qrvhP9+JrDdGIrfZ9IH5p4D6Y+QFJ0ho71A3bE9DSPv/Up+KohzqrKZD1Xf3b/bSr4Z+0cKJCWoTqYWMVR9d8p8FKGrp1c19uYqvnrlLmjEKCuTqzlHFR2HlOr74aD6RfcZ0OPG7jf04KwU9TXzxOr74dYv11lSCsaZKCuTsi03RV0x7zwj0hJGVN8pQs3+3AdnY5/1oBLqZJk5Mnpq9X31zE1avWwUUv+6MHU189Tqu+lHFToBKants3oV/SMKwcigqEam38T7q+86AYX6y8DNf0lmzTU6h4r7WUbmOTBLZo4kdMpIZAKZLVOis0UiEwhEpkTnBxKZQKBf3k+576Sb83a87d9kt9V1f73/HsP8G3R0i4JG5viD2w6WzGgq4rFI4qOcZ8fmFQBv5qOF9pTM9PrQ/Hh3rD40aasgVfSZ++/hkplfKHbmx3vF4WmPKXIkzSwykw+UKunEYyQ63XJcd358d3kEOUQS2SIz7YCVTJ4YW6q55hJJZG3mdOBDB9/OAlZ9o/t4l3Cjr1s07isiR8gpkijSZ/adhO4HnTnqLrqOaYQ6XYH+KmGk9hkjt0iiigR09LSR6Yq2VXXnq4TrnVM4jlBCJFGFTGL9h/OVFAcSrR++HUE37cs9Iw8BHQEZaqzAn1QzJ4Hm9bMyOTJPUVru6EyWeS4Rl1PooMxzbbY5pEb7zHPv/3KcmxeZ5yyvD1SUftrtdvBbo1NlrtTJMoP/HcbAX/yk4Z8t7DrzzfX6yHx27z2Wdhv/vRG6nzWiSj9HaJ4R0MQ5kuiq+pT9zckVGJn01eeZcyT1iSVU1Wn4eHhw5nhaKNo+1lNUpu4vxhSh1YzN0VV1xP7GCsXI5DnlbmQe/T+Mofns7jKiqg7a3xihWSKTmlRN1Zy5pAqF9pnmFRQ5MJ/dW+6L2lTA+0sRWk2fiayqE+j9EUNCq5GpTwpQVTeg92foE1qNTAJdVc9VpY8JleHkDLqjpaoi89SRyAQikQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJRGQCEZlARCYQkQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJo2n+B5IlM/nWwrBqAAAAAElFTkSuQmCC", 0);
                }
                // These remaining fields are copied after the photo step, so they are filled
                // whichever photo branch was taken.
                Result.SiteCode = response.SiteCode;
                Result.SiteName = response.SiteName;
                Result.PrincipalContactNumber = response.PrincipalContactNumber;
                Result.QRCode = response.QRCode;
                Result.VehicleReg = response.VehicleReg;
                Result.Vehicle = response.Vehicle;
                Result.Cancelled = response.Cancelled;
                Result.CancelledDate = response.CancelledDate;
                Result.SwipedIn = response.SwipedIn;
                Result.SwipedOut = response.SwipedOut;
            }
            else
                this.Result = null;
        }catch (JSONServiceException ex) {
            // On a service error the exception is kept in Exception. Result keeps whatever it held
            // before, which is null on a fresh task, and the method still returns "ok".
            ex.printStackTrace();
            this.Exception = ex;
        }

        // The return value is the same for every outcome. Callers check Exception for a failed
        // call, then Result for null to tell a found pass from a missing one.
        return "ok";
    }

    /**
     * The result string is ignored; the host learns only that this task finished, identified by
     * TASKNAME.
     */
    protected void notifyLookupDone(String result) {
        this.host.onProgress(this.TASKNAME);
    }

    @Override
    protected Object doInBackground(String... params) {
        // Returns the String from lookupVisitorPass, which is "ok" for every outcome.
        return this.lookupVisitorPass(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread after doInBackground returns, so the host's onProgress callback
        // runs on the main thread. If the task is cancelled, AsyncTask calls onCancelled instead
        // and the host is not notified. The cast to String holds because lookupVisitorPass always
        // returns "ok".
        this.notifyLookupDone((String)result);
    }
}
