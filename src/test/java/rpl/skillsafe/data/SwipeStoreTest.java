/*
 * Runs the encrypted store on Robolectric. It covers which swipes stay unclosed, a deleted card
 * taking its work restrictions with it, and a swipe round trip whose card LoadCardFromCacheTask
 * later finds by QR code. The helpers build SentinelCard input in the shapes the store parses: tag
 * text whose closing tags are all "</>", and competence or restriction text that is gzipped and
 * then Base64-encoded.
 */
package rpl.skillsafe.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import net.sqlcipher.database.SQLiteDatabase;

import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.LoadCardFromCacheTask;

@RunWith(RobolectricTestRunner.class)
public class SwipeStoreTest {

    public static String gzipBase64(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before toByteArray, so the gzip trailer is in
        // the bytes that get encoded.
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(text.getBytes("UTF-8"));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Keeps the last progress text it is given. Wrapping the application lets it serve as the
     * task's context as well as its listener.
     */
    static class Listener extends ContextWrapper implements ProgressListener {
        String finished;

        Listener(Application app) {
            super(app);
        }

        @Override
        public void onProgress(String progressText) {
            finished = progressText;
        }
    }

    /**
     * Only the SkillSafe number varies, so two swipes can differ by card alone.
     */
    static String cardText(String sentinelNumber) {
        return "<SkillSafeNo>" + sentinelNumber + "</><Firstname>Ann</><Surname>SMITH</><IssueNumber>1</>"
                + "<CardType>Validate Card</><CanSwipeCards>false</><ExpiryDate>2099-01-01</>"
                + "<LastUpdated>2024-01-01 10:00</><CancelledDate></><SuspendedDate></><SuspendedReason></>"
                + "<Sponsor>Acme</><JobRoles>Labourer</>";
    }

    static SwipeEvent swipe(NetworkRailDatabaseAdapter db, String sentinelNumber, String type, long time) throws Exception {
        SwipeEvent swipe = new SwipeEvent();
        // Each swipe gets a new card with the same serial and empty competence text.
        swipe.Card = new SentinelCard("0A0B0C", cardText(sentinelNumber), null, new byte[] {1, 2}, gzipBase64(""), null, null, null, null);
        swipe.SwipeType = type;
        swipe.SwipeMethod = "QR";
        swipe.SwipeTime = time;
        db.InsertSwipeEvent(swipe);
        return swipe;
    }

    @Test
    public void swipeInsStayUnclosedUntilALaterSwipeOut() throws Exception {
        NetworkRailDatabaseAdapter db = new NetworkRailDatabaseAdapter(RuntimeEnvironment.getApplication(), "key").open();
        // The times start five hours back, so all the swipes lie in the past, one hour apart.
        long hour = 3600000L, start = System.currentTimeMillis() - 5 * hour;
        swipe(db, "2001", "Swipe In", start);
        swipe(db, "2001", "Swipe Out", start + hour);
        SwipeEvent again = swipe(db, "2001", "Swipe In", start + 2 * hour);
        SwipeEvent other = swipe(db, "2002", "Swipe In", start + 3 * hour);
        // The assertion requires the following. Card 2001 yields only the swipe in made after its
        // swipe out, 2002 yields its lone swipe in, and 1001, the number passed to the query,
        // yields nothing. The list is oldest first.
        swipe(db, "1001", "Swipe In", start);
        ArrayList<String> unclosed = new ArrayList<String>();
        for (SwipeEvent s : db.GetUnclosedSwipes("1001")) {
            unclosed.add(s.SwipeID);
        }
        assertEquals(Arrays.asList(again.SwipeID, other.SwipeID), unclosed);
        db.close();
    }

    @Test
    public void aDeletedCardTakesItsWorkRestrictionsWithIt() throws Exception {
        NetworkRailDatabaseAdapter db = new NetworkRailDatabaseAdapter(RuntimeEnvironment.getApplication(), "key").open();
        SentinelCard card = new SentinelCard("0A0B0C", cardText("1000001"), null, new byte[] {1, 2},
                gzipBase64("<Restriction><Name>No night work</><FromDate>2024-01-01</><UntilDate>2099-01-01</>"), null, null, null, null);
        db.Insert_Card(card);
        // The adapter's private "database" handle is read by reflection so the restriction table
        // can be queried directly.
        SQLiteDatabase database = ReflectionHelpers.getField(db, "database");
        // The one Restriction element in the gzipped text becomes one row under the card's id.
        assertEquals(1, DatabaseQueries.fetch_WorkRestrictionsByCardId(database, card.CardID).getCount());
        db.DeleteCard(card.CardID);
        assertEquals(0, DatabaseQueries.fetch_WorkRestrictionsByCardId(database, card.CardID).getCount());
        db.close();
    }

    @Test
    public void swipeIsStoredWithItsCardAndTheCardIsFoundAgainByQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkRailDatabaseAdapter db = new NetworkRailDatabaseAdapter(app, "key").open();
        String cardText = cardText("1000001");
        // The second competence expired long ago. The assertions below expect only the first to
        // come back on the stored card.
        String comps = "<Competence><Alias>PTS</><Name>Track Safety</><ExpiryDate>2099-01-01</><Group>Core</>"
                + "<SiteCode></><SiteName></><GroupOrder>1</><SortOrder>1</>"
                + "<Competence><Alias>OLD</><Name>Expired</><ExpiryDate>2001-01-01</><Group>Core</>"
                + "<SiteCode></><SiteName></><GroupOrder>1</><SortOrder>2</>";
        SentinelCard card = new SentinelCard("0A0B0C", cardText, null, new byte[] {1, 2},
                gzipBase64(comps), null, null, null, null);
        card.QRCode = "https://host/C42";
        SwipeEvent swipe = new SwipeEvent();
        swipe.Card = card;
        swipe.SwipeType = SwipeEvent.CARD_SWIPE;
        swipe.SwipeMethod = "QR";
        swipe.SwipeTime = System.currentTimeMillis();
        db.InsertSwipeEvent(swipe);

        SwipeEvent stored = db.LoadSwipeEvent(swipe.SwipeID);
        // SMITH in the card text comes back as Smith.
        assertEquals("Smith", stored.Card.Surname);
        assertEquals("0A0B0C", stored.Card.SerialNumber);
        assertEquals(1, stored.Card.Competences.size());
        assertEquals("Track Safety", stored.Card.Competences.get(0).Name);

        Listener host = new Listener(app);
        LoadCardFromCacheTask task = new LoadCardFromCacheTask(host, db);
        // get() waits for the background work. Idling the main looper then runs what was queued
        // there, so the listener has its progress text before the asserts.
        task.execute(card.QRCode).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadCardFromCacheTask.TASKNAME, host.finished);
        assertNotNull(task.Result);
        assertEquals("1000001", task.Result.SentinelNumber);
        db.close();
    }
}
