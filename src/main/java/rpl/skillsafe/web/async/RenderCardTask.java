package rpl.skillsafe.web.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import rpl.skillsafe.card.CardData;
import rpl.skillsafe.card.CardRenderer;
import rpl.skillsafe.card.CertificateRenderer;
import rpl.skillsafe.card.ProgressListener;

public class RenderCardTask extends AsyncTask<String, Integer, String>{
	private ProgressListener host;
	public static final String TASKNAME = "RenderSmartCard";
	private String cardName;
	private String cardNumber;	
	private Bitmap photo;
	private String cardExpiry;
	private String cardDate;
	private String issuer;
	private String qualifications;
	private String issueDate;
	private String competenceData;
	private String extraInfo;
	private int cardIndex;
	private String cardType;
	private Context _context;
	public boolean Success;
	public Exception Exception;	
	public Bitmap Result;
	
	public RenderCardTask(Context activity, String num, String name, String date, String expiry,
						Bitmap pict, int countr, String cType,
						String qualifications, String issuer, String issueDate, String cscsCompetence,
						String cscsExtraInfo){
		
		// The context must implement ProgressListener, or this cast fails at construction.
		host = (ProgressListener)activity;
		_context = activity;
		cardNumber = num;
		cardName = name;
		cardDate = date;
		cardExpiry = expiry;
		photo = pict;
		cardIndex = countr;
		cardType = cType;
		this.qualifications = qualifications;
		this.issuer = issuer;
		this.issueDate = issueDate;
		competenceData = cscsCompetence;
		extraInfo = cscsExtraInfo;
	}
	
	protected String renderCard(String... params) {	
		
		// The card type string chooses the renderer: an exact "Validate Card" match draws a
		// certificate, and any other value is drawn as a card.
		if(cardType.equals("Validate Card")){	
			Result = CertificateRenderer.render(_context, cardNumber, cardName, cardDate, cardExpiry,  photo, cardIndex, cardType);
			
		}else{
			CardData cd = new CardData();
			// The callers pass first name, surname, card number, sponsor, photo, issue number, type,
			// title, top line, bottom line, test foil and CSCS expiry, in that order.
			cd.name = cardNumber + " " + cardName;
			cd.regNumber = cardDate;
			cd.photo = photo;
			// Takes the text after "CSCS Card" plus one separator character, skipping 10
			// characters from the match. A type without that text, or with nothing after it, has no
			// colour.
			int label = cardType.indexOf("CSCS Card");
			cd.colour = label < 0 || cardType.length() < label + 10 ? "" : cardType.substring(label + 10);
			cd.cardNumberStart = qualifications;
			cd.address = issuer + "~" + issueDate;
			cd.testType = competenceData;
			cd.expiryDate = extraInfo;
			Result = CardRenderer.render(_context, cd);
		}
		// The output is read from Result, not from the return value, and Result is only set when
		// rendering succeeds.
		return null;
	}
	@Override
	protected String doInBackground(String... params) {
		return renderCard(params);
	}
	
	@Override
	protected void onPostExecute(String result) {		
		notifyFinished(result);
	}
	
	protected void notifyFinished(String result){
		host.onProgress(TASKNAME);
	}
}
