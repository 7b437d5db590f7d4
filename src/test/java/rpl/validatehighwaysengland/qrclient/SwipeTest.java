package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.SessionCardDisplayActivity;
import rpl.skillsafe.coreui.SwipeCardDisplayActivity;
import rpl.skillsafe.coreui.SwipeInActivity;
import rpl.skillsafe.coreui.SwipeVPDisplayActivity;
import rpl.skillsafe.coreui.ViewIds;
import rpl.skillsafe.model.SwipeEvent;
import rpl.stubs.server.SyncServer;

public class SwipeTest extends StandInTest {

    /** The batch list of a swipe in (or out), the access-controller tick as given. */
    static Host batch(SyncServer server, int button, boolean tick) throws Exception {
        return batch(SignInTest.signedIn(server), button, tick);
    }

    static Host batch(Host menu, int button, boolean tick) throws Exception {
        // The button is a menu id such as R.id.btnSwipeIn or R.id.btnSwipeOut. Either one must
        // lead to SwipeInActivity.
        Host host = menu.click(button);
        assertEquals(SwipeInActivity.class, host.current.getClass());
        ((CheckBox) host.current.findViewById(ViewIds.chkSwipeInController)).setChecked(tick);
        host.click(ViewIds.btnProceed);
        if (tick) {
            // The supervisor's own swipe is shown first, with the site's scheduled competences.
            assertEquals(SwipeCardDisplayActivity.class, host.current.getClass());
            // The number of dialogs depends on the sample data, so Ok is pressed until Host.dialog
            // gives null.
            while (Host.dialog() != null) {
                host.press("Ok");
            }
            // Confirming the supervisor's swipe is what reaches the batch list. After that the
            // list holds one row, that swipe.
            host.click(ViewIds.btnConfirmSwipe);
        }
        return host;
    }

    static int rows(Host host) {
        // This is the number of swipes shown in the batch list, for example 1 after a single
        // confirmed swipe.
        return ((ListView) host.current.findViewById(android.R.id.list)).getCount();
    }

    @Test
    public void workerIsSwipedInWhenConfirmedAndListed() throws Exception {
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, false), "C2001");
        assertEquals(SwipeCardDisplayActivity.class, host.current.getClass());
        host.click(ViewIds.btnConfirmSwipe);
        assertEquals(SwipeListActivity.class, host.current.getClass());
        // The test expects the upload to be finished by the time the list shows.
        assertEquals("Swipe In", lastUpload().get("SwipeEvent").getAsString());
        assertTrue(lastUpload().get("SwipeOutcome").getAsBoolean());
        assertEquals(1, rows(host));
    }

    @Test
    public void deniedWorkerIsRecordedWithTheReason() throws Exception {
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, false), "C2001").click(ViewIds.btnDenySwipe);
        // Turned while the reasons show: "Please Select..." and the three reasons, each once.
        host.rotate();
        Spinner reasons = (Spinner) Host.dialog().findViewById(ViewIds.spnReasons);
        assertEquals(4, reasons.getCount());
        // Position 0 is the "Please Select..." entry, so 2 picks the second reason, whose ID is
        // expected to be D2.
        reasons.setSelection(2);
        host.press("Yes");
        assertEquals(SwipeListActivity.class, host.current.getClass());
        // A denial chosen by the operator is recorded as "Access Denied - Site", while a card the
        // service refuses gives "Access Denied", as the next test shows.
        assertEquals("Access Denied - Site", lastUpload().get("SwipeEvent").getAsString());
        assertEquals("D2", lastUpload().get("DenyReasonID").getAsString());
    }

    @Test
    public void refusedCardShowsWhyAndIsRecordedAsDenied() throws Exception {
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, false), "C2002");
        assertEquals(SwipeCardDisplayActivity.class, host.current.getClass());
        // The sample data makes C2002 a card that may not swipe. Its screen shows the OK label,
        // and the deny button records the refusal with the cancelled-card reason.
        assertTrue(host.texts().contains(app.getString(R.string.swipe_button_ok_label)));
        host.click(ViewIds.btnDenySwipe);
        assertEquals("Access Denied", lastUpload().get("SwipeEvent").getAsString());
        assertEquals(SwipeEvent.CARD_CANCELLED_ID, lastUpload().get("DenyReasonID").getAsString());
    }

    @Test
    public void accessControllerIsSwipedInWithTheSitesScheduledCompetencesPending() throws Exception {
        Host host = batch(server, R.id.btnSwipeIn, true);
        assertEquals(SwipeListActivity.class, host.current.getClass());
        assertEquals(1, AppSession.database.GetPendingComps("SUP-1001").size());
        // This is the supervisor's card serial as hex. The swipe is tied to the supervisor's own
        // card.
        assertEquals("4090A1B2C3D4E5F60011223344556677", lastUpload().get("SerialNumber").getAsString());
        assertEquals(1, rows(host));
    }

    @Test
    public void swipeOutConfirmsWorkersAndTheSupervisorIsAskedBeforeLeaving() throws Exception {
        // The supervisor is swiped in, then worker C2001 is scanned and confirmed. Only then does
        // swipe out begin.
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, true), "C2001").click(ViewIds.btnConfirmSwipe);
        batch(host.click(R.id.btnMainMenu), R.id.btnSwipeOut, false);
        // The test keeps using host after batch and scan return, so it relies on those calls
        // moving the same Host on to the next screen.
        SignInTest.scan(host, "C2001");
        // On swipe out the scanned worker goes straight back to the list, with no display screen
        // to confirm.
        assertEquals(SwipeListActivity.class, host.current.getClass());
        assertEquals("Swipe Out", lastUpload().get("SwipeEvent").getAsString());
        host.click(R.id.btnSwipeOutSupervisor);
        assertTrue(host.shows(app.getString(R.string.message_unclosed_swipes)));
        // Pressing Ok on the unclosed-swipes warning still swipes the supervisor out, and the
        // upload carries the supervisor's serial.
        host.press("Ok");
        assertEquals("Swipe Out", lastUpload().get("SwipeEvent").getAsString());
        assertEquals("4090A1B2C3D4E5F60011223344556677", lastUpload().get("SerialNumber").getAsString());
    }

    @Test
    public void visitorPassInTheBatchIsConfirmedOrRefused() throws Exception {
        // Visitor passes open their own display screen, and the upload names the pass by
        // VisitorPassID.
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, false), "V3001");
        assertEquals(SwipeVPDisplayActivity.class, host.current.getClass());
        host.click(ViewIds.btnConfirmSwipe);
        assertEquals("Visitor Swipe In", lastUpload().get("SwipeEvent").getAsString());
        assertEquals("VP1", lastUpload().get("VisitorPassID").getAsString());
        SignInTest.scan(host, "V3002");
        assertTrue(host.texts().contains(app.getString(R.string.swipe_button_ok_label)));
        host.click(ViewIds.btnDenySwipe);
        assertEquals("Visitor Access Denied", lastUpload().get("SwipeEvent").getAsString());
    }

    @Test
    public void forgottenCardIsSwipedCardless() throws Exception {
        // With Photo removed, the server's manual lookup returns an empty Photo string for this
        // card, so the cardless path is tried without a picture. The edit comes before batch signs
        // in, so the app uses the new server's url.
        serverWith(data -> StandInTest.card(data, "C2001").remove("Photo"));
        Host host = batch(server, R.id.btnSwipeIn, false).click(R.id.btnForgottenCard);
        SpotCheckTest.type(host, ViewIds.editSurname, "Worker");
        SpotCheckTest.type(host, ViewIds.editInitial, "V");
        // The server's manual lookup compares this number with SkillSafeNo and matches the initial
        // against the start of Firstname.
        SpotCheckTest.type(host, ViewIds.editSentinelNo, "2001");
        host.click(ViewIds.btnFind);
        shadowOf((ListView) host.current.findViewById(ViewIds.lstManualLookupResults)).performItemClick(0);
        // settle lets the display screen open after the item click before its confirm button is
        // used.
        host.settle().click(ViewIds.btnConfirmSwipe);
        assertEquals("Cardless Swipe In", lastUpload().get("SwipeEvent").getAsString());
    }

    @Test
    public void offlineSwipeChecksTheCachedCardAndKeepsItForLater() throws Exception {
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, false), "C2001").click(ViewIds.btnConfirmSwipe);
        // The count is taken before going offline, so the check below shows the offline swipe was
        // not sent.
        int uploaded = server.uploads.size();
        ConfigureAndStartUpTest.offline(app);
        SignInTest.scan(host, "C2001");
        assertEquals(SwipeCardDisplayActivity.class, host.current.getClass());
        host.click(ViewIds.btnConfirmSwipe);
        assertEquals(uploaded, server.uploads.size());
        // The offline swipe stays in the local database as not yet uploaded.
        assertFalse(AppSession.database.ListNotUpoadedSwipeEvents().isEmpty());
    }

    @Test
    public void tappingARowOpensThatCard() throws Exception {
        Host host = SignInTest.scan(batch(server, R.id.btnSwipeIn, false), "C2001").click(ViewIds.btnConfirmSwipe);
        shadowOf((ListView) host.current.findViewById(android.R.id.list)).performItemClick(0);
        // settle lets the card screen open after the row is tapped, before its class is checked.
        host.settle();
        assertEquals(SessionCardDisplayActivity.class, host.current.getClass());
    }
}
