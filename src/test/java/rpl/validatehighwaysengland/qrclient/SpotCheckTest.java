/*
 * Tests of checking a worker's card or visitor pass from the signed-in main menu. Cards are
 * scanned by QR or found by manual lookup, and results are checked on the display screens, in the
 * stored swipe named by the screen's swipeid extra and in the server's last upload. Other cases
 * cover the server being down, validation of empty lookup fields, a result that may not swipe,
 * expired passes and offline checks from the cache.
 */
package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import rpl.skillsafe.coreui.CardCheckDisplayActivity;
import rpl.skillsafe.coreui.ManualLookupActivity;
import rpl.skillsafe.coreui.VPCheckDisplayActivity;
import rpl.skillsafe.coreui.ViewIds;
import rpl.skillsafe.model.SwipeEvent;

public class SpotCheckTest extends StandInTest {

    static SwipeEvent lastSwipe(Host host) {
        // The display screen's intent carries the id of its swipe, so the stored event is loaded
        // from the database by it.
        return rpl.skillsafe.coreui.AppSession.database.LoadSwipeEvent(host.current.getIntent().getStringExtra("swipeid"));
    }

    static void type(Host host, int id, String text) {
        ((EditText) host.current.findViewById(id)).setText(text);
    }

    @Test
    public void spotCheckByQrShowsTheCardAndUploadsTheSwipe() throws Exception {
        // A non-ASCII surname checks the character survives storage and display.
        serverWith(data -> card(data, "C2001").addProperty("Surname", "Wörker"));
        Host host = SignInTest.scan(SignInTest.signedIn(server).click(R.id.btnCheckCard), "C2001");
        assertEquals(CardCheckDisplayActivity.class, host.current.getClass());
        SwipeEvent swipe = lastSwipe(host);
        assertEquals("Spot Check", swipe.SwipeType);
        assertEquals("Wörker", swipe.Card.Surname);
        assertEquals(3, host.current.getActionBar().getTabCount());
        assertTrue(host.current.findViewById(ViewIds.btnBack).isEnabled());
        // The last upload must be the spot check just made.
        assertEquals("Spot Check", server.uploads.get(server.uploads.size() - 1).get("SwipeEvent").getAsString());
        host.click(ViewIds.btnBack);
        assertEquals(CheckCardActivity.class, host.current.getClass());
    }

    @Test
    public void lookupsWithTheServerDownSayItCouldNotBeReached() throws Exception {
        Host host = SignInTest.signedIn(server).click(R.id.btnCheckCard);
        // Stopped after sign-in, so only the following lookups find the server down.
        server.stop();
        SignInTest.scan(host, "V3001");
        assertTrue(host.texts().contains(app.getString(R.string.tvp_code_error_message_connectivity)));
        // The error dialog must be closed before the lookup screen can be opened.
        host.press("Ok").click(R.id.btnForgottenCard);
        type(host, ViewIds.editSurname, "Worker");
        type(host, ViewIds.editInitial, "V");
        type(host, ViewIds.editDob, "20/05/1985");
        host.click(ViewIds.btnFind);
        assertTrue(host.texts().contains("Unable to search: the server could not be reached"));
    }

    @Test
    public void forgottenCardIsFoundByManualLookup() throws Exception {
        Host host = SignInTest.signedIn(server).click(R.id.btnCheckCard).click(R.id.btnForgottenCard);
        assertEquals(ManualLookupActivity.class, host.current.getClass());
        // Searching with nothing typed shows the surname and initial validation marks.
        host.click(ViewIds.btnFind);
        assertEquals(View.VISIBLE, host.current.findViewById(ViewIds.valSurname).getVisibility());
        assertEquals(View.VISIBLE, host.current.findViewById(ViewIds.valInitial).getVisibility());

        type(host, ViewIds.editSurname, "Nobody");
        type(host, ViewIds.editInitial, "N");
        type(host, ViewIds.editDob, "20/05/1985");
        host.click(ViewIds.btnFind);
        assertTrue(host.texts().contains("No results found"));

        type(host, ViewIds.editSurname, "Worker");
        type(host, ViewIds.editInitial, "V");
        // The date of birth is cleared and the SkillSafe number given instead, which still finds
        // one result.
        type(host, ViewIds.editDob, "");
        type(host, ViewIds.editSentinelNo, "2001");
        host.click(ViewIds.btnFind);
        ListView results = (ListView) host.current.findViewById(ViewIds.lstManualLookupResults);
        assertEquals(1, results.getCount());
        shadowOf(results).performItemClick(0);
        host.settle();
        assertEquals(CardCheckDisplayActivity.class, host.current.getClass());
        // A card found by lookup records a cardless spot check.
        assertEquals("Cardless Spot Check", lastSwipe(host).SwipeType);
    }

    @Test
    public void aLookupResultThatMayNotSwipeIsMarked() throws Exception {
        // The lookup is reached through the swipe-in path here, not the check path.
        Host host = SignInTest.signedIn(server).click(R.id.btnSwipeIn).click(ViewIds.btnProceed).click(R.id.btnForgottenCard);
        type(host, ViewIds.editSurname, "Cancelled");
        type(host, ViewIds.editInitial, "C");
        type(host, ViewIds.editDob, "20/05/1985");
        host.click(ViewIds.btnFind);
        assertTrue(host.texts().contains(app.getString(R.string.manual_limit_exceeded_warning)));
    }

    @Test
    public void visitorPassIsCheckedAndUploaded() throws Exception {
        Host host = SignInTest.scan(SignInTest.signedIn(server).click(R.id.btnCheckCard), "V3001");
        assertEquals(VPCheckDisplayActivity.class, host.current.getClass());
        assertEquals(View.VISIBLE, host.current.findViewById(ViewIds.tvValid).getVisibility());
        assertTrue(host.texts().contains("Vera Visitor"));
        // The visitor pass upload carries the pass id.
        assertEquals("VP1", server.uploads.get(server.uploads.size() - 1).get("VisitorPassID").getAsString());
        host.click(ViewIds.btnBack);

        SignInTest.scan(host, "V3002");
        assertEquals(View.VISIBLE, host.current.findViewById(ViewIds.tvNotValid).getVisibility());
        // Pass V3002 is expired, so the not-valid marker and both messages are shown.
        assertTrue(host.texts().contains(app.getString(R.string.tvp_pass_expired) + ". " + app.getString(R.string.tvp_pass_generated)));
    }

    @Test
    public void offlineSpotCheckUsesTheCache() throws Exception {
        // An online check first, so C2001 is in the cache before going offline.
        Host host = SignInTest.scan(SignInTest.signedIn(server).click(R.id.btnCheckCard), "C2001");
        host.click(ViewIds.btnBack);
        ConfigureAndStartUpTest.offline(app);
        SignInTest.scan(host, "C2001");
        assertEquals(CardCheckDisplayActivity.class, host.current.getClass());
        // Offline, the swipe is marked as loaded from the cache.
        assertTrue(lastSwipe(host).LoadedFromCache);
        host.click(ViewIds.btnBack);
        SignInTest.scan(host, "C2003");
        assertTrue(host.texts().contains(app.getString(R.string.cache_error_title)));
        // C2003 was never checked online, so no display screen opens.
        assertFalse(host.current instanceof CardCheckDisplayActivity);
    }
}
