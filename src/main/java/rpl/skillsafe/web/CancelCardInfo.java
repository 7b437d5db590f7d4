/*
 * Holds a single flag telling whether a card was cancelled.
 */
package rpl.skillsafe.web;

public class CancelCardInfo {
    public boolean CardCancelled;
}
