/*
 * A callback taking one error message string; each implementer decides how to report it.
 */
package rpl.skillsafe.card;

public interface ErrorListener {
  public void onError(String errorMessage);
}
