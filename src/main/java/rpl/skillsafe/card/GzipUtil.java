/*
 * Decompresses a GZIP byte array in 32-byte chunks and decodes the whole output as one String.
 */
package rpl.skillsafe.card;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtil {

  public static String gunzip(byte[] bytes) throws IOException {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    // The constructor reads the GZIP header at once, so empty or non-GZIP input throws IOException
    // here.
    GZIPInputStream gis = new GZIPInputStream(bais, 32);
    // Collect all bytes first so multi-byte characters are not split between reads
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int size = 32;
    byte[] data = new byte[size];
    int bytesRead;
    while ((bytesRead = gis.read(data)) != -1)
      out.write(data, 0, bytesRead);
    gis.close();
    bais.close();
    // Decodes with the platform default charset.
    return new String(out.toByteArray());
  }

}
