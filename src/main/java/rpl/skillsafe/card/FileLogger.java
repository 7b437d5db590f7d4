package rpl.skillsafe.card;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.TimeZone;

public class FileLogger {

  /**
   * Appends one entry to today's log file for the form; if storage is not mounted read-write it
   * writes nothing and gives no sign of it.
   */
  private static void appendToFile(String formName, String formData) {

    boolean isSDPresent, areWeAbleToReadOrWriteSDCard;

    // Determining if the external file system is read only etc.
    String state = Environment.getExternalStorageState();

    if (Environment.MEDIA_MOUNTED.equals(state)) {
      isSDPresent = true;
      areWeAbleToReadOrWriteSDCard = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      isSDPresent = true;
      areWeAbleToReadOrWriteSDCard = false;
    } else if (Environment.MEDIA_REMOVED.equals(state)) {
      isSDPresent = false;
      areWeAbleToReadOrWriteSDCard = false;
    } else {
      isSDPresent = false;
      areWeAbleToReadOrWriteSDCard = false;
    }

    if (isSDPresent && areWeAbleToReadOrWriteSDCard) {

      // Entries go into a "logging" folder at the root of external storage.
      File directory = new File(Environment.getExternalStorageDirectory(), "logging");
      if (!directory.exists())
        directory.mkdirs();

      // Deleting old data
      File[] filesToBeDeleted = directory.listFiles(new LogFileFilter(formName));
      // listFiles returns null when the directory cannot be listed, for example if mkdirs failed;
      // nothing is deleted then, and the write below fails and is caught.
      if (filesToBeDeleted != null)
        for (File file : filesToBeDeleted)
          file.delete();

      // One file per local calendar day, e.g. 05032024_Orders_LOG.txt, matching the pattern
      // LogFileFilter checks.
      String todaysDateAsFilename = (String) DateFormat.format("ddMMyyyy", Calendar.getInstance(TimeZone.getDefault()));
      File fileToBeModified = new File(directory, todaysDateAsFilename + "_" + formName + "_LOG.txt");

      // Opened in append mode so each call adds to the day's file; closed even when a write fails.
      try (OutputStreamWriter oos = new OutputStreamWriter(new FileOutputStream(fileToBeModified.getAbsolutePath(), true))) {
        oos.append("\n" + formData + "\n");
        oos.flush();
      } catch (FileNotFoundException ex) {
        ex.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }

  }

  /**
   * Builds one comma-separated entry: timestamp in the device's time zone (the zone the day's
   * file is named in), form name, level, user id, data.
   */
  public static void log(String formName, String userEmailId, String formData, LogLevel logLevel) {
    StringBuilder logData = new StringBuilder();
    logData.append(DateUtils.formatDate(DateUtils.getGmtNow()));
    logData.append(",");
    logData.append(formName);
    logData.append(",");
    // A null logLevel adds no level field, so that entry has one column fewer.
    if (logLevel == LogLevel.ERROR) {
      logData.append("Error");
      logData.append(",");
    } else if (logLevel == LogLevel.INFORMATION) {
      logData.append("Information");
      logData.append(",");
    }
    logData.append(userEmailId);
    logData.append(",");
    logData.append(formData);
    appendToFile(formName, logData.toString());
  }

}
