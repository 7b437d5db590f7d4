/*
 * Holds a named restriction with a from date and an until date, each kept both as text and as
 * epoch milliseconds. Each date has two setters: the long one writes local day-first text, and the
 * String one parses year-first text into milliseconds. So the two forms describe one instant but
 * not one text format.
 */
package rpl.skillsafe.model;

import android.text.format.DateFormat;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WorkRestriction implements Serializable {
	public String Name;
	private String fromDate;
	private String untilDate;
	private long fromDateTicks;
	private long untilDateTicks;
	
	public String getFromDate() {
		return fromDate;
	}
	public long getFromDateTicks() {
		return fromDateTicks;
	}
	
	public String getUntilDate() {
		return untilDate;
	}
	public long getUntilDateTicks() {
		return untilDateTicks;
	}
	
	  public void setFromDate(long ticks) {
      	this.fromDateTicks = ticks;
      	// A zero sets the ticks but leaves any earlier text in place.
      	if (this.fromDateTicks != 0) {
      		java.util.Calendar currentDay = Calendar.getInstance(TimeZone.getDefault());
      		currentDay.setTimeInMillis(this.fromDateTicks);
      		fromDate = (String) DateFormat.format("dd/MM/yyyy", currentDay);
      	}
      } 
	  
	  public void setFromDate(String fromDate) {
		  this.fromDate = fromDate;
		  // Null text is stored as given and leaves the ticks unchanged. Text that does not parse
		  // is kept, while the ticks become zero.
		  if (this.fromDate != null) {
			  // Parsing uses the default time zone, giving local midnight at the start of that
			  // day. Any text after the date, such as a time, is ignored.
			  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			  try {			
				  this.fromDateTicks = sdf.parse(this.fromDate).getTime();
			} catch (ParseException e) {
				  this.fromDateTicks = 0L;
			}
		  } 
	  } 
	  
	  public void setUntilDate(long ticks) {
	      	this.untilDateTicks = ticks;
	      	// Same rule as the from date: zero keeps the earlier text.
	      	if (this.untilDateTicks != 0) {
	      		java.util.Calendar currentDay = Calendar.getInstance(TimeZone.getDefault());
	      		currentDay.setTimeInMillis(this.untilDateTicks);
	      		untilDate = (String) DateFormat.format("dd/MM/yyyy", currentDay);
	      	}
	      } 
		  
		  public void setUntilDate(String untilDate) {
			  this.untilDate = untilDate;
			  // Same null and parse-failure handling as setFromDate(String).
			  if (this.untilDate != null) {
				  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				  try {			
					  this.untilDateTicks = sdf.parse(this.untilDate).getTime();
				} catch (ParseException e) {
					  this.untilDateTicks = 0L;
				}
			  } 
		  } 


}
