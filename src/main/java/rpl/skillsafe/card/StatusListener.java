/*
 * A callback handed a status text string, with the same one-method shape as ErrorListener.
 */
package rpl.skillsafe.card;

public interface StatusListener {
  public void onStatus(String statusText);
}
