/*
 * Two levels, which FileLogger.log writes as "Information" or "Error".
 */
package rpl.skillsafe.card;

public enum LogLevel {

  INFORMATION,
  ERROR

}
