package rpl.skillsafe.card2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Carries out the command records that come back from the card conversation.
 */
public class CommandProcessor {

  /**
   * Processes the records in order, sending card access commands through the reader.
   *
   * @return true if the processed records call for moving on; false otherwise.
   */
  public static boolean processCommands(ArrayList<CardRecord> commandRecords, SmartCardReader smartCardReader) throws CardException {

    boolean continueProcessing = true;
    boolean result = false;

    // Stops at the end of the list or once continueProcessing is cleared.
    for (int i = 0; i < commandRecords.size() && continueProcessing; ++i) {
      CardRecord cardRecord = commandRecords.get(i);
      // Every quaternaryText and primaryText read below must be non-null, since equals and indexOf
      // are called on them.
      if (cardRecord.quaternaryText.equals("Abort_Processing")) {
        // An abort ends the run: no later record can set result again.
        result = false;
        continueProcessing = false;
        cardRecord.hidden = true;
      } else if (cardRecord.quaternaryText.equals("Card_Access")) {

        byte[] response = null;

        boolean cmdSucceeded = false;
        // Runs once: sends the APDU and keeps the response on the entry as Base64
        while (!cmdSucceeded) {

          response = smartCardReader.sendApdu(cardRecord.entry.toCommand().buildApdu());
          // sendApdu must return non-null here for the Base64 encoding of the response.
          cardRecord.entry.description = Base64.encodeToString(response, Base64.DEFAULT);

          // Both branches hide the record; a failed status is acted on in the check below.
          if (!isSuccessStatus(response)) {
            cardRecord.hidden = true;
          } else {
            cardRecord.hidden = true;
          }
          cmdSucceeded = true;

        } // eo while

        if (cmdSucceeded) {

          // A failed command on a record that halts on error stops the run; otherwise result is
          // set to true.
          if (cardRecord.quaternaryText.equals("Card_Access") && !isSuccessStatus(response) && cardRecord.selected) {
            // Stop processing the remaining records
            continueProcessing = false;
          } else
            result = true;

        } // eo if

      } else if (cardRecord.quaternaryText.equals("Command_General")) {

        String cmd = null;
        String cmdData = null;
        // Splits "CMD:data" at the first colon; with no colon cmdData stays null.
        if (cardRecord.primaryText.indexOf(":") > -1) {
          cmd = cardRecord.primaryText.substring(0, cardRecord.primaryText.indexOf(":"));
          cmdData = cardRecord.primaryText.substring(cardRecord.primaryText.indexOf(":") + 1);
        } else
          cmd = cardRecord.primaryText;

        if (cmd.equals("CHANGE_CARD_POLL_INTERVAL_MSECS")) {
          cardRecord.hidden = true;
        } else if (cmd.equals("MAXIMUM_STAGES")) {
          cardRecord.hidden = true;
        } else if (cmd.equals("STAGE_MAXIMUM_INCREMENT")) {
          cardRecord.hidden = true;
        } else if (cmd.equals("DISPLAY_REG_NO_DATA")) {

        } else if (cmd.equals("MOVE_ON")) {
          result = true;
        }

      } else if (cardRecord.quaternaryText.equals("Command_General")) {

        cardRecord.hidden = true;
        continueProcessing = true;

      } else if (cardRecord.quaternaryText.equals("EndConversation")) {
        result = false;
        cardRecord.hidden = true;
      } else if (cardRecord.quaternaryText.equals("Message_Error")) {
        String primaryText = cardRecord.primaryText;
        if (primaryText.contains("NOT OP_SECURED") || primaryText.contains("non fatal"))
          ; // do nothing
        else
          ; // do nothing
        cardRecord.hidden = true;
      } else if (cardRecord.quaternaryText.equals("Message_Info")) {

        cardRecord.hidden = true;
        result = true;

      } else if (cardRecord.quaternaryText.equals("ProductionJobOK")) {
        cardRecord.hidden = true;
      } else if (cardRecord.quaternaryText.equals("Print_Job_Ok")) {
        cardRecord.hidden = true;
        result = true;
      } else if (cardRecord.quaternaryText.equals("Progress_New")) {
      } else if (cardRecord.quaternaryText.equals("Supervisor_Data")) {

      }

    } // eo for

    return result;

  }

  /**
   * True only when the last two bytes of the response are 90 00; null or responses shorter than
   * two bytes give false.
   */
  private static boolean isSuccessStatus(byte[] result) {

    boolean isSuccessStatus = false;

    if (result != null && result.length > 1) {

      ByteArrayOutputStream baos = new ByteArrayOutputStream(2);
      byte[] statusBytes = new byte[] {
        result[result.length - 2],
        result[result.length - 1]
      };
      baos.write(statusBytes, 0, statusBytes.length);
      statusBytes = baos.toByteArray();
      try {
        baos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Compares the two bytes through their Arrays.toString text, e.g. "[-112, 0]" for 90 00.
      String actualStatus = Arrays.toString(statusBytes);
      String successStatus = Arrays.toString(
        new byte[] {
          (byte) 0x90, 0x00
        }
      );
      isSuccessStatus = actualStatus.equals(successStatus);

    }

    return isSuccessStatus;

  }

}
