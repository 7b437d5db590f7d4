package rpl.skillsafe.web.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardException;
import rpl.skillsafe.card2.SmartCardReader;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.web.CancelCardInfo;
import rpl.skillsafe.web.JSONServiceException;
import rpl.skillsafe.web.JSONServices;

/*
 * Reads a CSCS card from the reader and reports it to the server if it has been cancelled
 */
public class ReadCSCSSmartcardTask extends AsyncTask<SmartCardReader, String, String> {

	/**
	 * Passed to the listener so it can tell which task finished.
	 */
	public static final String TASKNAME = "ReadCSCSSmartCardTask";
	private ProgressListener callback;
	private Context context;

	// results
	public java.lang.Exception Exception = null;
	public String XMLData = null;
	public String SerialNumber;
	public byte[] PhotoData;
	public Bitmap Thumbnail;
	public long LastUpdatedDate;
	public SentinelCard CardFromCache;
	public CancelCardInfo Result;
	private String url;

	public ReadCSCSSmartcardTask(Context context, String url) {
		// This is slightly bad design - a reference to a view or activity should
		// not be retained in a long-running async task. If anything in the
		// runInBackground method needs access to the current activity or view, it
		// must be passed in.
		this.callback = (ProgressListener) context;
		this.context = context;
		this.url = url;
	}

	/**
	 * Returns the text between the opening tag and the next "</>" after it, or "" if the tag is
	 * absent. For "<A>12</>", element "<A>" gives "12". If no "</>" follows, finish is -1 and
	 * substring throws.
	 */
	private String extractValue(String xmlData, String element) {
		int index = xmlData.indexOf(element);
		if (index > -1) {
			String intermediateBit = "</>";
			int finish = xmlData.indexOf(intermediateBit, index);
			index = index + element.length();
			return xmlData.substring(index, finish);
		} else {
			return "";
		}
	}

	/**
	 * Errors from the card are stored in Exception rather than thrown, so the caller must check
	 * that field. The card is not disconnected afterwards.
	 */
	private void readCard(SmartCardReader reader) {
		try {
			if (!reader.isCardConnected())
				reader.connectCard();
			// Resetting before selection puts the card in a known state even if it was already
			// connected.
			reader.resetCard();
			handleCancelledCard(reader);
		} catch (CardException e) {
			Exception = e;
		}
	}
	
	/*
	 * handles the reading for an individual card
	 */
	private void handleCancelledCard(SmartCardReader reader) throws CardException {		
		// try default key
		Boolean authenticated = reader.selectCscsApplet();
		if (authenticated) {
			authenticated = reader.authenticateCscs();
			if (authenticated) {
				// read CSCS applet
				reader.readDatastoresZeroAndOne();
				SerialNumber = reader.getSerialNumber();
				XMLData = reader.getXmlText();
				PhotoData = reader.getImageData();
				// a cancelled card is sent to the server
				String cancellationDate = extractValue(XMLData, "<CancelledDate>");
				if (!cancellationDate.equals("")) {
					try {
						// A server failure is kept in Exception while the card data already read
						// stays set.
						Result = JSONServices.CancelCard(this.context, url, SerialNumber, XMLData, PhotoData);
					} catch (JSONServiceException e) {
						Exception = e;
					}
				}
			} else {
				throw new CardException("Unable to Authenticate with CSCS Applet");
			}
		} else {
			throw new CardException("Unable to Select Validate or CSCS Applet");
		}
	}

	@Override
	protected String doInBackground(SmartCardReader... params) {
		// This method runs on a background thread.
		runInBackground(params[0]);
		return "Finished";
	}

	@Override
	protected void onPostExecute(String result) {
		// This method runs on the UI thread.
		reportResult(result);
	}

	protected String runInBackground(SmartCardReader... params) {
		readCard(params[0]);
		return "Finished";
	}

	protected void reportResult(String result) {
		// The result string is ignored; the listener reads the public fields itself.
		callback.onProgress(TASKNAME);
	}
}
