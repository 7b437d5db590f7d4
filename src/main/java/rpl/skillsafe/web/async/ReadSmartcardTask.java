package rpl.skillsafe.web.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.card2.CardException;
import rpl.skillsafe.card2.SmartCardReader;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SentinelCard;

/*
 * Reads a validate or CSCS card from the reader
 */
public class ReadSmartcardTask extends AsyncTask<SmartCardReader, String, String> {

	public static final String TASKNAME = "ReadSmartCardTask";
	private ProgressListener callback;
	private boolean useCache;
	private NetworkRailDatabaseAdapter database;
	private String url;
	private long lastReadTime;
	private Context context;

	// results
	public CardException Exception = null;
	public String XMLData = null;
	public String SerialNumber;
	public byte[] PhotoData;
	public Bitmap Thumbnail;
	public String CompetenceData;
	public long LastUpdatedDate;
	public SentinelCard CardFromCache;
	public String CSCSXmlData = null;
	public String CSCSCompetenceData;

	public ReadSmartcardTask(Context context, String url, NetworkRailDatabaseAdapter db, boolean useCache, long lastReadTime) {
		// This is slightly bad design - a reference to a view or activity should
		// not be retained in a long-running async task. If anything in the
		// runInBackground method needs access to the current activity or view, it
		// must be passed in.
		this.callback = (ProgressListener) context;
		this.context = context;
		this.useCache = useCache;
		this.database = db;
		this.url = url;
		this.lastReadTime = lastReadTime;
	}

	/**
	 * Same rule as the CSCS task: text up to the next "</>", "" when the tag is missing, and an
	 * exception when the terminator is missing.
	 */
	private String extractValue(String xmlData, String element){
		int index = xmlData.indexOf(element);
		    if(index > -1){
		         String intermediateBit = "</>";
		         int finish = xmlData.indexOf(intermediateBit, index);
		         index = index + element.length();
		         return (xmlData.substring(index, finish));
		    }
		    else {
		    	return "";
		    }
		}

	private void readCard(SmartCardReader reader){
		try {
			if (!reader.isCardConnected())
				reader.connectCard();
			reader.resetCard();

			// The CPLC is read before any applet is selected, so getSerialNumber below can be used
			// for the cache lookup.
			reader.readCplc();
			
			// try the validate applet first
			Boolean applet = reader.selectSkillsafeApplet();

			// The cache is only consulted for a positive lastReadTime; a hit makes both readers skip the
			// card data entirely.
			if (this.useCache) {
				if (this.lastReadTime > 0)
					this.CardFromCache = this.database.LoadCard(this.lastReadTime, reader.getSerialNumber());
			}

			// The result of selectSkillsafeApplet decides the path: the Validate applet if it was
			// accepted, the CSCS applet otherwise.
			if (applet) {
				readValidateApplet(reader, applet);
			} else {
				readCscsApplet(reader, applet);
			}

		} catch (CardException e) {
			Exception = e;
		} finally {
			try {
				// Always disconnect, even on error; a failure to disconnect is ignored so the
				// first error is kept.
				reader.disconnectCard();
			} catch (CardException e2) {
			}
		}
	}

	private void readValidateApplet(SmartCardReader reader, Boolean applet) throws CardException {
		// read the timestamp and the validate applet unless the card came from the cache
		if (this.CardFromCache == null) {
			if (applet){
				reader.readTimestamp();
				LastUpdatedDate = reader.getTimestamp();
				Boolean authenticated = reader.authenticateSkillsafe();

				if (authenticated) {
					// read validate applet
					reader.readAllDatastores();
					this.SerialNumber = reader.getSerialNumber();
					this.XMLData = reader.getXmlText();
					this.PhotoData = reader.getImageData();
					this.CompetenceData = reader.getCompetenceText();
					// nullify CSCS details in case they were previously set
					this.CSCSXmlData = null;
					this.CSCSCompetenceData = null;

				} else {
					throw new CardException("Unable to Authenticate with Validate Applet");
				}
			}
			else {
				throw new CardException("Unable to Select Validate Applet");
			}
		}
	}

	private void readCscsApplet(SmartCardReader reader, Boolean applet) throws CardException {
		// try default key
		Boolean authenticated = reader.selectCscsApplet();
		if (this.CardFromCache == null) {
			if (authenticated) {
				authenticated = reader.authenticateCscs();
				if (authenticated) {
					// read CSCS applet
					reader.readDatastoresZeroAndOne();
					this.SerialNumber = reader.getSerialNumber();
					String strCSCSXMLData = reader.getXmlText();
					this.PhotoData = reader.getImageData();

					// parse the CSCS details out of the XML
					String CSCSNo = extractValue(strCSCSXMLData, "<RegNo>");
					String CSCSFirstname = extractValue(strCSCSXMLData, "<Initial>");
					String CSCSSurname = extractValue(strCSCSXMLData, "<Surname>");
					String CSCSColour = extractValue(strCSCSXMLData, "<Colour>");
					String CSCSTitle = extractValue(strCSCSXMLData, "<Title>");
					String CSCSTop = extractValue(strCSCSXMLData, "<Top>");
					String CSCSBottom = extractValue(strCSCSXMLData, "<Bottom>");
					String CSCSFoil = extractValue(strCSCSXMLData, "<Foil>");
					String CSCSExpiryDate = extractValue(strCSCSXMLData, "<ExpiryDate>");

					// Rebuilt in the same "</>"-terminated form that extractValue parses, so the
					// output can be read back the same way. Missing tags become empty values.
					StringBuilder strBuilder = new StringBuilder();

					strBuilder.append("<SkillSafeNo>").append(CSCSNo).append("</>");
					strBuilder.append("<Firstname>").append(CSCSFirstname).append("</>");
					strBuilder.append("<Surname>").append(CSCSSurname).append("</>");
					strBuilder.append("<Colour>").append(CSCSColour).append("</>");
					strBuilder.append("<Title>").append(CSCSTitle).append("</>");
					strBuilder.append("<Top>").append(CSCSTop).append("</>");
					strBuilder.append("<Bottom>").append(CSCSBottom).append("</>");
					strBuilder.append("<Foil>").append(CSCSFoil).append("</>");
					strBuilder.append("<CSCSExpiryDate>").append(CSCSExpiryDate).append("</>");

					this.CSCSXmlData = strBuilder.toString();

					// Attempt Read CSCSValidate Applet
					reader.resetCard();

					applet = reader.selectSkillsafeForCscsApplet();
					if (applet) {
						authenticated = reader.authenticateSkillsafeForCscs();
						if (authenticated) {
							reader.readDatastoreZero();

							// XMLData comes from the CSCS Validate applet, while CSCSXmlData holds
							// the rebuilt CSCS details.
							this.XMLData = reader.getXmlText();
							this.CompetenceData = null;
						} else {
							throw new CardException("Unable to Authenticate with CSCS Validate Applet");
						}
					} else {
						throw new CardException("Unable to Select CSCS Validate Applet");
					}

				} else {
					throw new CardException("Unable to Authenticate with CSCS Applet");
				}
			} else {
				throw new CardException("Unable to Select Validate or CSCS Applet");
			}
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

	/**
	 * The result string is unused; the listener pulls the outcome from the public fields.
	 */
	protected void reportResult(String result) {

		callback.onProgress(TASKNAME);
	}
}
