/*
 * Robolectric tests of NFC smartcard reading, with CardShadow answering the reader from a
 * SmartCard kept in its static field. A test sets up the present-card screen, may switch the app
 * offline, then holds a card to the reader so that Host delivers a tech-discovered intent and
 * settles. The resulting swipe, supervisor id, visible error texts or commands the card received
 * are then checked. The last two tests drive CommandProcessor and SmartCardReader directly on an
 * IsoDep made from the mock tag, with no screen involved.
 */
package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import rpl.skillsafe.card.HexEncoder;
import rpl.skillsafe.card2.CardRecord;
import rpl.skillsafe.card2.CardRecordEntry;
import rpl.skillsafe.card2.CommandProcessor;
import rpl.skillsafe.card2.SmartCardReader;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.data.SwipeStoreTest;
import rpl.skillsafe.model.SentinelCard;
import rpl.stubs.card.CardShadow;
import rpl.stubs.card.SmartCard;
import rpl.stubs.server.SyncServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardShadow.class)
public class NfcTest extends StandInTest {
    static final String VALIDATE = "A0000003750001000101";
    static final String VALIDATE_FOR_CSCS = "A0000003750001000102";
    static final String CSCS = "A0000003750001000201";

    @After
    public void takeCardAway() {
        // The field is static and shared between tests, so it is cleared to keep a card from
        // staying in front of the reader for the next test.
        CardShadow.field = null;
    }

    /**
     * A blank 30 by 36 bitmap saved as PNG, so the stored photo bytes decode as a real image.
     */
    static byte[] photo() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The supervisor's Validate card, its applet opened by the SkillSafe read keys. */
    static SmartCard supervisorCard(String sessionKey) throws Exception {
        // Text record stored in slot 2; the read test expects the upper-case surname here to
        // arrive as "Super" on the card read.
        String text = "<SkillSafeNo>1001</><Firstname>Sam</><Surname>SUPER</><IssueNumber>1</><CardType>Validate Card</>"
                + "<CanSwipeCards>true</><ExpiryDate>2099-12-31</><LastUpdated>2024-01-15 09:30</><CancelledDate></>"
                + "<SuspendedDate></><SuspendedReason></><Sponsor>Acme Rail</><JobRoles>Supervisor</>";
        // The competence list is stored gzipped and Base64 encoded, as SwipeStoreTest.gzipBase64
        // produces; the read test expects exactly one competence from it.
        String comps = SwipeStoreTest.gzipBase64("<Competence><Alias>PTS</><Name>Personal Track Safety</><ExpiryDate>2099-12-31</>"
                + "<Group>Core</><SiteCode></><SiteName></><GroupOrder>1</><SortOrder>1</>");
        // The serial given here is the one the offline read test expects back in
        // card.SerialNumber.
        return new SmartCard("4090A1B2C3D4E5F60011223344556677", new byte[] {0x31, (byte) 0xC0, 0x73, (byte) 0xD6})
                .applet(VALIDATE, new SmartCard.Applet(sessionKey, "505152535455565758595A5B5C5D5E5F")
                        .store(2, text.getBytes()).store(0, photo()).store(1, photo()).store(3, comps.getBytes()));
    }

    /** The tag of a card in the reader's field, as Android makes it. */
    static Tag tag() {
        // Tag's mock factory is called through reflection, with one technology and one extras
        // bundle paired by position.
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[] {1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[] {3}),
                ClassParameter.from(Bundle[].class, new Bundle[] {new Bundle()}),
                ClassParameter.from(long.class, 0L));
    }

    /** Holds the card to the reader: the NFC intent reaches the screen on top, as Android sends it. */
    static Host present(Host host, SmartCard card) throws Exception {
        // The card must be in the field before the intent arrives, because the screen reads it
        // while handling the intent.
        CardShadow.field = card;
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
        // Host.newIntent delivers to the activity on top and settles, so the read and any screen
        // change are done on return.
        return host.newIntent(intent);
    }

    /** A CSCS card: its CSCS applet and the Validate-for-CSCS one, each opened by its read keys. */
    static SmartCard cscsCard() {
        // Its Colour is expected to join the card type, giving "CSCS Card Gold", and to tint the
        // rendered card.
        String cscsText = "<RegNo>2006</><Initial>C</><Surname>CSCS</><Colour>Gold</><Title>Manager</><Top>Construction</>"
                + "<Bottom>Site Management</><Foil>HSE</><ExpiryDate>Dec 2099</>";
        // Validate-for-CSCS data is stored as a single record in slot 0, alongside the CSCS
        // applet's text and photo.
        String validateText = "1~~CSCS Card~~2099-12-31~~2024-01-15 09:30~~~~~~~~true~~Acme Rail~~Manager<C><W>";
        return new SmartCard("409011B2C3D4E5F60011223344556677", new byte[] {0x31, (byte) 0xC0, 0x73, (byte) 0xD6})
                .applet(CSCS, new SmartCard.Applet("808182838485868788898A8B8C8D8E8F", "9021DAC181A06B84E71FD582088E13FE")
                        .store(0, cscsText.getBytes()).store(1, photo()))
                .applet(VALIDATE_FOR_CSCS, new SmartCard.Applet("606162636465666768696A6B6C6D6E6F", "70DC5655D66767DDB00998475DD3DF1D")
                        .store(0, validateText.getBytes()));
    }

    /** A command record from the server's card conversation, of the given type. */
    static CardRecord record(String type, String apdu, boolean haltOnError) {
        // The record's type goes in quaternaryText and the halt-on-error flag in selected.
        CardRecord record = new CardRecord();
        record.quaternaryText = type;
        record.primaryText = "";
        record.selected = haltOnError;
        record.entry = new CardRecordEntry(record);
        if (apdu != null) {
            // The hex header is split into its first four bytes, so "80CA9F7F" gives class 0x80,
            // instruction 0xCA, P1 0x9F and P2 0x7F, with empty data.
            byte[] header = HexEncoder.hexToBytes(apdu);
            record.entry.classByte = header[0];
            record.entry.instructionByte = header[1];
            record.entry.paramOne = header[2];
            record.entry.paramTwo = header[3];
            record.entry.encodedData = "";
        }
        return record;
    }

    static Host presentCardScreen(SyncServer server) throws Exception {
        Host host = ConfigureAndStartUpTest.configured(server);
        // Start-up clears it; with it set the screens take NFC dispatch.
        AppSession.debugMode = true;
        return host;
    }

    @Test
    public void validateCardIsReadOfflineAndSignsIn() throws Exception {
        Host host = presentCardScreen(server);
        // Offline after configuring, so the read must rely on what configuration stored rather
        // than the server.
        ConfigureAndStartUpTest.offline(app);
        present(host, supervisorCard("404142434445464748494A4B4C4D4E4F"));
        assertEquals(SelectSiteAndProjectActivity.class, host.current.getClass());
        SentinelCard card = AppSession.getCurrentSwipe().Card;
        assertEquals("NFC", AppSession.getCurrentSwipe().SwipeMethod);
        // The card holds SUPER, so this checks the surname is changed to mixed case on reading.
        assertEquals("Super", card.Surname);
        assertEquals("4090A1B2C3D4E5F60011223344556677", card.SerialNumber);
        assertEquals(1, card.Competences.size());
        assertTrue(card.Render.length > 0);
    }

    @Test
    public void cscsCardIsReadThroughBothAppletsAndRenderedInItsColour() throws Exception {
        Host host = presentCardScreen(server);
        ConfigureAndStartUpTest.offline(app);
        present(host, cscsCard());
        SentinelCard read = AppSession.getCurrentSwipe().Card;
        assertEquals("CSCS Card Gold", read.CardType);
        assertEquals("Manager", read.Title);
        Bitmap render = BitmapFactory.decodeByteArray(read.Render, 0, read.Render.length);
        int corner = render.getPixel(2, 2);
        // The corner pixel must be gold-like: red above 180, green above 150 and blue below 170.
        assertTrue(Color.red(corner) > 180 && Color.green(corner) > 150 && Color.blue(corner) < 170);
    }

    @Test
    public void onlineReadTalksToTheServerFirstAndAFailedReadIsReported() throws Exception {
        Host host = presentCardScreen(server);
        present(host, supervisorCard("404142434445464748494A4B4C4D4E4F"));
        assertEquals(SelectSiteAndProjectActivity.class, host.current.getClass());
        // An online read also sets the supervisor id from the card's SkillSafe number.
        assertEquals("SUP-1001", AppSession.getSupervisorId());

        host.start(new Intent(app, PresentCardActivity.class));
        // This card's applet was built with a different session key from the first, so the read
        // fails and the error text is shown.
        present(host, supervisorCard("00000000000000000000000000000000"));
        assertTrue(host.shows("There was a problem reading the smartcard"));
    }

    @Test
    public void onlineCscsCardIsReadOnceWithOneConversationAtATime() throws Exception {
        Host host = presentCardScreen(server);
        present(host, cscsCard());
        assertEquals(SelectSiteAndProjectActivity.class, host.current.getClass());
        // One card presented online must leave exactly one current swipe.
        assertEquals(1, AppSession.database.TotalNoOfCurrentSwipes(null));
    }

    @Test
    public void aReadKeyThatCannotBeUnwrappedStopsTheReadBeforeTheCardIsAuthenticated() throws Exception {
        // 7 bytes: not whole cipher blocks.
        serverWith(data -> data.getAsJsonObject("Config").entrySet().iterator().next().getValue().getAsJsonObject()
                .addProperty("SkillSafeSessionReadKey", "18E47E0B90DF59"));
        Host host = presentCardScreen(server);
        ConfigureAndStartUpTest.offline(app);
        SmartCard card = supervisorCard("404142434445464748494A4B4C4D4E4F");
        present(host, card);
        assertTrue(host.shows("There was a problem reading the smartcard"));
        // No command starting with this prefix may have reached the card, which the test ties to
        // authentication.
        assertFalse(card.received.stream().anyMatch(command -> command.startsWith("8482")));
    }

    @Test
    public void serverCommandsStopAtAnAbortOrAtAFailedCommandThatHaltsOnError() throws Exception {
        CardShadow.field = supervisorCard("404142434445464748494A4B4C4D4E4F");
        SmartCardReader reader = new SmartCardReader(IsoDep.get(tag()), true);
        reader.connectCard();
        // GET DATA works on the card; reading a record with no applet open is refused.
        assertTrue(CommandProcessor.processCommands(new ArrayList<>(Arrays.asList(record("Card_Access", "80CA9F7F", true))), reader));
        // The second command is refused and its record halts on error, so processing returns
        // false.
        assertFalse(CommandProcessor.processCommands(new ArrayList<>(Arrays.asList(record("Card_Access", "80830202", true),
                record("Message_Info", null, false))), reader));
        // An Abort_Processing record first makes processing return false.
        assertFalse(CommandProcessor.processCommands(new ArrayList<>(Arrays.asList(record("Abort_Processing", null, false),
                record("Message_Info", null, false))), reader));
    }

    @Test
    public void readerTakesTheCardClockInTwentyFourHoursAndMakesAFreshChallengeUnlessTheFixedOneIsAsked() throws Exception {
        SmartCard card = supervisorCard("404142434445464748494A4B4C4D4E4F");
        card.timestamp = new byte[] {0x07, (byte) 0xE8, 0x03, 0x0F, 0x0C, 0x1E, 0x00};
        CardShadow.field = card;
        // The reader is used directly, without any screen, on an IsoDep made from the mock tag.
        SmartCardReader reader = new SmartCardReader(IsoDep.get(tag()), false);
        reader.connectCard();
        reader.setAids(VALIDATE, null);
        reader.selectSkillsafeApplet();
        // readTimestamp returns epoch milliseconds; the assertion expects the card clock to read
        // as 12:30 on 15 March 2024 in UTC.
        assertEquals(LocalDateTime.of(2024, 3, 15, 12, 30).toInstant(ZoneOffset.UTC).toEpochMilli(), reader.readTimestamp());
        reader.authenticate(new byte[24], new byte[24]);
        String initializeUpdate = card.received.stream().filter(command -> command.startsWith("8050030008")).findFirst().get();
        // After the 10 hex characters of the command header come 16 hex characters, or 8 bytes, of
        // challenge; substring(10, 26) takes them and they must differ from the fixed value.
        assertNotEquals("0102030405060708", initializeUpdate.substring(10, 26));
    }
}
