/*
 * Builds a card image in the background. The type "Validate Card" is drawn by CertificateRenderer
 * from the person's fields. Any other type fills a CardData and is drawn by CardRenderer. The
 * bitmap is stored in Result rather than returned, and the host listener is told by task name once
 * the work ends, so it should read Result then.
 */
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
	private String surname;
	private String firstName;	
	private Bitmap photo;
	private String sponsor;
	private String sentinelNumber;
	private String top;
	private String title;
	private String bottom;
	private String foil;
	private String cscsExpiryDate;
	private int issueNumber;
	private String cardType;
	private Context _context;
	public boolean Success;
	public Exception Exception;	
	public Bitmap Result;
	
	public RenderCardTask(Context activity, String firstName, String surname, String sentinelNumber, String sponsor,
						Bitmap photo, int issueNumber, String cardType,
						String title, String top, String bottom, String foil,
						String cscsExpiryDate){
		
		// The context must also implement ProgressListener, or this cast throws
		// ClassCastException.
		host = (ProgressListener)activity;
		_context = activity;
		this.firstName = firstName;
		this.surname = surname;
		this.sentinelNumber = sentinelNumber;
		this.sponsor = sponsor;
		this.photo = photo;
		this.issueNumber = issueNumber;
		this.cardType = cardType;
		this.title = title;
		this.top = top;
		this.bottom = bottom;
		this.foil = foil;
		this.cscsExpiryDate = cscsExpiryDate;
	}
	
	protected String renderCard(String... params) {	
		
		// The match is exact and case-sensitive, and a null cardType throws here.
		if(cardType.equals("Validate Card")){	
			Result = CertificateRenderer.render(_context, firstName, surname, sentinelNumber, sponsor,  photo, issueNumber, cardType);
			
		}else{
			CardData cd = new CardData();
			cd.name = firstName + " " + surname;
			cd.regNumber = sentinelNumber;
			cd.photo = photo;
			// Takes the text after "CSCS Card" plus one separator character, skipping 10
			// characters from the match. A type without that text, or with nothing after it, has no
			// colour.
			int label = cardType.indexOf("CSCS Card");
			// For example, "CSCS Card Blue" gives label 0 and length 14 ≥ 10, so the colour is
			// "Blue". "CSCS Card" alone has length 9 < 10 and gives "".
			cd.colour = label < 0 || cardType.length() < label + 10 ? "" : cardType.substring(label + 10);
			cd.cardNumberStart = title;
			// Top and bottom are joined with a tilde into the single address field.
			cd.address = top + "~" + bottom;
			cd.testType = foil;
			cd.expiryDate = cscsExpiryDate;
			Result = CardRenderer.render(_context, cd);
		}
		// Always null; the bitmap is delivered through the Result field instead.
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
