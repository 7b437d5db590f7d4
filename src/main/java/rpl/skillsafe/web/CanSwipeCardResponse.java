/*
 * Holds the result of a swipe check, an error text and a sentinel number.
 */
package rpl.skillsafe.web;

public class CanSwipeCardResponse {
    public boolean Result;
    public String ErrorInfo;
    public int SentinelNumber;
}
