package rpl.skillsafe.card;

import android.text.format.DateFormat;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A {@link FilenameFilter} that accepts the log files of one form,
 * leaving out today's, yesterday's and the day before's.
 */
class LogFileFilter implements FilenameFilter {

  private final String formName;

  /**
   * formName makes up part of the file name this filter matches.
   */
  LogFileFilter(String formName) {
    this.formName = formName;
  }

  @Override
  public boolean accept(File file, String fileName) {
    boolean logFile = false;
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    // Lower-cased so the "_LOG.txt" suffix and the form name match whatever their case.
    fileName = fileName.toLowerCase();
    // Log files are named "<date>_<formName>_LOG.txt"
    if (fileName.endsWith(".txt") && fileName.contains(("_" + formName + "_log").toLowerCase())) {
      logFile = true;
      // A file dated today, yesterday or the day before is kept by being rejected here.
      if (fileName.contains(DateFormat.format("ddMMyyyy", calendar)))
        logFile = false;

      // Steps back one calendar day; DAY_OF_YEAR rolls over correctly at year boundaries.
      calendar.add(Calendar.DAY_OF_YEAR, -1);
      // -1 would be one day before
      if (fileName.contains(DateFormat.format("ddMMyyyy", calendar)))
        logFile = false;

      calendar.add(Calendar.DAY_OF_YEAR, -1);
      if (fileName.contains(DateFormat.format("ddMMyyyy", calendar)))
        logFile = false;
    }
    return logFile;
  }

}
