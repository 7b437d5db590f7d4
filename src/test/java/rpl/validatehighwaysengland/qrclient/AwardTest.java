package rpl.validatehighwaysengland.qrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.AwardCompetencesActivity;
import rpl.skillsafe.coreui.PendingCompetencesActivity;
import rpl.skillsafe.coreui.ViewIds;

public class AwardTest extends StandInTest {

    /** Picks a category and one of its competences on the award screen. */
    static Host pick(Host host, int category, int competence) throws Exception {
        ((Spinner) host.current.findViewById(ViewIds.awardCompetenceCategorySpinner)).setSelection(category);
        // Settling after the category lets its selection listener fill the competence spinner
        // before a competence is picked.
        host.settle();
        ((Spinner) host.current.findViewById(ViewIds.awardCompetenceSpinner)).setSelection(competence);
        return host.settle();
    }

    @Test
    public void competenceIsAwardedToAValidCardAndTheServersRefusalIsShown() throws Exception {
        Host host = SignInTest.signedIn(server).click(R.id.btnAwardCompetences);
        assertEquals(AwardCompetencesActivity.class, host.current.getClass());
        // Picks the first category's first competence; the upload below must carry AC2 for it.
        pick(host, 0, 0).click(ViewIds.btnProceed);
        assertEquals(SwipeListActivity.class, host.current.getClass());
        SignInTest.scan(host, "C2001");
        assertEquals("Award Competence", lastUpload().get("SwipeEvent").getAsString());
        assertEquals("AC2", lastUpload().get("CompetenceID").getAsString());
        assertTrue(lastUpload().get("SwipeOutcome").getAsBoolean());

        host.click(R.id.btnMainMenu).click(R.id.btnAwardCompetences);
        pick(host, 1, 0).click(ViewIds.btnProceed);
        SignInTest.scan(host, "C2001");
        assertTrue(host.texts().contains(app.getString(R.string.unable_to_award_competence)));
        assertTrue(host.texts().contains("Competence already held"));
    }

    @Test
    public void proceedWithoutACompetenceCannotProceed() throws Exception {
        Host host = SignInTest.signedIn(server).click(R.id.btnAwardCompetences);
        ((Spinner) host.current.findViewById(ViewIds.awardCompetenceSpinner)).setAdapter(null);
        host.click(ViewIds.btnProceed);
        assertTrue(host.texts().contains("Cannot proceed"));
    }

    @Test
    public void pendingCompetencesAreListedDeletedAndAwarded() throws Exception {
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Makes the first scheduled competence of card C1001's supervisor due today, so the
        // pending list shows exactly that one.
        serverWith(data -> card(data, "C1001").getAsJsonObject("Supervisor").getAsJsonArray("ScheduledComps").get(0)
                .getAsJsonObject().addProperty("DueDate", today));
        Host host = SwipeTest.batch(server, R.id.btnSwipeIn, true).click(R.id.btnMainMenu).click(R.id.btnPendingCompetences);
        assertEquals(PendingCompetencesActivity.class, host.current.getClass());
        ListView list = (ListView) host.current.findViewById(ViewIds.pendingCompsList);
        assertEquals(1, list.getCount());
        assertTrue(host.texts().contains("Hill Cutting Induction"));

        shadowOf(list).performItemClick(0);
        host.click(ViewIds.btnAward);
        assertEquals(SwipeListActivity.class, host.current.getClass());
        // Award opens the swipe list with the picked competence, AC3, set as the session's award
        // competence.
        assertEquals("AC3", AppSession.getAwardCompetenceId());
        host.click(R.id.btnMainMenu).click(R.id.btnPendingCompetences);

        list = (ListView) host.current.findViewById(ViewIds.pendingCompsList);
        shadowOf(list).performItemClick(0);
        host.click(ViewIds.btnDelete);
        // Delete leaves the entry in place at index 0 and marks it Complete = 1.
        assertEquals(1, AppSession.database.GetPendingComps("SUP-1001").get(0).Complete);
    }
}
