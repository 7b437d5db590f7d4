/*
 * Checked exception for card errors; a wrapped exception goes in the public cause field, not
 * getCause().
 */
package rpl.skillsafe.card2;

public class CardException extends Exception {

	public CardException() {
	}
	
	public CardException(String message){
		super(message);
	}
	
	public CardException(String message, Exception e){
		super(message);
		cause = e;
	}
	
	public Exception cause;

}
