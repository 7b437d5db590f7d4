/*
 * Drives an NFC smart card through Android's IsoDep: it connects, selects applets by AID, runs a
 * two-command authentication, and reads numbered data stores into byte arrays kept on the object.
 * The calls must come in order: connectCard first, then a select and the matching authenticate,
 * and only then one of the read methods, which throw unless an authenticate call has succeeded.
 * readCplc and readTimestamp need only a connection, and they fill serialNumber, cplcData and
 * timestamp. Each command is an APDU built by CardCommands and sent with tag.transceive, and each
 * reply is judged by the inherited isSuccessStatus. Results stay in fields until the next read
 * replaces them, and the getters return those fields.
 */
package rpl.skillsafe.card2;

import android.nfc.tech.IsoDep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import rpl.skillsafe.card.HexEncoder;

/**
 * The tag, hostChallenge and the per-applet key fields used below are inherited from CardSession.
 */
public class SmartCardReader extends CardSession
{
	
	/**
	 * Set by connectCard from the tag. It stays null until then, and wrapHistoricalBytes needs it.
	 */
	private byte[] historicalBytes;
	
	/**
	 * Hex text taken from cplcData by readCplc. It is null until a CPLC read succeeds.
	 */
	private String serialNumber;
	
	/**
	 * The whole GET CPLC reply, including its two trailing status bytes, kept by readCplc.
	 */
	private byte[] cplcData;
	/**
	 * Milliseconds since the epoch, parsed in GMT by readTimestamp. It stays 0 until a parse
	 * succeeds.
	 */
	private long timestamp;
	/**
	 * Set only by a successful authenticate. Nothing in this class sets it back to false, so one
	 * success unlocks every later read on this object.
	 */
	private boolean authenticated = false;

	/**
	 * Filled only by setAids. A select made before then passes null to the command builder.
	 */
	private byte[] skillsafeAid;
	private byte[] skillsafeForCscsAid;
	
	/**
	 * Holds the records of one data store, concatenated with each record's status bytes removed.
	 * Which store lands here depends on the read method that was called.
	 */
	private byte[] xmlData;
	private byte[] imageData;
	private byte[] thumbnailData;
	private byte[] competenceData;
	
	/**
	 * The challenge chosen here is passed to CardSession, and authenticate later sends it as
	 * hostChallenge in both of its commands.
	 */
	public SmartCardReader(IsoDep tag, boolean useStaticKey)
	{
		// The host challenge: the fixed 8-byte value when useStaticKey is set, else a random one.
		super(tag, useStaticKey ? new byte[] {1, 2, 3, 4, 5, 6, 7, 8} : new SecureRandom().generateSeed(8));
	}
	
	// Counts the non-zero bytes of a status response; a zero byte ends the scan.
	private int countRecords(byte[] response)
	{
		int count = 0;
		// The loop stops two bytes short of the end so the status word is never counted. For
		// example, {0x12, 0x34, 0x00, 0x56, 0x90, 0x00} gives 2. A reply of two bytes or fewer
		// gives 0, and the read loops then fetch no records.
		for (int i = 0; i < (response.length - 2); i++)
		{
			byte b = response[i];
			if (b != 0)
			{
				count++;
			}
			else
			{
				break;
			}
		}
		return count;
		
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * A null or empty string leaves the earlier AID untouched. Otherwise the hex text is converted
	 * to bytes.
	 */
	public void setAids(String skillsafeAid, String skillsafeForCscsAid)
	{
		// The equals check keeps an empty setting from wiping a previously set AID.
		if(skillsafeAid != null && !skillsafeAid.equals(""))
		{
			this.skillsafeAid = HexEncoder.hexToBytes(skillsafeAid);
		}
		if(skillsafeForCscsAid != null && !skillsafeForCscsAid.equals(""))
		{
			this.skillsafeForCscsAid = HexEncoder.hexToBytes(skillsafeForCscsAid);
		}
	}
	
	/**
	 * Returns false without throwing when the tag is not connected. Transport errors become
	 * CardException, and a status-word failure in either step just returns false.
	 */
	public boolean authenticate(byte[] sessionKey, byte[] macKey) throws CardException
	{
		boolean success = false;

		if (tag.isConnected())
		{
			byte[] response = null;
			boolean ok = false;
			try
			{
				// Step one sends the host challenge. The card's whole reply is kept because step
				// two needs it.
				response = tag.transceive(CardCommands.buildInitializeUpdateCommand(hostChallenge).buildApdu());
				ok = isSuccessStatus(response);
			}
			catch (IOException e1)
			{
				throw new CardException("Error Initialising Update", e1);
			}

			if (ok)
			{
				try
				{
					// Step two builds its command from the host challenge, the card's step-one
					// reply and the two keys, so that reply must be passed in as received.
					response = tag.transceive(CardCommands.buildExternalAuthenticateCommand(hostChallenge, response, sessionKey, macKey).buildApdu());
				}
				catch (IOException e)
				{
					throw new CardException("Error Authentication Stage 2", e);
				}
				if (isSuccessStatus(response))
				{
					authenticated = true;
				}
			}
			// This checks whichever reply arrived last. If step one failed, it still holds that
			// failed reply, so the method returns false without sending step two.
			success = isSuccessStatus(response);
		}
		return success;
	}
	
	/**
	 * A raw pass-through for APDUs built elsewhere. Unlike the other commands, it throws rather
	 * than returning false when the card is not connected.
	 */
	public byte[] sendApdu(byte[] apdu) throws CardException
	{
		if(tag.isConnected())
		{
			try
			{
				return tag.transceive(apdu);
			}
			catch(IOException e)
			{
				throw new CardException("Unable to Process APDU", e);
			}
		}
		throw new CardException("Card not Connected", null);
	}
	
	public String getSerialNumber()
	{
		return serialNumber;
	}
	
	
	/**
	 * Returns false when the tag is not connected or the card rejects the select. Only an I/O
	 * failure throws.
	 */
	public boolean selectApplet(byte[] AID) throws CardException
	{
		boolean success = false;
		if (tag.isConnected())
		{
			byte[] response = null;
			boolean ok = false;
			try
			{
				response = tag.transceive(CardCommands.buildSelectAidCommand(AID).buildApdu());
				ok = isSuccessStatus(response);
			}
			catch (IOException e1)
			{
				throw new CardException("Error selecting Validate Applet", e1);
			}
			if (ok)
			{
				success = isSuccessStatus(response);
			}
		}
		return success;
	}
	
	/**
	 * Needs a prior successful readCplc, because a null cplcData or a reply shorter than 33 bytes
	 * makes the indexing throw. The result is always 16 bytes: 4 from offsets 3 to 6, 10 from 13
	 * to 22 and 2 from 31 to 32. These are the same bytes whose hex readCplc puts into
	 * serialNumber.
	 */
	public byte[] extractCplcId()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		//saved in order
		baos.write(cplcData[3]);
		baos.write(cplcData[4]);
		baos.write(cplcData[5]);
		baos.write(cplcData[6]);

		baos.write(cplcData[13]);
		baos.write(cplcData[14]);
		baos.write(cplcData[15]);
		baos.write(cplcData[16]);
		baos.write(cplcData[17]);
		baos.write(cplcData[18]);
		baos.write(cplcData[19]);
		baos.write(cplcData[20]);
		baos.write(cplcData[21]);
		baos.write(cplcData[22]);
		
		baos.write(cplcData[31]);
		baos.write(cplcData[32]);
		
		byte[] result = baos.toByteArray();
		try
		{
			baos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Puts a 0x81 tag byte in front of the cached historical bytes. For example, {0x80, 0x31}
	 * becomes {0x81, 0x80, 0x31}. It needs connectCard to have run first.
	 */
	public byte[] wrapHistoricalBytes()
	{
		byte TAG = (byte) 0x81;
		byte[] result = new byte[historicalBytes.length + 1];
		result[0] = TAG;
		System.arraycopy(historicalBytes, 0, result, 1, historicalBytes.length);
		return result;
	}

	public byte[] getImageData()
	{
		return imageData;
	}
	
	public String getXmlText()
	{
		// The bytes go to hex, the spaces are removed, and the hex is decoded back to text, so the
		// result depends on how HexEncoder maps hex pairs to characters.
		return HexEncoder.hexToText(HexEncoder.bytesToHex(xmlData).replace(" ", ""));
	}

	public String getCompetenceText()
	{
		return HexEncoder.hexToText(HexEncoder.bytesToHex(competenceData).replace(" ", ""));
	}
	
	/**
	 * Historical bytes are taken right after connect, and wrapHistoricalBytes relies on that
	 * cache.
	 */
	public boolean connectCard() throws CardException {
		try
		{
			tag.connect();
			historicalBytes = tag.getHistoricalBytes();
		}
		catch (IOException e)
		{
			throw new CardException("Unable to Connect to Smartcard", e);
		}
		return tag.isConnected();
	}
	
	/**
	 * The return value is the state after closing, so after a normal close it is false. It is not
	 * a success flag.
	 */
	public boolean disconnectCard() throws CardException
	{
		try
		{
			tag.close();
		}
		catch (IOException e)
		{
			throw new CardException("Error closing Smartcard", e);
		}
		return tag.isConnected();
	
	}
	
	/**
	 * The catch is broad so that any runtime failure from the tag reaches callers as a
	 * CardException.
	 */
	public boolean isCardConnected() throws CardException {		
		try
		{
			return tag.isConnected();
		}
		catch (Exception e)
		{
			throw new CardException("Error getting Smartcard connected status", e);
		}
	}
	
	/**
	 * A rejected reset throws instead of returning false. An unconnected tag returns false without
	 * sending anything.
	 */
	public boolean resetCard() throws CardException
	{
		boolean success = false;
		if (tag.isConnected())
		{
			byte[] response = null;
			try
			{
				response = tag.transceive(CardCommands.buildResetCommand().buildApdu());
				if (isSuccessStatus(response))
				{
					success = true;
				}
				else
				{
					throw new CardException("Error resetting SmartCard", null);
				}
			}
			catch (IOException e1)
			{
				throw new CardException("Error resetting SmartCard", e1);
			}
			// Reached only after a success status, so this recomputation always yields true.
			success = isSuccessStatus(response);
		}
		return success;
	}

	/**
	 * Sends the stored AID bytes as the selection payload. It stays unset unless setAids got a
	 * non-empty value.
	 */
	public boolean selectSkillsafeApplet() throws CardException {
		return selectApplet(skillsafeAid);
	}
	
	/**
	 * Selects the CSCS applet by its fixed 10-byte AID, independent of the stored AIDs.
	 */
	public boolean selectCscsApplet() throws CardException {

		byte[] CSCS_AID = new byte[] {(byte)0xA0, 0x00, 0x00, 0x03, 0x75, 0x00, 0x01, 0x00, 0x02, 0x01};
		return selectApplet(CSCS_AID);
	}
	
	/**
	 * Sends null if setAids never supplied the second AID.
	 */
	public boolean selectSkillsafeForCscsApplet() throws CardException
	{
		return selectApplet(skillsafeForCscsAid);
	}
	
	/**
	 * Each authenticate method pairs the session and MAC keys of one applet from the superclass.
	 */
	public boolean authenticateSkillsafe() throws CardException
	{
		return authenticate(skillsafeSessionKey, skillsafeMacKey);
	}

	/**
	 * Uses the key pair meant for the skillsafe-for-CSCS applet, so that applet should be the one
	 * selected beforehand.
	 */
	public boolean authenticateSkillsafeForCscs() throws CardException
	{
		return authenticate(skillsafeForCscsSessionKey, skillsafeForCscsMacKey);
	}
	
	public boolean authenticateCscs() throws CardException
	{
		return authenticate(cscsSessionKey, cscsMacKey);
	}
	
	/**
	 * Reads four stores in a fixed mapping: store 2 becomes xmlData, 0 becomes imageData, 1
	 * becomes thumbnailData and 3 becomes competenceData. Any failed status or I/O error throws,
	 * and no field changes, because all four are assigned only after every store has been read. If
	 * the card is authenticated but no longer connected, the method returns quietly and leaves the
	 * old data in place.
	 */
	public void readAllDatastores() throws CardException {
		
		ByteArrayOutputStream xmlBaos = new ByteArrayOutputStream(2048);		
		ByteArrayOutputStream imageBaos = new ByteArrayOutputStream(2048);		
		ByteArrayOutputStream thumbnailBaos = new ByteArrayOutputStream(2048);		
		// The sizes are only starting capacities, since ByteArrayOutputStream grows as needed.
		ByteArrayOutputStream competenceBaos = new ByteArrayOutputStream(23836);
		
		// Without authentication, the streams are closed and a CardException is thrown before any
		// command goes to the card.
		if(authenticated)
		{
			if (tag.isConnected())
			{
				//////////////////////////////////////
				//read XML
				//////////////////////////////////////
				byte[] response = null;
				try
				{
					// The status reply for a store has one non-zero byte per record, and
					// countRecords turns it into the number of READ RECORD commands to send.
					response = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 2).buildApdu());
					if(!isSuccessStatus(response))
					{
						try
						{
							// Closing a ByteArrayOutputStream has no effect on its contents. These
							// closes keep the streams tidy before the throw and do not change any
							// result.
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}						
						throw new CardException("Unable to get status for Datastore 2", null);
					}
				}
				catch (IOException e)
				{
					try
					{
						xmlBaos.close();
						imageBaos.close();
						thumbnailBaos.close();
						competenceBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}
					throw new CardException("Error getting DataStore status for Datastore 2", e);
				}
				
				int numRecords = countRecords(response);
				
				
				
				// Records are fetched from index 0 upward, and each is appended in order, so the
				// stored bytes follow the record numbering.
				for(int i=0;i<numRecords;i++)
				{		
					try
					{
						response = tag.transceive(CardCommands.buildReadRecordCommand((byte) 2, (byte) i).buildApdu());

						if (isSuccessStatus(response))
						{
							// Drops the two status bytes at the end, so only record payload is
							// kept.
							xmlBaos.write(response,0,response.length - 2);			
						}
						else
						{
							try
							{
								xmlBaos.close();
								imageBaos.close();
								thumbnailBaos.close();
								competenceBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}							
							throw new CardException("Error reading XML Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}	
						throw new CardException("Error reading XML Data", e);
					}
				}
							
				//////////////////////////////////////
				//read Image
				//////////////////////////////////////
				
				byte[] response2 = null;
				try
				{
					// The image store is read only after every XML record has arrived, so a
					// failure here still leaves every field unchanged.
					response2 = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 0).buildApdu());
					if(!isSuccessStatus(response2))
					{						
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}							
						throw new CardException("Unable to get status for Datastore 0", null);
					}
				}
				catch (IOException e)
				{
					try
					{
						xmlBaos.close();
						imageBaos.close();
						thumbnailBaos.close();
						competenceBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}	
					throw new CardException("Error getting DataStore status for Datastore 0", e);
				}
				
				int numImageRecords = countRecords(response2);
				
				for(int i=0;i< numImageRecords;i++)
				{		
					try
					{
						response2 = tag.transceive(CardCommands.buildReadRecordCommand((byte) 0, (byte) i).buildApdu());

						if (isSuccessStatus(response2))
						{
							imageBaos.write(response2,0,response2.length - 2);			
						}
						else
						{
							try
							{
								xmlBaos.close();
								imageBaos.close();
								thumbnailBaos.close();
								competenceBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}														
							throw new CardException("Error reading Image Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}
						throw new CardException("Error reading Image Data", e);
					}
				}
				
				//////////////////////////////////////
				//read Thumbnail
				//////////////////////////////////////
				
				byte[] response3 = null;
				try
				{
					// Store 1 holds the thumbnail in this method, while readDatastoresZeroAndOne
					// stores store 1 as imageData.
					response3 = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 1).buildApdu());
					if(!isSuccessStatus(response3))
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}							
						throw new CardException("Unable to get status for Datastore 1", null);					
					}
				}
				catch (IOException e)
				{
					try
					{
						xmlBaos.close();
						imageBaos.close();
						thumbnailBaos.close();
						competenceBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}	
					throw new CardException("Error getting DataStore status for Datastore 1", e);
				}
				
				int numThumbnailRecords = countRecords(response3);
				
				for(int i=0;i<numThumbnailRecords;i++)
				{		
					try
					{
						response3 = tag.transceive(CardCommands.buildReadRecordCommand((byte) 1, (byte) i).buildApdu());

						if (isSuccessStatus(response3))
						{
							thumbnailBaos.write(response3,0,response3.length - 2);			
						}
						else
						{	
							try
							{
								xmlBaos.close();
								imageBaos.close();
								thumbnailBaos.close();
								competenceBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}							
							
							throw new CardException("Error reading Thumbnail Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}
						throw new CardException("Error reading Thumbnail Data", e);
					}
				}
				
				//////////////////////////////////////
				//read Competence
				//////////////////////////////////////
				byte[] response4 = null;
				try
				{	
					tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 3).buildApdu());
					response4 = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 3).buildApdu());
					if(!isSuccessStatus(response4))
					{	
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}							
						
						throw new CardException("Unable to get status for Datastore 3", null);	
					}
				}
				catch (IOException e)
				{
					
					try
					{
						xmlBaos.close();
						imageBaos.close();
						thumbnailBaos.close();
						competenceBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}	
					
					throw new CardException("Error getting DataStore status for Datastore 3", e);
				}				
				
				// The competence record count comes only from the reply checked above.
				int numCompetenceRecords = countRecords(response4);				
				
				for(int i=0;i<numCompetenceRecords;i++)
				{		
					try
					{
						response4 = tag.transceive(CardCommands.buildReadRecordCommand((byte) 3, (byte) i).buildApdu());

						if (isSuccessStatus(response4))
						{
							competenceBaos.write(response4,0,response4.length - 2);			
						}
						else
						{
							try
							{
								xmlBaos.close();
								imageBaos.close();
								thumbnailBaos.close();
								competenceBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}							
							
							throw new CardException("Error reading Competence Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
							thumbnailBaos.close();
							competenceBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}
						
						throw new CardException("Error reading Competence Data", e);
					}
				}
				
				
				// From here on the four fields are replaced one after another. An earlier
				// exception means none of them were touched.
				byte[] result = xmlBaos.toByteArray();
				try
				{
					xmlBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
					
				xmlData = result;
				
				result = imageBaos.toByteArray();
				try
				{
					imageBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
					
				imageData = result;
				
				result = thumbnailBaos.toByteArray();
				try
				{
					thumbnailBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
					
				thumbnailData  = result;
				
				result = competenceBaos.toByteArray();
				try
				{
					competenceBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
					
				competenceData  = result;
				
				
			}
		}
		else
		{
			try
			{
				xmlBaos.close();
				imageBaos.close();
				thumbnailBaos.close();
				competenceBaos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}							
			throw new CardException("Unable to read data - card not authenticated");
		}
	}

	
	/**
	 * Reads only store 0 and keeps it as xmlData, the same mapping readDatastoresZeroAndOne uses
	 * for store 0. The other three data fields are then set to null, so their getters return null
	 * until another read. The rules for authentication and connection match readAllDatastores.
	 */
	public void readDatastoreZero() throws CardException {
		
		ByteArrayOutputStream imageBaos = new ByteArrayOutputStream(2048);		
		
		if(authenticated)
		{
			if (tag.isConnected())
			{
				byte[] response2 = null;
				try
				{
					// The non-zero byte count of this status reply sets how many records the loop
					// below requests.
					response2 = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 0).buildApdu());
					if(!isSuccessStatus(response2))
					{	
						try
						{
							imageBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}						
						
						throw new CardException("Unable to get status for Datastore 0", null);
					}
				}
				catch (IOException e)
				{
					try
					{
						imageBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}
					
					throw new CardException("Error getting DataStore status for Datastore 0", e);
				}
				
				int numImageRecords = countRecords(response2);
				
				for(int i=0;i< numImageRecords;i++)
				{		
					try
					{
						response2 = tag.transceive(CardCommands.buildReadRecordCommand((byte) 0, (byte) i).buildApdu());

						if (isSuccessStatus(response2))
						{
							// As in the other read loops, the two trailing status bytes are
							// removed before each record is appended.
							imageBaos.write(response2,0,response2.length - 2);			
						}
						else
						{
							try
							{
								imageBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}														
							throw new CardException("Error reading Image Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							imageBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}
						throw new CardException("Error reading Image Data", e);
					}
				}
				
								
				// Assigned only after every record has been read, so a failure partway leaves the
				// earlier xmlData in place.
				xmlData = imageBaos.toByteArray();
				try
				{
					imageBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			
				imageData = null;
				thumbnailData = null;
				competenceData = null;
			}
		}
		else
		{
			try
			{
				imageBaos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			throw new CardException("Unable to read data - card not authenticated");
		}
	}
	
	
	/**
	 * Maps store 0 to xmlData and store 1 to imageData, which differs from readAllDatastores,
	 * where those stores fill imageData and thumbnailData. thumbnailData and competenceData are
	 * cleared at the end, so code that reads them must follow this call with a different read
	 * method.
	 */
	public void readDatastoresZeroAndOne() throws CardException {
		
		ByteArrayOutputStream xmlBaos = new ByteArrayOutputStream(2048);		
		ByteArrayOutputStream imageBaos = new ByteArrayOutputStream(2048);		
		
		if(authenticated)
		{
			if (tag.isConnected())
			{
				//////////////////////////////////////
				//read XML
				//////////////////////////////////////
				byte[] response = null;
				try
				{
					response = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 0).buildApdu());
					if(!isSuccessStatus(response))
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}							
						throw new CardException("Unable to get status for Datastore 0", null);					
					}					
				}
				catch (IOException e)
				{
					try
					{
						xmlBaos.close();
						imageBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}					
					throw new CardException("Error getting DataStore status for Datastore 0", e);
				}
				
				// Zero records leaves xmlData as an empty array, not null.
				int numRecords = countRecords(response);
				
				for(int i=0;i<numRecords;i++)
				{		
					try
					{
						response = tag.transceive(CardCommands.buildReadRecordCommand((byte) 0, (byte) i).buildApdu());

						if (isSuccessStatus(response))
						{
							xmlBaos.write(response,0,response.length - 2);	
						}
						else
						{
							try
							{
								xmlBaos.close();
								imageBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}							
							throw new CardException("Error reading XML Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}
						throw new CardException("Error reading XML Data", e);
					}
				}
							
				//////////////////////////////////////
				//read Image
				//////////////////////////////////////
				byte[] response2 = null;
				try
				{
					// Sent only after store 0 has been fully read, so a failure here leaves both
					// fields unchanged.
					response2 = tag.transceive(CardCommands.buildDatastoreStatusCommand((byte) 1).buildApdu());
					if(!isSuccessStatus(response2))
					{						
						try
						{
							xmlBaos.close();
							imageBaos.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}							
						throw new CardException("Unable to get status for Datastore 1", null);	
					}
				}
				catch (IOException e)
				{
					try
					{
						xmlBaos.close();
						imageBaos.close();
					}
					catch (IOException ch)
					{
						ch.printStackTrace();
					}
					throw new CardException("Error getting DataStore status for Datastore 1", e);
				}
				
				int numImageRecords = countRecords(response2);
				
				for(int i=0;i< numImageRecords;i++)
				{		
					try
					{
						response2 = tag.transceive(CardCommands.buildReadRecordCommand((byte) 1, (byte) i).buildApdu());

						if (isSuccessStatus(response2))
						{
							imageBaos.write(response2,0,response2.length - 2);			
						}
						else
						{
							try
							{
								xmlBaos.close();
								imageBaos.close();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}														
							throw new CardException("Error reading Image Data", null);					
						}
					}
					catch (IOException e)
					{
						try
						{
							xmlBaos.close();
							imageBaos.close();
						}
						catch (IOException ch)
						{
							ch.printStackTrace();
						}
						throw new CardException("Error reading Image Data", e);
					}
				}
					
				// Both fields are set only after both stores have been read without error.
				xmlData = xmlBaos.toByteArray();
				try
				{
					xmlBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				
				imageData = imageBaos.toByteArray();
				try
				{
					imageBaos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}	
				
				thumbnailData = null;
				competenceData = null;
				
			}
		}
		else
		{
			try
			{
				xmlBaos.close();
				imageBaos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}							
			throw new CardException("Unable to read data - card not authenticated");
		}
	}

	/**
	 * Selects the card manager, then requests CPLC. A rejected status at either step leaves
	 * cplcData and serialNumber unchanged without any exception, and an unconnected tag does
	 * nothing.
	 */
	public void readCplc() throws CardException {

		if (tag.isConnected())
		{
			try
			{
				byte[] response = null;
				
				response = tag.transceive(CardCommands.buildSelectCardManagerCommand().buildApdu());
				if(isSuccessStatus(response))
				{
					response = tag.transceive(CardCommands.buildGetCplcCommand().buildApdu());
					if(isSuccessStatus(response))
					{
						// The full reply is kept, status bytes included, so the offsets used in
						// extractCplcId count from the first byte of the reply.
						cplcData = response;	
						// With two hex digits per byte, the substrings below read bytes 3 to 6, 13
						// to 22 and 31 to 32. They need at least 33 reply bytes, or substring
						// throws StringIndexOutOfBoundsException.
						String id = HexEncoder.bytesToHex(cplcData).replace(" ", "");
						// serial number is built from three fixed ranges of the CPLC hex string
						serialNumber = id.substring(6,14) + id.substring(26,46) + id.substring(62,66);
					}
				}
			}
			catch (IOException e)
			{
				throw new CardException("Error reading CPLC", e);
			}
		}
	}
	
	/**
	 * Returns the stored timestamp in every case. When the tag is not connected, the status fails
	 * or parsing fails, that is the earlier value, or 0 if none was ever parsed.
	 */
	public long readTimestamp() throws CardException {

		if (tag.isConnected())
		{
			try
			{
				byte[] response = tag.transceive(CardCommands.buildReadTimestampCommand().buildApdu());
				if(isSuccessStatus(response))
				{
					
					// Each field is decoded through hex and then parsed in base 16, so bytes read
					// as unsigned. For example, 0xFF gives 255, while a plain byte-to-int cast
					// would give -1. Bytes 0 and 1 form a big-endian year, so 0x03 0xE8 gives
					// 1000.
					int year = Integer.parseInt(HexEncoder.bytesToHex(new byte[] {response[0],response[1]}).replace(" ", ""),16);
					int month = Integer.parseInt(HexEncoder.bytesToHex(new byte[] {response[2]}).replace(" ", ""),16);
					int day = Integer.parseInt(HexEncoder.bytesToHex(new byte[] {response[3]}).replace(" ", ""),16);
					int hour = Integer.parseInt(HexEncoder.bytesToHex(new byte[] {response[4]}).replace(" ", ""),16);
					int minute = Integer.parseInt(HexEncoder.bytesToHex(new byte[] {response[5]}).replace(" ", ""),16);
					int second = Integer.parseInt(HexEncoder.bytesToHex(new byte[] {response[6]}).replace(" ", ""),16);
										
					// Builds yyyyMMddHHmmss by left-padding each field to two digits. Month 3
					// gives "003".substring(1) = "03", and month 12 gives "0012".substring(2) =
					// "12". Year is not padded, so a year below 1000 yields a shorter string.
					String dateString = year +("00" + month).substring(String.valueOf(month).length()) 
							+("00" + day).substring(String.valueOf(day).length()) 
							+("00" + hour).substring(String.valueOf(hour).length())
							+("00" + minute).substring(String.valueOf(minute).length())
							+("00" + second).substring(String.valueOf(second).length());
					
					// The hour field is the card's 0-23 hour byte. The parse runs in GMT, so the
					// stored millis are UTC and do not depend on the device zone.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
					try
					{
						// SimpleDateFormat is lenient by default, so an out-of-range field such as
						// month 13 rolls into the following year instead of raising
						// ParseException.
						java.util.Date date = sdf.parse(dateString);
						timestamp = date.getTime();
					}
					catch (ParseException e1)
					{
						// A parse failure is only printed, and timestamp keeps its earlier value.
						e1.printStackTrace();
					}
				}				
			}
			catch (IOException e)
			{
				throw new CardException("Error reading CPLC", e);
			}
		}
		return timestamp;
	}
}
