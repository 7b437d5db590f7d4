/*
 * Stand-in for the NFC link to a card: Robolectric shadow of android.nfc.tech.IsoDep whose
 * transceive reaches the SmartCard stand-in in the field. A test lists it in @Config(shadows).
 */
package rpl.stubs.card;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

@Implements(IsoDep.class)
public class CardShadow extends ShadowBasicTagTechnology {
    /** The card held to the reader; null once it is taken away. */
    public static SmartCard field;

    @Implementation
    protected void __constructor__(Tag tag) {
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (field == null) {
            // Real IsoDep throws TagLostException here, not plain IOException.
            throw new IOException("Tag was lost");
        }
        return field.transceive(data);
    }

    @Implementation
    protected byte[] getHistoricalBytes() {
        return field.historicalBytes;
    }

    @Implementation
    protected void setTimeout(int timeout) {
    }
}
