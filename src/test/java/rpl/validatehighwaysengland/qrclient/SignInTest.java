/*
 * Tests of supervisor sign-in by QR code and of the screens reached from the main menu. scan
 * clicks the QR button, feeds a URL through Scanner.show and settles; signedIn builds on it to
 * reach the main menu and is reused by the other test classes. The tests cover online,
 * offline-from-cache and refused sign-ins, project and site choice, each menu button, the online
 * indicator colour, the About text and the card display tabs.
 */
package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import rpl.skillsafe.coreui.AboutActivity;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.AwardCompetencesActivity;
import rpl.skillsafe.coreui.PendingCompetencesActivity;
import rpl.skillsafe.coreui.SessionCardDisplayActivity;
import rpl.skillsafe.coreui.ShowSwipeHistoryActivity;
import rpl.skillsafe.coreui.SwipeInActivity;
import rpl.skillsafe.coreui.ViewIds;
import rpl.skillsafe.qrlibrary.Scanner;
import rpl.stubs.server.SyncServer;

public class SignInTest extends StandInTest {

    /** Scans the QR code of a card on the current screen. */
    static Host scan(Host host, String code) throws Exception {
        // The QR screen must be open before Scanner.show, since the result is handed to
        // Host.current.
        host.click(R.id.btnQRCode);
        Scanner.show(host.current, "https://validate.example/" + code);
        // settle lets the lookup and any screen change finish before the caller checks.
        return host.settle();
    }

    /** The supervisor signed in, project and site picked: the main menu. */
    static Host signedIn(SyncServer server) throws Exception {
        // Card C1001 signs in and lands on project and site choice; Proceed with the default picks
        // reaches the main menu.
        Host host = scan(ConfigureAndStartUpTest.configured(server), "C1001");
        return host.click(R.id.btnProceed);
    }

    @Test
    public void supervisorSignsInByQr() throws Exception {
        Host host = scan(ConfigureAndStartUpTest.configured(server), "C1001");
        assertEquals(SelectSiteAndProjectActivity.class, host.current.getClass());
        assertEquals("SUP-1001", AppSession.getSupervisorId());
        assertEquals("1001", AppSession.getCurrentSwipe().Card.SentinelNumber);
        assertTrue(AppSession.getCurrentSwipe().Card.Render.length > 0);
        // The project list was filled from the server as part of sign-in.
        assertEquals(2, AppSession.database.GetProjects("ALL").size());
    }

    @Test
    public void cardsThatCannotSignInOrAreUnknownAreShownOrRefused() throws Exception {
        Host host = scan(ConfigureAndStartUpTest.configured(server), "C2001");
        // Card C2001 cannot sign in, so its card is only displayed.
        assertEquals(SessionCardDisplayActivity.class, host.current.getClass());
        host.click(ViewIds.btnBack);
        // After returning, the progress bar must be hidden again before the next scan.
        assertEquals(View.GONE, host.current.findViewById(R.id.progressBar1).getVisibility());
        scan(host, "C9999");
        assertTrue(host.texts().contains(app.getString(R.string.qr_code_error_title)));
        // Each error dialog is closed with Ok before scanning again.
        scan(host.press("Ok"), "V3001");
        assertTrue(host.texts().contains(app.getString(R.string.present_card_tvp_description)));
        // With the server stopped, even the card that signed in before gives the connectivity
        // message.
        server.stop();
        scan(host.press("Ok"), "C1001");
        assertTrue(host.texts().contains(app.getString(R.string.qr_code_error_message_connectivity)));
    }

    @Test
    public void supervisorSignsInOfflineFromACardReadBefore() throws Exception {
        // Signing in once online leaves the card data for later offline use.
        scan(ConfigureAndStartUpTest.configured(server), "C1001");
        ConfigureAndStartUpTest.offline(app);
        // A new Host clears the in-memory database and swipe, like a fresh process, so the second
        // sign-in must come from stored data.
        Host host = scan(new Host().launch(), "C1001");
        assertEquals(SelectSiteAndProjectActivity.class, host.current.getClass());
        host = scan(new Host().launch(), "C2002");
        // C2002 was never read online, so offline it gives the cache error.
        assertTrue(host.texts().contains(app.getString(R.string.cache_error_title)));
    }

    @Test
    public void projectAndSiteArePickedAndRemembered() throws Exception {
        Host host = scan(ConfigureAndStartUpTest.configured(server), "C1001");
        Spinner projects = (Spinner) host.current.findViewById(R.id.projectSpinner);
        // Index 1 picks project P2, whose first site is expected to be Central Station with code
        // S21.
        projects.setSelection(1);
        host.settle();
        Spinner sites = (Spinner) host.current.findViewById(R.id.siteSpinner);
        assertEquals("Central Station", sites.getItemAtPosition(0).toString());
        sites.setSelection(0);
        host.click(R.id.btnProceed);
        assertEquals(MainMenuActivity.class, host.current.getClass());
        assertEquals("P2", AppSession.getProjectId());
        assertEquals("S21", AppSession.getSiteCode());
        assertEquals("Central Station", AppSession.getSiteName());

        host.click(R.id.btnSelectProjects);
        // Reopening the choice screen shows the project picked before.
        assertEquals("Station Refurbishment", ((Spinner) host.current.findViewById(R.id.projectSpinner)).getSelectedItem().toString());
        host.click(R.id.btnBack);
        assertEquals(MainMenuActivity.class, host.current.getClass());
    }

    @Test
    public void proceedWithoutASiteCannotProceed() throws Exception {
        Host host = scan(ConfigureAndStartUpTest.configured(server), "C1001");
        ((Spinner) host.current.findViewById(R.id.siteSpinner)).setAdapter(null);
        host.click(R.id.btnProceed);
        assertTrue(host.texts().contains("Cannot proceed"));
    }

    @Test
    public void mainMenuOpensEachScreenAndExitReturnsToPresentCard() throws Exception {
        Host host = signedIn(server);
        TextView online = (TextView) host.current.findViewById(R.id.tvOnline);
        assertEquals(Color.GREEN, online.getCurrentTextColor());
        assertEquals(View.GONE, host.current.findViewById(R.id.btnCloseApp).getVisibility());
        // Buttons and expected screens are paired by index; Swipe In and Swipe Out both open
        // SwipeInActivity.
        int[] buttons = {R.id.btnShowCard, R.id.btnCheckCard, R.id.btnSwipeIn, R.id.btnSwipeOut, R.id.btnAwardCompetences,
                R.id.btnPendingCompetences, R.id.btnCardHistory, R.id.btnAbout};
        Class<?>[] screens = {SessionCardDisplayActivity.class, CheckCardActivity.class, SwipeInActivity.class, SwipeInActivity.class,
                AwardCompetencesActivity.class, PendingCompetencesActivity.class, ShowSwipeHistoryActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            host.click(buttons[i]);
            assertEquals(screens[i], host.current.getClass());
            // Finishing the opened screen and settling returns to the main menu before the next
            // button.
            host.current.finish();
            host.settle();
        }
        host.click(R.id.btnExitSupervisor).press("Ok");
        assertEquals(PresentCardActivity.class, host.current.getClass());

        ConfigureAndStartUpTest.offline(app);
        host.start(new Intent(app, MainMenuActivity.class));
        // Offline, the online indicator turns red where it was green.
        assertEquals(Color.RED, ((TextView) host.current.findViewById(R.id.tvOnline)).getCurrentTextColor());
    }

    @Test
    public void aboutShowsVersionAndServer() throws Exception {
        Host host = signedIn(server).click(R.id.btnAbout);
        // The URL shown is the server URL with "/sync/serviceApi" appended.
        assertTrue(host.texts().contains("URL: " + server.url + "/sync/serviceApi"));
    }

    @Test
    public void showCardHasThreeTabsAndTheCardImage() throws Exception {
        Host host = signedIn(server).click(R.id.btnShowCard);
        ActionBar tabs = host.current.getActionBar();
        assertEquals(3, tabs.getTabCount());
        // The render can finish before the first tab is laid out; going back to it shows it.
        tabs.selectTab(tabs.getTabAt(1));
        tabs.selectTab(tabs.getTabAt(0));
        host.settle();
        ImageView image = (ImageView) host.current.findViewById(ViewIds.imgCardRender);
        assertTrue(image.getDrawable() != null);
    }
}
