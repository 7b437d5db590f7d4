/*
 * Looks up card data for a scanned QR code on a background thread and leaves the results in public
 * fields for the caller to read once it is notified. doInBackground hands the execute() arguments
 * to fetchCardData. That method calls the web service, strips hyphens from the serial, copies the
 * card and competence data, and fills PhotoData from the returned photo or a built-in fallback
 * image. onPostExecute then runs on the UI thread and calls notifyCallback, which passes only
 * TASKNAME to the listener, so the listener must keep a reference to this task to read Result,
 * Exception and the data fields.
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
import rpl.skillsafe.web.PhotoHelper;

public class GetCardDataByQRTask extends AsyncTask<String, Integer, Object> {

	/**
	 * Passed to ProgressListener.onProgress so a listener that starts several tasks can tell which
	 * one has finished.
	 */
	public static final String TASKNAME = "GetCardDataByQR"; 

	private ProgressListener callback;
	private String url;
	private Context context;

	public String XMLData = null;

	public boolean FromManualLookup;
	
	private boolean includePhoto;
	
	/**
	 * pContext is cast to ProgressListener, so the context must implement that interface or
	 * construction throws ClassCastException. pFromManualLookup is only stored for the caller to
	 * read back, while pIncludePhoto is forwarded to the service call.
	 */
	public GetCardDataByQRTask(Context pContext, String pUrl, boolean pFromManualLookup, boolean pIncludePhoto) {
		context = pContext;
		callback = (ProgressListener) pContext;
		url = pUrl;
		FromManualLookup = pFromManualLookup;
		includePhoto = pIncludePhoto;
	}

	public String QRCode;
	
	/**
	 * Set only when the service call throws JSONServiceException; the card fields then keep their
	 * earlier values, which are null on a fresh task.
	 */
	public JSONServiceException Exception;
	
	/**
	 * Becomes "Success" only when the service returned card data. A null reply with no exception
	 * leaves both Result and Exception null, and the caller has to handle that case as well.
	 */
	public String Result;
	public String SerialNumber;
	public byte[] PhotoData;
	public String CompetenceData;
	public Bitmap Thumbnail;
	public String RawResult;

	/**
	 * Only the first argument is read and is kept in QRCode before the call, so the caller can see
	 * which code was looked up even when the call fails.
	 */
	protected String fetchCardData(String... qrCode) {
		
		try {
			
			QRCode = qrCode[0];
			
			CardDataWithQuals cardData = JSONServices.GetCardDataByQR(context, url, QRCode, includePhoto);
			
			if (cardData != null) {
			
				// Hyphens are removed so the serial is kept in one compact form; for example
				// "AB-12-CD" becomes "AB12CD".
				SerialNumber = cardData.SerialNumber.replace("-", "");
				
				XMLData = cardData.CardData;
				CompetenceData = cardData.CompetenceData;
				
				// A failure while decoding or resizing, such as invalid Base64 or an unreadable
				// image, is caught here so a broken photo never stops the card data from being
				// reported.
				try {
					//If the photo is not available, use the default photo
					PhotoData = cardData.Photo == null ? 
							Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAFMAAABxCAYAAACp1p89AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsQAAA7EAZUrDhsAAAXpSURBVHhe7Zyhc+M4FIe9N5M/oOBQQQp2+fIlJeXHS0rKjx8JWb68pKT8+JGQ8uM50ICi60z/gIA7PfVJlhzJlu2fZCX7vplMa9dx7M9Petaz0k9vb2//NQKEX/inAEBkAhGZQEQmEJEJRGQCEZlARCYQkQmk+hHQ+/s7//bBxcUF/1Yf1cjsSkuhNrGLyJwiLpUlBRfvM3OKXJqiMkuIXPJiFZNZ8iSXElpE5hInt8RnZpe5ZLMr/dlZZS4p0lDyGLLJrEGkodSxZJFZk0hDiWMqkoBqIbdQuMwao9Il5/FBZdYuMjcwmackMtexwgod3QNcrZ6a5nrLS8zVdXN4uOWFltXTfdM88kJnm89Xvzb7L7/x0jHr3Z/NPy//9m+32TSHb5e80IIuimRJQKvXgEjiZdusbtTfHEiCFUmobfS6REjg4PZK5ur5lRda0BEKkekelD6xu1YkRc7hrwcl7JrXKKHOie2ff/BvLfunv/m3DhS1al96f3e8LgRvR59tUUJD0pFC4ZHpybnb6CZIHC5vrQjT5PTJbVi8EmAFPQaiegL6sze80ANK6GyZvQdyxT8j7F+V+BdeuFMyrzl6Y01ddxP3+uX2seaCDRGNeBCTZZLE2Vd063QHt1+b9bffeSnxxCmxBBKaB0V8AojoxCcgNxpN1Ckou+uo4v5SR56TeCiReNk41NSVmJR+0ENFs4EuWE4myey7iuvLNro8ISYKObN6TTxEpKnrJm2TmboIN8cJzNC9YLmBR6Z/sk4fZxIBZVpKQG4T54yvs/TWERVp6ro7MC0gJJ37Vh3p5oKpi5jat04F38wVlLldKRaV3amP8yPGTyDRyHbQ228c6V/i0amhvjVw045m0ggI0VnXyNwRUZbI/FkRmUBEJhCRCURkAhGZQEQmkNH3mWPvMekG3Y65afTDhQm9/saMUKj+6Bcs+qrvhP9+JrDdGIrfZ9IH5p4D6Y+QFJ0ho71A3bE9DSPv/Up+KohzqrKZD1Xf3b/bSr4Z+0cKJCWoTqYWMVR9d8p8FKGrp1c19uYqvnrlLmjEKCuTqzlHFR2HlOr74aD6RfcZ0OPG7jf04KwU9TXzxOr74dYv11lSCsaZKCuTsi03RV0x7zwj0hJGVN8pQs3+3AdnY5/1oBLqZJk5Mnpq9X31zE1avWwUUv+6MHU189Tqu+lHFToBKants3oV/SMKwcigqEam38T7q+86AYX6y8DNf0lmzTU6h4r7WUbmOTBLZo4kdMpIZAKZLVOis0UiEwhEpkTnBxKZQKBf3k+576Sb83a87d9kt9V1f73/HsP8G3R0i4JG5viD2w6WzGgq4rFI4qOcZ8fmFQBv5qOF9pTM9PrQ/Hh3rD40aasgVfSZ++/hkplfKHbmx3vF4WmPKXIkzSwykw+UKunEYyQ63XJcd358d3kEOUQS2SIz7YCVTJ4YW6q55hJJZG3mdOBDB9/OAlZ9o/t4l3Cjr1s07isiR8gpkijSZ/adhO4HnTnqLrqOaYQ6XYH+KmGk9hkjt0iiigR09LSR6Yq2VXXnq4TrnVM4jlBCJFGFTGL9h/OVFAcSrR++HUE37cs9Iw8BHQEZaqzAn1QzJ4Hm9bMyOTJPUVru6EyWeS4Rl1PooMxzbbY5pEb7zHPv/3KcmxeZ5yyvD1SUftrtdvBbo1NlrtTJMoP/HcbAX/yk4Z8t7DrzzfX6yHx27z2Wdhv/vRG6nzWiSj9HaJ4R0MQ5kuiq+pT9zckVGJn01eeZcyT1iSVU1Wn4eHhw5nhaKNo+1lNUpu4vxhSh1YzN0VV1xP7GCsXI5DnlbmQe/T+Mofns7jKiqg7a3xihWSKTmlRN1Zy5pAqF9pnmFRQ5MJ/dW+6L2lTA+0sRWk2fiayqE+j9EUNCq5GpTwpQVTeg92foE1qNTAJdVc9VpY8JleHkDLqjpaoi89SRyAQikQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJRGQCEZlARCYQkQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJo2n+B5IlM/nWwrBqAAAAAElFTkSuQmCC",
							Base64.DEFAULT) :
					//If the photo is available, resize it to 600x600 and use it
					PhotoHelper.resizeImageTo600x600(Base64.decode(cardData.Photo, Base64.DEFAULT));
				} catch (Exception e) { //If there is a problem, use the default photo again
					// Same fallback image as the null-photo branch, and it is used at its own size
					// without going through the 600x600 resize.
					PhotoData = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAFMAAABxCAYAAACp1p89AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsQAAA7EAZUrDhsAAAXpSURBVHhe7Zyhc+M4FIe9N5M/oOBQQQp2+fIlJeXHS0rKjx8JWb68pKT8+JGQ8uM50ICi60z/gIA7PfVJlhzJlu2fZCX7vplMa9dx7M9Petaz0k9vb2//NQKEX/inAEBkAhGZQEQmEJEJRGQCEZlARCYQkQmk+hHQ+/s7//bBxcUF/1Yf1cjsSkuhNrGLyJwiLpUlBRfvM3OKXJqiMkuIXPJiFZNZ8iSXElpE5hInt8RnZpe5ZLMr/dlZZS4p0lDyGLLJrEGkodSxZJFZk0hDiWMqkoBqIbdQuMwao9Il5/FBZdYuMjcwmackMtexwgod3QNcrZ6a5nrLS8zVdXN4uOWFltXTfdM88kJnm89Xvzb7L7/x0jHr3Z/NPy//9m+32TSHb5e80IIuimRJQKvXgEjiZdusbtTfHEiCFUmobfS6REjg4PZK5ur5lRda0BEKkekelD6xu1YkRc7hrwcl7JrXKKHOie2ff/BvLfunv/m3DhS1al96f3e8LgRvR59tUUJD0pFC4ZHpybnb6CZIHC5vrQjT5PTJbVi8EmAFPQaiegL6sze80ANK6GyZvQdyxT8j7F+V+BdeuFMyrzl6Y01ddxP3+uX2seaCDRGNeBCTZZLE2Vd063QHt1+b9bffeSnxxCmxBBKaB0V8AojoxCcgNxpN1Ckou+uo4v5SR56TeCiReNk41NSVmJR+0ENFs4EuWE4myey7iuvLNro8ISYKObN6TTxEpKnrJm2TmboIN8cJzNC9YLmBR6Z/sk4fZxIBZVpKQG4T54yvs/TWERVp6ro7MC0gJJ37Vh3p5oKpi5jat04F38wVlLldKRaV3amP8yPGTyDRyHbQ228c6V/i0amhvjVw045m0ggI0VnXyNwRUZbI/FkRmUBEJhCRCURkAhGZQEQmkNH3mWPvMekG3Y65afTDhQm9/saMUKj+6Bcs+qrvhP9+JrDdGIrfZ9IH5p4D6Y+QFJ0ho71A3bE9DSPv/Up+KohzqrKZD1Xf3b/bSr4Z+0cKJCWoTqYWMVR9d8p8FKGrp1c19uYqvnrlLmjEKCuTqzlHFR2HlOr74aD6RfcZ0OPG7jf04KwU9TXzxOr74dYv11lSCsaZKCuTsi03RV0x7zwj0hJGVN8pQs3+3AdnY5/1oBLqZJk5Mnpq9X31zE1avWwUUv+6MHU189Tqu+lHFToBKants3oV/SMKwcigqEam38T7q+86AYX6y8DNf0lmzTU6h4r7WUbmOTBLZo4kdMpIZAKZLVOis0UiEwhEpkTnBxKZQKBf3k+576Sb83a87d9kt9V1f73/HsP8G3R0i4JG5viD2w6WzGgq4rFI4qOcZ8fmFQBv5qOF9pTM9PrQ/Hh3rD40aasgVfSZ++/hkplfKHbmx3vF4WmPKXIkzSwykw+UKunEYyQ63XJcd358d3kEOUQS2SIz7YCVTJ4YW6q55hJJZG3mdOBDB9/OAlZ9o/t4l3Cjr1s07isiR8gpkijSZ/adhO4HnTnqLrqOaYQ6XYH+KmGk9hkjt0iiigR09LSR6Yq2VXXnq4TrnVM4jlBCJFGFTGL9h/OVFAcSrR++HUE37cs9Iw8BHQEZaqzAn1QzJ4Hm9bMyOTJPUVru6EyWeS4Rl1PooMxzbbY5pEb7zHPv/3KcmxeZ5yyvD1SUftrtdvBbo1NlrtTJMoP/HcbAX/yk4Z8t7DrzzfX6yHx27z2Wdhv/vRG6nzWiSj9HaJ4R0MQ5kuiq+pT9zckVGJn01eeZcyT1iSVU1Wn4eHhw5nhaKNo+1lNUpu4vxhSh1YzN0VV1xP7GCsXI5DnlbmQe/T+Mofns7jKiqg7a3xihWSKTmlRN1Zy5pAqF9pnmFRQ5MJ/dW+6L2lTA+0sRWk2fiayqE+j9EUNCq5GpTwpQVTeg92foE1qNTAJdVc9VpY8JleHkDLqjpaoi89SRyAQikQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJRGQCEZlARCYQkQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJo2n+B5IlM/nWwrBqAAAAAElFTkSuQmCC",
					Base64.DEFAULT);
				}
				
				// Set after PhotoData is filled, so a "Success" result always comes with some
				// photo bytes.
				Result = "Success";
			}
			
		} catch (JSONServiceException e) {
			Exception = e;
		}

		// The value only travels to onPostExecute and is ignored there; the outcome is carried
		// entirely by the public fields.
		return "ok";
	}

	/**
	 * The result argument is ignored; the listener receives only the task name.
	 */
	protected void notifyCallback(String result) {
		callback.onProgress(TASKNAME);
	}

	@Override
	protected Object doInBackground(String... params) {
		return fetchCardData(params);
	}

	@Override
	protected void onPostExecute(Object cardData) {
		// The cast holds because doInBackground always returns the String from fetchCardData.
		notifyCallback((String) cardData);
	}
}
