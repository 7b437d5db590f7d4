/*
 * Describes one smartcard command and its outcome: the class, instruction and two parameter values
 * as strings, data sent and received, expected and actual lengths, plus flags for halting,
 * rewinding and keeping the card open.
 */
package rpl.skillsafe.web;

public class CSCSSmartcardCommand {

    /**
     * These flags are Boolean objects, so an unset value stays null rather than false.
     */
    public Boolean Done;
    public String CommandType;
    public Boolean HaltOnError;
    public String Class;
    public String Instruction;
    public String Parameter1;
    public String Parameter2;
    public String RXData;
    public String TXData;
    public String Message;
    public String LengthExpected;
    public String LengthIn;
    public Boolean LeaveCardOpen;
    /**
     * Unlike the Boolean flags, this int defaults to 0 when no value is set.
     */
    public int NumReturnBytes;
    public String TransactionID;
    public String[] PositiveReturnValues;
    public Boolean RewindPoint;
    public String SerialNumber;
}
