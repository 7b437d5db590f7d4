/*
 * Holds the fields of one smart-card command APDU and serialises them into the byte array sent to
 * the reader, logging each built command as hex through FileLogger.
 */
package rpl.skillsafe.card2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rpl.skillsafe.card.FileLogger;
import rpl.skillsafe.card.LogLevel;

public class ApduCommand {

  /**
   * The fields are boxed so that lc and le can be null, which leaves them out of the built
   * command. cla, ins, p1 and p2 must be set, because unboxing null throws NullPointerException,
   * and the no-argument constructor leaves all of them null.
   */
  public Byte cla;
  public Byte ins;
  public Byte p1;
  public Byte p2;
  public Byte lc;
  public byte data[];
  public Byte le;

  public ApduCommand() { }

  public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte lc, byte[] data, byte le, boolean noLegacyConversion) {
    this.cla = cla;
    this.ins = ins;
    this.p1 = p1;
    this.p2 = p2;
    this.lc = lc;
    this.data = data;
    this.le = le;
  }

  /**
   * For example, cla 0x80, ins 0x10, p1 0x01, p2 0x02, lc 0x01, data {0x05} and le null give
   * 801001020105. lc is written as given and is not checked against the data length.
   */
  public byte[] buildApdu() {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
    byte[] cla = new byte[] {this.cla};
    baos.write(cla, 0, cla.length);
    byte[] ins = new byte[] {this.ins};
    baos.write(ins, 0, ins.length);
    byte[] p1 = new byte[] {this.p1};
    baos.write(p1, 0, p1.length);
    byte[] p2 = new byte[] {this.p2};
    baos.write(p2, 0, p2.length);
    if (this.lc != null) {
      byte[] lc = new byte[] {this.lc};
      baos.write(lc, 0, lc.length);
    }
    if (this.data != null)
      baos.write(this.data, 0, this.data.length);
    if (this.le != null) {
      byte[] le = new byte[] {this.le};
      baos.write(le, 0, le.length);
    }
    byte[] bytes = baos.toByteArray();
    StringBuilder stringBuilder = new StringBuilder();
    for (byte b : bytes)
      stringBuilder.append(String.format("%02X", b));
    FileLogger.log("SkillSafeAPDUs", "APDU Sent", "/send " + stringBuilder.toString(), LogLevel.INFORMATION);
    byte[] apdu = baos.toByteArray();
    try {
      baos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return apdu;
  }

}
