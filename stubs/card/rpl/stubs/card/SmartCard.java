/*
 * Stand-in for a contactless smartcard (a device) in the reader's field. It answers the APDUs the
 * app sends over IsoDep from the content it is given: its CPLC serial, historical bytes, and for
 * each applet its AID, read keys and datastores. The secure channel opens only for a host that
 * holds the applet's keys: the card works out the EXTERNAL AUTHENTICATE such a host sends.
 */
package rpl.stubs.card;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rpl.skillsafe.card2.CardCommands;

public class SmartCard {
    static final byte[] OK = {(byte) 0x90, 0x00};
    static final byte[] NOT_FOUND = {0x6A, (byte) 0x82};
    static final byte[] DENIED = {0x69, (byte) 0x82};
    static final byte[] AUTH_FAILED = {0x63, 0x00};
    static final int RECORD = 200;

    public static class Applet {
        final byte[] sessionKey;
        final byte[] macKey;
        final Map<Integer, byte[]> datastores = new HashMap<Integer, byte[]>();

        /** Keys as 16-byte hex, used as 3DES K1K2K1. */
        public Applet(String sessionKey, String macKey) {
            this.sessionKey = key(sessionKey);
            this.macKey = key(macKey);
        }

        public Applet store(int datastore, byte[] content) {
            datastores.put(datastore, content);
            return this;
        }
    }

    public final byte[] historicalBytes;
    private final byte[] cplc;
    private final Map<String, Applet> applets = new HashMap<String, Applet>();
    private Applet selected;
    private byte[] hostChallenge;
    private byte[] initializeUpdate;
    private boolean authenticated;
    /** The card's clock: year (2 bytes), month, day, hour, minute, second. */
    public byte[] timestamp = {0x07, (byte) 0xE8, 0x03, 0x0F, 0x0A, 0x1E, 0x00};
    /** Every command the card received, in order. */
    public final java.util.List<String> received = new java.util.ArrayList<String>();

    /** The serial is the 16 bytes (as hex) the app reads from the CPLC data. */
    public SmartCard(String serial, byte[] historicalBytes) {
        this.historicalBytes = historicalBytes;
        byte[] s = hex(serial);
        cplc = new byte[42];
        // The app takes response bytes 3-6, 13-22 and 31-32 (after 9F 7F 2A) as the serial.
        System.arraycopy(s, 0, cplc, 0, 4);
        System.arraycopy(s, 4, cplc, 10, 10);
        System.arraycopy(s, 14, cplc, 28, 2);
    }

    public SmartCard applet(String aid, Applet applet) {
        applets.put(aid.toUpperCase(), applet);
        return this;
    }

    public byte[] transceive(byte[] apdu) {
        received.add(hexOf(apdu));
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF;
        if (cla == 0x00 && ins == 0xA4) {
            return select(Arrays.copyOfRange(apdu, 5, 5 + apdu[4]));
        }
        // Any GET DATA answers the CPLC here, whatever tag P1-P2 names; a GlobalPlatform card
        // answers each tag with its own data.
        if (cla == 0x80 && ins == 0xCA) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x9F);
            out.write(0x7F);
            out.write(cplc.length);
            out.write(cplc, 0, cplc.length);
            return join(out.toByteArray(), OK);
        }
        if (selected == null) {
            return DENIED;
        }
        switch (ins) {
            case 0x86:
                return join(timestamp, OK);
            case 0x50:
                hostChallenge = Arrays.copyOfRange(apdu, 5, 13);
                // A fixed 28-byte response stands in for the card's; a real card draws a fresh
                // card challenge for every INITIALIZE UPDATE.
                initializeUpdate = new byte[28];
                for (int i = 0; i < 28; i++) {
                    initializeUpdate[i] = (byte) (i * 7 + 3);
                }
                authenticated = false;
                return join(initializeUpdate, OK);
            case 0x82:
                byte[] expected = CardCommands.buildExternalAuthenticateCommand(hostChallenge, join(initializeUpdate, OK),
                        selected.sessionKey, selected.macKey).buildApdu();
                authenticated = Arrays.equals(expected, apdu);
                return authenticated ? OK : AUTH_FAILED;
            case 0x83:
                if (!authenticated) {
                    return DENIED;
                }
                byte[] status = new byte[records(apdu[2]) + 1];
                Arrays.fill(status, 0, status.length - 1, (byte) 1);
                return join(status, OK);
            case 0x81:
                if (!authenticated) {
                    return DENIED;
                }
                byte[] content = selected.datastores.getOrDefault((int) apdu[2], new byte[0]);
                int from = apdu[3] * RECORD;
                return join(Arrays.copyOfRange(content, from, Math.min(content.length, from + RECORD)), OK);
            default:
                return new byte[] {0x6D, 0x00};
        }
    }

    private int records(int datastore) {
        byte[] content = selected.datastores.getOrDefault(datastore, new byte[0]);
        return (content.length + RECORD - 1) / RECORD;
    }

    private byte[] select(byte[] aid) {
        authenticated = false;
        Applet applet = applets.get(hexOf(aid));
        // The card manager (A0000000 03...) is always there; selecting it leaves no applet chosen.
        if (applet == null && !hexOf(aid).startsWith("A000000003")) {
            return NOT_FOUND;
        }
        selected = applet;
        return OK;
    }

    static byte[] key(String hex16) {
        byte[] k = hex(hex16);
        byte[] key = new byte[24];
        System.arraycopy(k, 0, key, 0, 16);
        System.arraycopy(k, 0, key, 16, 8);
        return key;
    }

    static byte[] join(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String hexOf(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
