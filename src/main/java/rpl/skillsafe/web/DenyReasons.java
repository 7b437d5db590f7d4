/*
 * Wraps an array of deny reasons so it reaches JSON as a named field.
 */
package rpl.skillsafe.web;

import rpl.skillsafe.model.DenyReason;

public class DenyReasons {
    public DenyReason[] DenyReasons;
}
