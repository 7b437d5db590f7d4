/*
 * A callback handed one string of progress text each time it is invoked.
 */
package rpl.skillsafe.card;

public interface ProgressListener {
  public void onProgress(String progressText);
}
