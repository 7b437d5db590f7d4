/*
 * Runs cache maintenance off the UI thread. It first drops swipes older than the swipe window,
 * then scans the cards the database returns as old. A card whose last update is past the refresh
 * window but whose swipe is still inside the swipe window is queued; any other card is removed if
 * it is flagged deleted. Each queued card is then fetched from the server by QR code, rebuilt with
 * a fresh update time and its original swipe time, and inserted, and the old row is removed if it
 * is flagged. When the work ends, the host listener is told by task name.
 */
package rpl.skillsafe.web.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.util.ArrayList;

import rpl.skillsafe.card.DateUtils;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.web.CardDataWithQuals;
import rpl.skillsafe.web.JSONServices;
import rpl.skillsafe.web.PhotoHelper;

public class RefreshCacheTask extends AsyncTask<String, Integer, String>{
	private ProgressListener host;
	public static final String TASKNAME = "RefreshCacheTask";
	private String url;
	private Context context;
	/**
	 * Both windows are tick spans that are added to a card's stored tick dates and compared with
	 * DateUtils.getGmtNow().
	 */
	private long updateWindowTicks = 0;
	private long swipeWindowTicks = 0;
	private NetworkRailDatabaseAdapter database;
	
	public boolean Success;
	public Exception Exception;	
	
	public RefreshCacheTask(Context activity, String url,
							long refreshThresholdTicks,
							long swipeThresholdTicks,
							NetworkRailDatabaseAdapter db){
		// The context must also implement ProgressListener, or this cast throws ClassCastException
		// at construction.
		host = (ProgressListener)activity;
		context = activity;
		this.url = url;
		updateWindowTicks = refreshThresholdTicks;
		swipeWindowTicks = swipeThresholdTicks; 
		database = db;
	}
	
	protected String refreshCache(String... params) {	
		// Old swipes are pruned before old cards are loaded, so the card scan sees the database
		// after pruning.
		database.DeleteOldSwipes(swipeWindowTicks);		
		ArrayList<SentinelCard> sentinelCards = database.GetOldCardsInCache();
		ArrayList<CardToRefresh> CardsToRefresh = new ArrayList<CardToRefresh>();
		// A null list from the database skips all the work, and the task still reports "ok".
		if(sentinelCards!=null){	
			// Holds the QR code of the last card that was not treated as a repeat. Each card is
			// compared only with that one, so a repeated code is dropped only when its rows come
			// one after another in the list.
			String UnValidQRCode = "";
			for(SentinelCard sentinelCard : sentinelCards){    
				String swipeTime = DateUtils.formatDate(sentinelCard.getSwipeDateTicks());
				String lastUpdateTime = DateUtils.formatDate(sentinelCard.getLastUpdatedDateTicks());	
				
				String updateDate = DateUtils.formatDate(sentinelCard.getLastUpdatedDateTicks() + updateWindowTicks);
				String swipeDate = DateUtils.formatDate(sentinelCard.getSwipeDateTicks() + swipeWindowTicks);
				// For example, lastUpdated 1000 with a window of 500 gives 1500, and swipe 1800
				// with a window of 300 gives 2100.
				long updateTime = sentinelCard.getLastUpdatedDateTicks() + updateWindowTicks;
				long swipeTime2 = sentinelCard.getSwipeDateTicks() + swipeWindowTicks;
				
				if(sentinelCard.QRCode != null){
					// A repeat is never refreshed; it is only removed when it is flagged deleted.
					if(sentinelCard.QRCode.equals(UnValidQRCode)){
						if(sentinelCard.getIsDeleted())
							database.DeleteCard(sentinelCard.CardID);
						continue;
					}else{
						UnValidQRCode = sentinelCard.QRCode;
					}
					// Stale but still recently swiped. With now at 2000, the example values give
					// 1500 < 2000 and 2100 > 2000, so the card is queued.
					if(updateTime < DateUtils.getGmtNow() && swipeTime2 > DateUtils.getGmtNow()){
						// The photo is left null here because the card is fetched again below;
						// only the swipe time, QR code and old ID are carried across.
						CardToRefresh card = new CardToRefresh(this, null, 
								sentinelCard.getSwipeDateTicks(),
								sentinelCard.QRCode,
								sentinelCard.CardID);
						CardsToRefresh.add(card);
					}else{
						if(sentinelCard.getIsDeleted())
							database.DeleteCard(sentinelCard.CardID);
					}
				}else{
					if(sentinelCard.getIsDeleted())
						database.DeleteCard(sentinelCard.CardID);
				}
			}
			// Fetching starts only after the whole scan and handles one card at a time. Any
			// exception for a card, from the network call, photo handling or the database, skips
			// just that card.
			for(CardToRefresh candidate : CardsToRefresh){
				try {
					CardDataWithQuals cardData = JSONServices.GetCardDataByQR(context, url,
																candidate.QRCode, false);
					SentinelCard newCachedCard;
					// Uses the server photo if it can. A null photo gives the built-in default
					// image; otherwise the photo is decoded and resized to 600x600. If that
					// throws, the card is built again with the default image.
					try{
						newCachedCard = new SentinelCard(cardData.SerialNumber,  
								cardData.CardData,
								null,	
								cardData.Photo == null ? 
										Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAFMAAABxCAYAAACp1p89AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsQAAA7EAZUrDhsAAAXpSURBVHhe7Zyhc+M4FIe9N5M/oOBQQQp2+fIlJeXHS0rKjx8JWb68pKT8+JGQ8uM50ICi60z/gIA7PfVJlhzJlu2fZCX7vplMa9dx7M9Petaz0k9vb2//NQKEX/inAEBkAhGZQEQmEJEJRGQCEZlARCYQkQmk+hHQ+/s7//bBxcUF/1Yf1cjsSkuhNrGLyJwiLpUlBRfvM3OKXJqiMkuIXPJiFZNZ8iSXElpE5hInt8RnZpe5ZLMr/dlZZS4p0lDyGLLJrEGkodSxZJFZk0hDiWMqkoBqIbdQuMwao9Il5/FBZdYuMjcwmackMtexwgod3QNcrZ6a5nrLS8zVdXN4uOWFltXTfdM88kJnm89Xvzb7L7/x0jHr3Z/NPy//9m+32TSHb5e80IIuimRJQKvXgEjiZdusbtTfHEiCFUmobfS6REjg4PZK5ur5lRda0BEKkekelD6xu1YkRc7hrwcl7JrXKKHOie2ff/BvLfunv/m3DhS1al96f3e8LgRvR59tUUJD0pFC4ZHpybnb6CZIHC5vrQjT5PTJbVi8EmAFPQaiegL6sze80ANK6GyZvQdyxT8j7F+V+BdeuFMyrzl6Y01ddxP3+uX2seaCDRGNeBCTZZLE2Vd063QHt1+b9bffeSnxxCmxBBKaB0V8AojoxCcgNxpN1Ckou+uo4v5SR56TeCiReNk41NSVmJR+0ENFs4EuWE4myey7iuvLNro8ISYKObN6TTxEpKnrJm2TmboIN8cJzNC9YLmBR6Z/sk4fZxIBZVpKQG4T54yvs/TWERVp6ro7MC0gJJ37Vh3p5oKpi5jat04F38wVlLldKRaV3amP8yPGTyDRyHbQ228c6V/i0amhvjVw045m0ggI0VnXyNwRUZbI/FkRmUBEJhCRCURkAhGZQEQmkNH3mWPvMekG3Y65afTDhQm9/saMUKj+6Bcs+qrvhP9+JrDdGIrfZ9IH5p4D6Y+QFJ0ho71A3bE9DSPv/Up+KohzqrKZD1Xf3b/bSr4Z+0cKJCWoTqYWMVR9d8p8FKGrp1c19uYqvnrlLmjEKCuTqzlHFR2HlOr74aD6RfcZ0OPG7jf04KwU9TXzxOr74dYv11lSCsaZKCuTsi03RV0x7zwj0hJGVN8pQs3+3AdnY5/1oBLqZJk5Mnpq9X31zE1avWwUUv+6MHU189Tqu+lHFToBKants3oV/SMKwcigqEam38T7q+86AYX6y8DNf0lmzTU6h4r7WUbmOTBLZo4kdMpIZAKZLVOis0UiEwhEpkTnBxKZQKBf3k+576Sb83a87d9kt9V1f73/HsP8G3R0i4JG5viD2w6WzGgq4rFI4qOcZ8fmFQBv5qOF9pTM9PrQ/Hh3rD40aasgVfSZ++/hkplfKHbmx3vF4WmPKXIkzSwykw+UKunEYyQ63XJcd358d3kEOUQS2SIz7YCVTJ4YW6q55hJJZG3mdOBDB9/OAlZ9o/t4l3Cjr1s07isiR8gpkijSZ/adhO4HnTnqLrqOaYQ6XYH+KmGk9hkjt0iiigR09LSR6Yq2VXXnq4TrnVM4jlBCJFGFTGL9h/OVFAcSrR++HUE37cs9Iw8BHQEZaqzAn1QzJ4Hm9bMyOTJPUVru6EyWeS4Rl1PooMxzbbY5pEb7zHPv/3KcmxeZ5yyvD1SUftrtdvBbo1NlrtTJMoP/HcbAX/yk4Z8t7DrzzfX6yHx27z2Wdhv/vRG6nzWiSj9HaJ4R0MQ5kuiq+pT9zckVGJn01eeZcyT1iSVU1Wn4eHhw5nhaKNo+1lNUpu4vxhSh1YzN0VV1xP7GCsXI5DnlbmQe/T+Mofns7jKiqg7a3xihWSKTmlRN1Zy5pAqF9pnmFRQ5MJ/dW+6L2lTA+0sRWk2fiayqE+j9EUNCq5GpTwpQVTeg92foE1qNTAJdVc9VpY8JleHkDLqjpaoi89SRyAQikQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJRGQCEZlARCYQkQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJo2n+B5IlM/nWwrBqAAAAAElFTkSuQmCC", android.util.Base64.DEFAULT) 
										: PhotoHelper.resizeImageTo600x600(Base64.decode(cardData.Photo, android.util.Base64.DEFAULT)),
								cardData.CompetenceData, null, null, null, null);
					}catch(Exception ex){
						// Fall back to the default photo if the downloaded one can't be used
						newCachedCard = new SentinelCard(cardData.SerialNumber,  
								cardData.CardData,
								null,
								Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAFMAAABxCAYAAACp1p89AAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsQAAA7EAZUrDhsAAAXpSURBVHhe7Zyhc+M4FIe9N5M/oOBQQQp2+fIlJeXHS0rKjx8JWb68pKT8+JGQ8uM50ICi60z/gIA7PfVJlhzJlu2fZCX7vplMa9dx7M9Petaz0k9vb2//NQKEX/inAEBkAhGZQEQmEJEJRGQCEZlARCYQkQmk+hHQ+/s7//bBxcUF/1Yf1cjsSkuhNrGLyJwiLpUlBRfvM3OKXJqiMkuIXPJiFZNZ8iSXElpE5hInt8RnZpe5ZLMr/dlZZS4p0lDyGLLJrEGkodSxZJFZk0hDiWMqkoBqIbdQuMwao9Il5/FBZdYuMjcwmackMtexwgod3QNcrZ6a5nrLS8zVdXN4uOWFltXTfdM88kJnm89Xvzb7L7/x0jHr3Z/NPy//9m+32TSHb5e80IIuimRJQKvXgEjiZdusbtTfHEiCFUmobfS6REjg4PZK5ur5lRda0BEKkekelD6xu1YkRc7hrwcl7JrXKKHOie2ff/BvLfunv/m3DhS1al96f3e8LgRvR59tUUJD0pFC4ZHpybnb6CZIHC5vrQjT5PTJbVi8EmAFPQaiegL6sze80ANK6GyZvQdyxT8j7F+V+BdeuFMyrzl6Y01ddxP3+uX2seaCDRGNeBCTZZLE2Vd063QHt1+b9bffeSnxxCmxBBKaB0V8AojoxCcgNxpN1Ckou+uo4v5SR56TeCiReNk41NSVmJR+0ENFs4EuWE4myey7iuvLNro8ISYKObN6TTxEpKnrJm2TmboIN8cJzNC9YLmBR6Z/sk4fZxIBZVpKQG4T54yvs/TWERVp6ro7MC0gJJ37Vh3p5oKpi5jat04F38wVlLldKRaV3amP8yPGTyDRyHbQ228c6V/i0amhvjVw045m0ggI0VnXyNwRUZbI/FkRmUBEJhCRCURkAhGZQEQmkNH3mWPvMekG3Y65afTDhQm9/saMUKj+6Bcs+qrvhP9+JrDdGIrfZ9IH5p4D6Y+QFJ0ho71A3bE9DSPv/Up+KohzqrKZD1Xf3b/bSr4Z+0cKJCWoTqYWMVR9d8p8FKGrp1c19uYqvnrlLmjEKCuTqzlHFR2HlOr74aD6RfcZ0OPG7jf04KwU9TXzxOr74dYv11lSCsaZKCuTsi03RV0x7zwj0hJGVN8pQs3+3AdnY5/1oBLqZJk5Mnpq9X31zE1avWwUUv+6MHU189Tqu+lHFToBKants3oV/SMKwcigqEam38T7q+86AYX6y8DNf0lmzTU6h4r7WUbmOTBLZo4kdMpIZAKZLVOis0UiEwhEpkTnBxKZQKBf3k+576Sb83a87d9kt9V1f73/HsP8G3R0i4JG5viD2w6WzGgq4rFI4qOcZ8fmFQBv5qOF9pTM9PrQ/Hh3rD40aasgVfSZ++/hkplfKHbmx3vF4WmPKXIkzSwykw+UKunEYyQ63XJcd358d3kEOUQS2SIz7YCVTJ4YW6q55hJJZG3mdOBDB9/OAlZ9o/t4l3Cjr1s07isiR8gpkijSZ/adhO4HnTnqLrqOaYQ6XYH+KmGk9hkjt0iiigR09LSR6Yq2VXXnq4TrnVM4jlBCJFGFTGL9h/OVFAcSrR++HUE37cs9Iw8BHQEZaqzAn1QzJ4Hm9bMyOTJPUVru6EyWeS4Rl1PooMxzbbY5pEb7zHPv/3KcmxeZ5yyvD1SUftrtdvBbo1NlrtTJMoP/HcbAX/yk4Z8t7DrzzfX6yHx27z2Wdhv/vRG6nzWiSj9HaJ4R0MQ5kuiq+pT9zckVGJn01eeZcyT1iSVU1Wn4eHhw5nhaKNo+1lNUpu4vxhSh1YzN0VV1xP7GCsXI5DnlbmQe/T+Mofns7jKiqg7a3xihWSKTmlRN1Zy5pAqF9pnmFRQ5MJ/dW+6L2lTA+0sRWk2fiayqE+j9EUNCq5GpTwpQVTeg92foE1qNTAJdVc9VpY8JleHkDLqjpaoi89SRyAQikQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJRGQCEZlARCYQkQlEZAIRmUBEJhCRCURkAhGZQEQmEJEJo2n+B5IlM/nWwrBqAAAAAElFTkSuQmCC", android.util.Base64.DEFAULT),
								cardData.CompetenceData, null, null, null, null);
					}
					// Setting the update time to now keeps the next run from refreshing this card
					// until the refresh window passes again. Keeping the original swipe time means
					// the swipe window still counts from the real swipe.
					newCachedCard.setLastUpdatedDate(DateUtils.getGmtNow());
					newCachedCard.setSwipeDateTicks(candidate.SwipeTime);
					newCachedCard.QRCode = candidate.QRCode;
					
					database.Insert_Card(newCachedCard);
					database.MarkCardAsDeleted(newCachedCard.CardID);
					// If LoadCard returns null for the old ID, the call below throws, and the
					// outer catch skips the card after the new row is already inserted.
					SentinelCard oldCardToDelete = database.LoadCard(candidate.OldID);  
					if(oldCardToDelete.getIsDeleted())
						database.DeleteCard(candidate.OldID);
				} catch (Exception ex) {
					continue;
				}
			}
		}
		// The result is always "ok", so callers learn nothing of per-card failures from it.
		return "ok";
	}
	
	@Override
	protected String doInBackground(String... params) {
		return refreshCache(params);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		// AsyncTask runs this on the UI thread after doInBackground, so the listener is called
		// there.
		notifyFinished(result);
	}
	
	protected void notifyFinished(String result){
		host.onProgress(TASKNAME);
	}	
}
