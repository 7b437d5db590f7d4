/*
 * Holds the single config code used to request app configuration.
 */
package rpl.skillsafe.web;

public class GetAppConfigParameters {
    public String ConfigCode;
}
