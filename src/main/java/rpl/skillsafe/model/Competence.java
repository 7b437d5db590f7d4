/*
 * Serializable competence record that keeps its expiry date both as text and as epoch
 * milliseconds. Either setter updates both forms where it can. Instances sort by their SortOrder
 * text, read as a number, through compareTo.
 */
package rpl.skillsafe.model;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@SuppressWarnings("serial")
public class Competence implements Serializable, Comparable<Competence> {
	public String Name;
	public String Alias;
	public String Group;
	public String GroupOrder;
	public String SortOrder;
	public String SiteCode;
	public String SiteName;
	private String expiryDate;
	private long expiryDateTicks;
			
	public Competence() {}

	/**
	 * Text that fails to parse, null included, counts as 0, so "3" sorts before "10" but "abc"
	 * sorts level with "0".
	 */
	public int compareTo(Competence competence) 
	{
		int order1;
		int order2;
		
		order1=0;
		order2=0;
		try { order1 = Integer.parseInt(SortOrder); } catch(Exception e) {}
		try { order2 = Integer.parseInt(competence.SortOrder); } catch(Exception e) {}
		
		return order1 - order2;
	}		
	
	public String getExpiryDate() {
		return expiryDate;
	}
	public long getExpiryDateTicks() {
		return expiryDateTicks;
	}
	/**
	 * The ticks are formatted as dd/MM/yyyy in the default time zone. A value of 0 stores the
	 * ticks but leaves the text date as it was.
	 */
	public void setExpiryDate(long expiryTicks) {
		expiryDateTicks = expiryTicks;

		if( expiryDateTicks != 0 ) {			
	    	Calendar c = Calendar.getInstance(TimeZone.getDefault());
			c.setTimeInMillis(expiryDateTicks);
			this.expiryDate = (String) DateFormat.format("dd/MM/yyyy", c);		
    	}
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;

		if( this.expiryDate != "" ) {						
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Try year-month-day format first
    		try {
    			// Appending 23:59:59 makes the ticks mark the last second of that day in local
    			// time. Input that matches neither pattern sets the ticks to 0.
    			expiryDateTicks = dateFormatter.parse(this.expiryDate + " 23:59:59").getTime();
    		} catch (ParseException e1) {
    			// Fall back to day/month/year format
    			dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");    			
        		try {
        			expiryDateTicks = dateFormatter.parse(this.expiryDate + " 23:59:59").getTime();
    			} catch (ParseException e2) {
    				expiryDateTicks = 0;
    			}    			
    		}
    	}
	}	
}
