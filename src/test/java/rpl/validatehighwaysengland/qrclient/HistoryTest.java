/*
 * Robolectric tests of the swipe history screen and the project picker, each driven through Host
 * from a signed-in supervisor. The first test records a swipe for card C2001, opens the history
 * from the main menu, switches tabs, opens a row and deletes the history while the screen is
 * turned. The second moves one project from the left list to the right one and checks the database
 * stores just that one.
 */
package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.SelectProjectsActivity;
import rpl.skillsafe.coreui.SessionCardDisplayActivity;
import rpl.skillsafe.coreui.ShowSwipeHistoryActivity;
import rpl.skillsafe.coreui.ViewIds;

public class HistoryTest extends StandInTest {

    /**
     * Looked up afresh on each call, because Host.current can be a new activity after a click or a
     * rotate.
     */
    static ListView list(Host host) {
        return (ListView) host.current.findViewById(android.R.id.list);
    }

    @Test
    public void historyShowsTheSwipesAndIsDeleted() throws Exception {
        Host host = SignInTest.scan(SwipeTest.batch(server, R.id.btnSwipeIn, false), "C2001").click(ViewIds.btnConfirmSwipe);
        host.click(R.id.btnMainMenu).click(R.id.btnCardHistory);
        assertEquals(ShowSwipeHistoryActivity.class, host.current.getClass());
        assertEquals(2, host.current.getActionBar().getTabCount());
        // Two rows are expected after the single confirmed swipe.
        assertEquals(2, list(host).getCount());
        assertTrue(host.shows("Worker"));

        // Each tab change is followed by settle so the list loads before the next step.
        host.current.getActionBar().selectTab(host.current.getActionBar().getTabAt(1));
        host.settle();
        host.current.getActionBar().selectTab(host.current.getActionBar().getTabAt(0));
        host.settle();

        // Opening the first row leads to the card display of that swipe.
        shadowOf(list(host)).performItemClick(0);
        host.settle();
        assertEquals(SessionCardDisplayActivity.class, host.current.getClass());
        host.click(ViewIds.btnBack).click(R.id.btnCardHistory);

        // Turned while it asks: the question is asked again, and Yes deletes.
        host.click(ViewIds.btnDelete).rotate().press("Yes");
        // The list is read from the recreated activity, so the count reflects the deletion after
        // the rotate.
        assertEquals(0, list(host).getCount());
    }

    @Test
    public void projectsArePickedAndStored() throws Exception {
        Host host = SignInTest.signedIn(server).start(new Intent(app, SelectProjectsActivity.class));
        ListView left = (ListView) host.current.findViewById(ViewIds.listLeft);
        assertEquals(2, left.getCount());
        shadowOf(left).performItemClick(0);
        host.click(ViewIds.btnMoveRight);
        assertEquals(1, ((ListView) host.current.findViewById(ViewIds.listRight)).getCount());
        host.click(ViewIds.btnProceed);
        // One click on the first row and one move give exactly one picked project.
        assertEquals(1, AppSession.database.GetPickedProjects().size());
    }
}
