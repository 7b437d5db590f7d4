/*
 * Wraps each remote reader-service endpoint in a static method that fills a parameters object,
 * posts it through one shared HttpsURLConnectionClient to reader_url plus a fixed path, and either
 * returns a typed response or parses the raw reply string with org.json and Gson. There are two
 * parallel families. The CSCS methods exchange CSCSSmartcardCommand objects and translate them to
 * and from CardRecord with ConvertFromCSCS and ConvertToCSCS, while CardInserted and
 * ProcessCommands exchange CardRecord objects directly. The inserted calls return command lists of
 * CardRecord, and the matching process calls take such a list back and forward only its
 * Card_Access entries. Parse errors are printed and swallowed, giving an empty, partial or null
 * result, except in GetATRS, which wraps them in JSONServiceException.
 */
package rpl.skillsafe.web;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rpl.skillsafe.card.HexEncoder;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.card2.CardRecordEntry;
import rpl.skillsafe.model.AwardableComp;
import rpl.skillsafe.model.CompetenceName;
import rpl.skillsafe.model.DenyReason;
import rpl.skillsafe.model.ManualLookupResult;
import rpl.skillsafe.model.Project;
import rpl.skillsafe.model.ProjectSite;
import rpl.skillsafe.model.ScheduledComp;
import rpl.skillsafe.model.SiteCompetence;
import rpl.skillsafe.model.SiteName;
import rpl.skillsafe.model.SupervisorData;
import rpl.skillsafe.model.SwipeEvent;

public class JSONServices
{
	/**
	 * One client instance serves every endpoint method here. Calls that pass null as the third
	 * argument to GetResponse cast the reply to String and parse it themselves.
	 */
	private static HttpsURLConnectionClient httpClient = new HttpsURLConnectionClient();

	/**
	 * Both byte arrays are sent as hex text rather than Base64, which is what CardInserted uses,
	 * and a null atr or serial fails on .length before any request. Each element of the reply
	 * array is read as a CSCSSmartcardCommand and converted to a CardRecord. If element 2 of a
	 * reply is not an object, the JSONException stops the loop and records 0 and 1 are returned.
	 */
	public static ArrayList<CardRecord> CSCSCardInserted(Context cx, String reader_url, byte[] atr, byte[] serial, String stationID, String readerID, String readerDescription, String mode)
		throws JSONServiceException
	{

		CSCSCardInsertedParameters params = new CSCSCardInsertedParameters();
		params.CardSerialNo = HexEncoder.encode(serial,serial.length);
		params.CardATR = HexEncoder.encode(atr,atr.length);
		params.StationID = stationID;
		params.CardReaderID = readerID;
		
		String rsp = (String) httpClient.GetResponse(reader_url + "/cardinserted", params, null);
		
		GsonBuilder b = new GsonBuilder();
		ArrayList<CardRecord> out = new ArrayList<CardRecord>();
		Gson g = b.create();
	
		try {
			JSONArray e = new JSONArray(rsp);

			for(int i = 0; i < e.length(); ++i) {
				out.add(JSONServices.ConvertFromCSCS(g.fromJson(e.getJSONObject(i).toString(), CSCSSmartcardCommand.class)));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		return out;
	}
	/**
	 * Sends the reader as flat ReaderID and ReaderDescription fields, whereas DoHeartbeat wraps it
	 * in a CardReaders list.
	 */
	public static HeartBeatInfo CSCSDoHeartbeat(Context cx, String reader_url, String stationID, String stationDescription, String readerID, String readerDesc, String userData) throws JSONServiceException
	{
		CSCSDoHeartBeatParameters params = new CSCSDoHeartBeatParameters();
		params.StationID = stationID;
		params.ServiceDescription = stationDescription;
		params.ReaderID = readerID;
		params.ReaderDescription = readerDesc;
		params.UserData = userData;
	
		return (HeartBeatInfo) httpClient.GetResponse(reader_url + "/doheartbeat", params, HeartBeatInfo.class);
	}
	/**
	 * Every record's quaternaryText must be non-null, because equals is called on it. Only
	 * Card_Access records are sent: for the input [Card_Access, End_Conversation, Card_Access],
	 * the request carries two converted commands. The reply is parsed the same way as in
	 * CSCSCardInserted.
	 */
	public static ArrayList<CardRecord> CSCSProcessCommands(Context cx, String reader_url, byte[] atr, byte[] serial, String stationID, String readerID, String readerDescription, String mode, ArrayList<CardRecord> commandList)
			throws JSONServiceException
		{
	
			CSCSProcessResponseParameters params = new CSCSProcessResponseParameters();
		
			params.StationID = stationID;
			params.CardReaderID = readerID;
			
			ArrayList<CardRecord> pa = new ArrayList<CardRecord>(); 
			
	        for (int i = 0; i < commandList.size(); i++) {
	        	if (commandList.get(i).quaternaryText.equals("Card_Access")){
	        		pa.add(commandList.get(i));
	        	}
			}
	
			// The array is sized to the filtered count, so the request holds no empty slots.
			CSCSSmartcardCommand[] scl = new CSCSSmartcardCommand[pa.size()];
			for (int i = 0; i < pa.size(); i++)
			{
				scl[i] = ConvertToCSCS(pa.get(i));
			}
	
			params.CompletedCommandList = scl;
			
			String rsp = (String) httpClient.GetResponse(reader_url + "/processcommandlistresponse", params, null);
	
	
			ArrayList<CardRecord> out = new ArrayList<CardRecord>();
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
	
			try {
				JSONArray e = new JSONArray(rsp);
	
				for(int i = 0; i < e.length(); ++i) {
					out.add(JSONServices.ConvertFromCSCS(g.fromJson(e.getJSONObject(i).toString(), CSCSSmartcardCommand.class)));
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
	
			return out;
		}
	/**
	 * Arguments do not map to fields of the same name: controllerSerial goes into
	 * CardCheckSerialNumber and organisation into SponsorID.
	 */
	public static CanSwipeCardResponse CanSwipeCard (Context cx, String reader_url, String serialNumber, String controllerSerial, double latitude, double longitude, String readerID, String organisation) throws JSONServiceException
	{
		CanSwipeCardParameters params = new CanSwipeCardParameters();
		params.CardCheckSerialNumber = controllerSerial;
		params.Latitude = latitude;
		params.Longitude = longitude;
		params.ReaderID = readerID;
		params.SponsorID = organisation;
		params.SerialNumber = serialNumber;
	
		return (CanSwipeCardResponse) httpClient.GetResponse(reader_url + "/swipe/canswipecard", params, CanSwipeCardResponse.class);
	}
	/**
	 * The photo travels as Base64 with DEFAULT flags, which insert line breaks into the encoded
	 * text.
	 */
	public static CancelCardInfo CancelCard(Context cx, String reader_url, String serial, String xml, byte[] photo) throws JSONServiceException
	{
		CancelCardParameters params = new CancelCardParameters();
		params.serialNo = serial;
		params.xml = xml;
		params.photo = Base64.encodeToString(photo, android.util.Base64.DEFAULT);
	
		return (CancelCardInfo) httpClient.GetResponse(reader_url + "/card/cancelcard", params, CancelCardInfo.class);
	}
	/**
	 * Unlike CSCSCardInserted, the ATR and serial go as Base64 and each reply element is
	 * deserialised straight into a CardRecord, with no conversion step.
	 */
	public static ArrayList<CardRecord> CardInserted(Context cx, String reader_url, byte[] atr, byte[] serial, String stationID, String readerID, String readerDescription, String mode)
		throws JSONServiceException
	{
		
		CardInsertedParameters params = new CardInsertedParameters();
		params.ATR = Base64.encodeToString(atr, android.util.Base64.DEFAULT);
		params.Mode = mode;
		params.Reader = new CardReader(readerID, readerDescription);
		params.SerialNumber = Base64.encodeToString(serial, android.util.Base64.DEFAULT);
		params.StationID = stationID;
		
		String rsp = (String) httpClient.GetResponse(reader_url + "/card/cardinserted", params, null);
		
		ArrayList<CardRecord> out = new ArrayList<CardRecord>();
		GsonBuilder b = new GsonBuilder();
		Gson g = b.create();
	
		try {
			JSONArray e = new JSONArray(rsp);
		
			for(int i = 0; i < e.length(); ++i) {
				out.add(g.fromJson(e.getJSONObject(i).toString(), CardRecord.class));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		return out;
	}
	/**
	 * Stores the wire fields in general-purpose CardRecord slots: selected holds HaltOnError,
	 * encodedData holds TXData, description holds RXData, sortOrder holds NumReturnBytes and
	 * options holds PositiveReturnValues. ConvertToCSCS reads the same slots back. Four command
	 * types are renamed, for example "CardAccess" becomes "Card_Access", and any other type passes
	 * through unchanged. A null CommandType throws NullPointerException.
	 */
	public static CardRecord ConvertFromCSCS(CSCSSmartcardCommand CSCSCommand)
	{
		CardRecord cardCommand = new CardRecord();
	
		cardCommand.primaryText = CSCSCommand.Message;
		cardCommand.secondaryText = CSCSCommand.SerialNumber;
		cardCommand.tertiaryText = CSCSCommand.TransactionID;
		cardCommand.selected = CSCSCommand.HaltOnError;
		
		if(CSCSCommand.CommandType.equals("CardAccess"))
		{
			cardCommand.quaternaryText = "Card_Access";
		}
		else if(CSCSCommand.CommandType.equals("EndConversation"))
		{
			cardCommand.quaternaryText = "End_Conversation";
		}
		else if(CSCSCommand.CommandType.equals("AbortProcessing"))
		{
			cardCommand.quaternaryText = "Abort_Processing";
		}
		else if(CSCSCommand.CommandType.equals("ProductionJobOK"))
		{
			cardCommand.quaternaryText = "Print_Job_Ok";
		}
		else
		{
			cardCommand.quaternaryText = CSCSCommand.CommandType;
		}
	
		// The entry receives its owning record before its byte fields are filled.
		cardCommand.entry = new CardRecordEntry(cardCommand);
		// Each header field arrives as Base64 text and only the first decoded byte is kept. A
		// field that decodes to zero bytes throws ArrayIndexOutOfBoundsException.
		cardCommand.entry.classByte =       Base64.decode(CSCSCommand.Class, android.util.Base64.DEFAULT)[0];
		cardCommand.entry.instructionByte = Base64.decode(CSCSCommand.Instruction, android.util.Base64.DEFAULT)[0];
		cardCommand.entry.paramOne =        Base64.decode(CSCSCommand.Parameter1, android.util.Base64.DEFAULT)[0];
		cardCommand.entry.paramTwo =        Base64.decode(CSCSCommand.Parameter2, android.util.Base64.DEFAULT)[0];
		cardCommand.entry.lengthByte =      Base64.decode(CSCSCommand.LengthIn, android.util.Base64.DEFAULT)[0];
		cardCommand.entry.controlByte =     Base64.decode(CSCSCommand.LengthExpected, android.util.Base64.DEFAULT)[0];
	
		// Label and hint are cleared because the wire format has no counterpart for them.
		cardCommand.entry.label = null;
		cardCommand.entry.hint = null;
		
		cardCommand.entry.encodedData = CSCSCommand.TXData;
		cardCommand.entry.description = CSCSCommand.RXData;
		cardCommand.entry.sortOrder = CSCSCommand.NumReturnBytes;
		cardCommand.entry.options = CSCSCommand.PositiveReturnValues;
	
		return cardCommand;
	}
	/**
	 * Reverses ConvertFromCSCS, so a record that has been round-tripped keeps its data and command
	 * type. It needs a non-null entry and quaternaryText.
	 */
	public static CSCSSmartcardCommand ConvertToCSCS(CardRecord cardCommand)
	{
		CSCSSmartcardCommand CSCSCommand = new CSCSSmartcardCommand();
		
		CSCSCommand.SerialNumber = cardCommand.secondaryText;
		CSCSCommand.TransactionID = cardCommand.tertiaryText;
		CSCSCommand.TXData = cardCommand.entry.encodedData;
		CSCSCommand.RXData = cardCommand.entry.description;
		CSCSCommand.PositiveReturnValues = cardCommand.entry.options;
		CSCSCommand.NumReturnBytes = cardCommand.entry.sortOrder;
		// Each byte is wrapped in a one-byte array before encoding, so 0xA4 becomes "pA=="
		// followed by a line break under DEFAULT flags.
		CSCSCommand.Parameter1 = Base64.encodeToString(new byte[] { cardCommand.entry.paramOne }, android.util.Base64.DEFAULT);
		CSCSCommand.Parameter2 = Base64.encodeToString(new byte[] { cardCommand.entry.paramTwo }, android.util.Base64.DEFAULT);
		CSCSCommand.LengthExpected = Base64.encodeToString(new byte[] { cardCommand.entry.controlByte }, android.util.Base64.DEFAULT);
		CSCSCommand.LengthIn = Base64.encodeToString(new byte[] { cardCommand.entry.lengthByte }, android.util.Base64.DEFAULT);
		CSCSCommand.Instruction = Base64.encodeToString(new byte[] { cardCommand.entry.instructionByte }, android.util.Base64.DEFAULT);
		CSCSCommand.Class = Base64.encodeToString(new byte[] { cardCommand.entry.classByte }, android.util.Base64.DEFAULT);
		CSCSCommand.Message = cardCommand.primaryText;
		// These two flags are fixed rather than taken from the record. Done is carried in the
		// record's hidden field.
		CSCSCommand.LeaveCardOpen = true;
		CSCSCommand.RewindPoint = false;
		CSCSCommand.HaltOnError = cardCommand.selected;
		CSCSCommand.Done = cardCommand.hidden;
		
		if(cardCommand.quaternaryText.equals("Card_Access"))
		{
			CSCSCommand.CommandType = "CardAccess";
		}
		else if(cardCommand.quaternaryText.equals("End_Conversation"))
		{
			CSCSCommand.CommandType = "EndConversation";
		}
		else if(cardCommand.quaternaryText.equals("Abort_Processing"))
		{
			CSCSCommand.CommandType = "AbortProcessing";
		}
		else if(cardCommand.quaternaryText.equals("Print_Job_Ok"))
		{
			CSCSCommand.CommandType = "ProductionJobOK";
		}
		else
		{
			CSCSCommand.CommandType = cardCommand.quaternaryText;
		}
	
		return CSCSCommand;
	}

	/**
	 * The single reader is wrapped in a one-element CardReaders list.
	 */
	public static HeartBeatInfo DoHeartbeat(Context cx, String reader_url, String stationID, String stationDescription, String readerID, String readerDesc, String userData) throws JSONServiceException
	{
		DoHeartBeatParameters params = new DoHeartBeatParameters();
		params.CardReaders = new ArrayList<CardReader>(); params.CardReaders.add(new CardReader(readerID, readerDesc));
		params.StationID = stationID;
		params.ServiceDescription = stationDescription;
		params.UserData = userData;

		return (HeartBeatInfo) httpClient.GetResponse(reader_url + "/general/doheartbeat", params, HeartBeatInfo.class);
	}

	/**
	 * Sends no parameters. The reply must be a JSON array of Base64 strings, each decoded into the
	 * raw ATR bytes it represents.
	 */
	public static ArrayList<byte[]> GetATRS(Context cx, String reader_url) throws JSONServiceException
	{
		String atrjson;
		JSONArray a;
		ArrayList<byte[]> atrs;
		int i;
		atrs = new ArrayList<byte[]>();
		atrjson = (String) httpClient.GetResponse(reader_url + "/card/getcardatrdata", null, null);
		
		try {
			a = new JSONArray(atrjson);
			
			for (i = 0; i < a.length(); i++) {
				
				try {
					atrs.add(android.util.Base64.decode(a.getString(i), android.util.Base64.DEFAULT));
				} catch (JSONException e) {

					e.printStackTrace();
					// The wrapper is not a JSONException, so the outer catch lets it pass through
					// unchanged.
					throw new JSONServiceException("Error getting ATR List",e);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			throw new JSONServiceException("Error getting ATR List",e);
		}
		
		return atrs;
	}
	public static GetAppConfigResponse GetAppConfig(Context cx, String reader_url, String ConfigCode) throws JSONServiceException
	{
		GetAppConfigParameters params = new GetAppConfigParameters();
		params.ConfigCode = ConfigCode;

		return (GetAppConfigResponse) httpClient.GetResponse(reader_url + "/general/getappconfig", params, GetAppConfigResponse.class);
	}
	/**
	 * Whether the returned card data includes a photo depends on includePhoto.
	 */
	public static CardDataWithQuals GetCardDataByQR(Context cx, String reader_url, String QRCode, boolean includePhoto) throws JSONServiceException
	{
		GetCardQRCodeParameters params = new GetCardQRCodeParameters();
		params.QRCode = QRCode;
		params.IncludePhoto = includePhoto;

		return (CardDataWithQuals) httpClient.GetResponse(reader_url + "/card/getcarddatabyqr", params, CardDataWithQuals.class);
	}
	
	/**
	 * sentinelNumber is sent in the CardNumber field.
	 */
	public static CardDataWithQuals GetLatestCardDataByCardNumber(Context cx, String reader_url, String sentinelNumber, boolean includePhoto) throws JSONServiceException
	{
		GetLatestCardCardNumberParameters params = new GetLatestCardCardNumberParameters();
		params.CardNumber = sentinelNumber;
		params.IncludePhoto = includePhoto;

		return (CardDataWithQuals) httpClient.GetResponse(reader_url + "/card/getlatestcarddatabycardnumber", params, CardDataWithQuals.class);
	}

	/**
	 * Returns null if the reply is not a JSON object. If a named list key is missing, getString
	 * throws, and the partly filled supData is returned with only the earlier lists set.
	 */
	public static SupervisorData GetSupervisorData(Context cx, String reader_url, byte[] serial, Date lastUpdate) throws JSONServiceException
	{
		
		GetSupervisorDataParameters params = new GetSupervisorDataParameters();
		params.SerialNumber = Base64.encodeToString(serial, android.util.Base64.DEFAULT);
		params.SupervisorDataLastDownloaded = lastUpdate;
		
		SupervisorData supData = null;
		String rsp = (String) httpClient.GetResponse(reader_url + "/general/getsupervisordata", params, null);
		
		GsonBuilder b = new GsonBuilder();
		Gson g = b.create();
		
		try {
			JSONObject a = new JSONObject(rsp);

			// The first pass fills the scalar fields. The lists are parsed again below, and those
			// results replace whatever this pass put in them.
			supData = g.fromJson(a.toString(), SupervisorData.class);
			
			// Anonymous TypeToken subclasses capture the generic element type, so Gson builds
			// lists of the model classes instead of untyped maps.
			Type projectList = new TypeToken<ArrayList<Project>>() {}.getType();
			Type projectSiteList = new TypeToken<ArrayList<ProjectSite>>() {}.getType();
			Type siteCompetenceList = new TypeToken<ArrayList<SiteCompetence>>() {}.getType();
			Type siteNameList = new TypeToken<ArrayList<SiteName>>() {}.getType();
			Type competenceNameList = new TypeToken<ArrayList<CompetenceName>>() {}.getType();
			Type AwardableCompList = new TypeToken<ArrayList<AwardableComp>>() {}.getType();
			Type ScheduledCompList = new TypeToken<ArrayList<ScheduledComp>>() {}.getType();
			
			// getString on an array value yields that array's JSON text, which Gson then parses
			// with the list type.
			supData.Projects = g.fromJson(a.getString("Projects"), projectList);
			supData.ProjectSites = g.fromJson(a.getString("ProjectSites"), projectSiteList);
			supData.SiteCompetences = g.fromJson(a.getString("SiteCompetences"), siteCompetenceList);
			supData.SiteNames = g.fromJson(a.getString("SiteNames"), siteNameList);
			supData.CompetenceNames = g.fromJson(a.getString("CompetenceNames"), competenceNameList);
			supData.AwardableComps = g.fromJson(a.getString("AwardableComps"), AwardableCompList);
			supData.ScheduledComps = g.fromJson(a.getString("ScheduledComps"), ScheduledCompList);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return supData;
	}
	public static GetVisitorPassResponse GetVisitorPass(Context cx, String reader_url, String QR) throws JSONServiceException {

		GetVisitorPassParameters params = new GetVisitorPassParameters();
		params.QRCode = QR;
		return (GetVisitorPassResponse) httpClient.GetResponse(reader_url + "/card/getvisitorpass", params, GetVisitorPassResponse.class);
	}

	public static boolean IsCardKnown(Context cx, String reader_url, String serial) throws JSONServiceException {
		
		CardKnownParameters params = new CardKnownParameters();
		params.SerialNumber = serial;
		
		String rsp = (String) httpClient.GetResponse(reader_url + "/card/iscardknown", params, null);
		
		// Boolean.valueOf is true only for "true" in any letter case. Any other reply, such as "1"
		// or null, gives false.
		return Boolean.valueOf(rsp).booleanValue();
	}
	
	/**
	 * lastUpdate is passed through as a string, and the server decides which reasons are newer.
	 */
	public static DenyReason[] ListDenyReasons(Context cx, String reader_url, String lastUpdate) throws JSONServiceException {
		
		DenyListParameters params = new DenyListParameters();
		params.LastUpdated = lastUpdate;

		String rsp = (String) httpClient.GetResponse(reader_url + "/data/listdenyreasons", params, null);
		
		// A literal "null" body is treated the same as no body and yields null.
		if((rsp != null) && !rsp.equals("null"))
		{
		
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
		
			try
			{
				JSONObject a = new JSONObject(rsp);
				
				// The reply is an object that wraps the array, so it is parsed into DenyReasons
				// and its inner array is returned.
				DenyReasons reasons = g.fromJson(a.toString(), DenyReasons.class);			

				return reasons.DenyReasons;			
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public static ArrayList<ManualLookupResult> ManualLookup(Context cx,String reader_url, String initial, String surname, String sentnel, String dob, String ni) throws JSONServiceException {


		ManualLookupParameters params = new ManualLookupParameters();

		params.Initial = initial;
		params.Surname = surname;
		params.DOB = dob;
		params.NINumber = ni;
		try {
			// A non-numeric, empty or null sentinel leaves SentinelNo at 0. For example, "12345"
			// sends 12345 and "AB12" sends 0.
			params.SentinelNo = Integer.parseInt(sentnel);
		} catch (Exception e) {

		}

		String rsp = (String) httpClient.GetResponse(reader_url + "/data/manuallookup", params, null);

		GsonBuilder b = new GsonBuilder();
		Gson g = b.create();
		ArrayList<ManualLookupResult> out = null;

		try {
			JSONArray a = new JSONArray(rsp);

			for (int i = 0; i < a.length(); i++) {

				JSONObject jObj = a.getJSONObject(i);

				// The list is created only when the reply has at least one element, so an empty or
				// unparsable reply returns null, not an empty list. Callers must handle null.
				if (out == null) {
					out = new ArrayList<ManualLookupResult>();
				}
				ManualLookupResult t = g.fromJson(jObj.toString(), ManualLookupResult.class);
				// The photo is loaded on each result before it is added.
				t.loadPhoto();
				out.add(t);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}


		return out;
	}
	/**
	 * Uses the same Card_Access filter as CSCSProcessCommands but sends the records as they are,
	 * together with the Base64 ATR and serial, mode and reader. Each reply element is deserialised
	 * straight into a CardRecord.
	 */
	public static ArrayList<CardRecord> ProcessCommands(Context cx, String reader_url, byte[] atr, byte[] serial, String stationID, String readerID, String readerDescription, String mode, ArrayList<CardRecord> commandList) throws JSONServiceException
	{

		ProcessResponseParameters params = new ProcessResponseParameters();
		params.ATR = Base64.encodeToString(atr, android.util.Base64.DEFAULT);
		params.Mode = mode;
		params.Reader = new CardReader(readerID, readerDescription);
		params.SerialNumber = Base64.encodeToString(serial, android.util.Base64.DEFAULT);
		params.StationID = stationID;
		
		ArrayList<CardRecord> pa = new ArrayList<CardRecord>(); 
		
        for (int i = 0; i < commandList.size(); i++) {
        	if (commandList.get(i).quaternaryText.equals("Card_Access")){
        		pa.add(commandList.get(i));
        	}
		}
        
		CardRecord[] scl = new CardRecord[pa.size()];
		for (int i = 0; i < pa.size(); i++)
		{
			scl[i] = pa.get(i);
		}
		
		
		params.CompletedCommandList = scl;
		
		String rsp = (String) httpClient.GetResponse(reader_url + "/card/processresponse", params, null);

		ArrayList<CardRecord> out = new ArrayList<CardRecord>();

		GsonBuilder b = new GsonBuilder();
		Gson g = b.create();

		try {
			JSONArray a = new JSONArray(rsp);

			for (int i = 0; i < a.length(); i++) {
				JSONObject jObj = a.getJSONObject(i);
				out.add(g.fromJson(jObj.toString(), CardRecord.class));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		return out;
	}
	
	public static void UploadCSCSCompetences(Context cx, String reader_url, String sentinelNumber, String cscsCompetencesXml) throws JSONServiceException
	{
		
		UploadCSCSCompetencesParameters params = new UploadCSCSCompetencesParameters();
		params.CSCSCompetencesXml = cscsCompetencesXml;
		params.SentinelNumber = sentinelNumber;

		// The reply is discarded; this method returns nothing from it.
		httpClient.GetResponse(reader_url + "/swipe/uploadcscscompetences", params, null);
	}

	public static UploadSwipeResponse UploadSwipe(Context cx, String reader_url, String readerID, SwipeEvent event) throws JSONServiceException
	{
		UploadSwipeParameters params = new UploadSwipeParameters();
		
		// The field names cross over: event.SwipeType fills params.SwipeEvent, and
		// event.SwipeMethod fills params.SwipeType.
		params.SwipeEvent = event.SwipeType;
		params.UTCSwipeDate = event.getSwipeTimeUTC();
		params.Offline = event.LoadedFromCache;
		params.SwipeOutcome = event.SwipeConfirmed;
		params.DenyReasonID = event.DenyReasonID;
		params.SwipeType = event.SwipeMethod;
		params.CardCheckSerialNumber = event.ControllerSerialNo;
		params.Latitude = event.Latitude;
		params.Longitude = event.Longitude;
		params.ReaderID = readerID;
		params.SponsorID = event.SponsorID;
		params.ProjectID = event.ProjectID;
		params.SiteCode = event.SiteCode;
		params.CompetenceID = event.CompetenceID;
		
		// When the event has both a card and a visitor pass, the pass wins and the serial is
		// cleared. When it has neither, both identifiers stay unset.
		if (event.Card != null) {params.SerialNumber = event.Card.SerialNumber;}
		if (event.VP != null) { params.SerialNumber = null; params.VisitorPassID = event.VP.VisitorPassID;}
		
		return (UploadSwipeResponse) httpClient.GetResponse(reader_url + "/swipe/uploadswipe", params, UploadSwipeResponse.class);
	}

}
