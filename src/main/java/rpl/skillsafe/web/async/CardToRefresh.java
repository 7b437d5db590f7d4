/*
 * Holds one cached card picked for refresh: its QR code, original swipe time, old card ID and the
 * owning task.
 */
package rpl.skillsafe.web.async;

class CardToRefresh{
	public byte[] Photo;
	public long SwipeTime;
	public String QRCode;
	public String OldID;

	final RefreshCacheTask owner;
	public CardToRefresh(RefreshCacheTask owningParent, byte[] photo, long swipeTime, String qrcode, String oldid){
		owner = owningParent;
		Photo = photo;
		SwipeTime = swipeTime;
		QRCode = qrcode;
		OldID = oldid;
	}
}
