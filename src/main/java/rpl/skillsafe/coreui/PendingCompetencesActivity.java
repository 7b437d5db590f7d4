/*
 * Lists the supervisor's pending competences that are due today or later, sorted by due date, and
 * lets the user mark one complete or award it. Marking complete updates the database and reloads
 * the list through the same load, filter and bind path. Awarding writes the chosen competence and
 * site into the session and starts the activity named by the "lib" and "class" extras, passing the
 * batch id made when this screen was created. The screen then closes.
 */
package rpl.skillsafe.coreui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.PendingComp;

public class PendingCompetencesActivity extends DialogActivity
{
    private Button backButton;

    private Button deleteButton;

    private Button awardButton;

    private ListView pendingList;

    private PendingCompAdapter adapter;

    private ArrayList<PendingComp> pendingComps;

    private ArrayList<PendingComp> dueComps;

    private String batchId;

    private NetworkRailDatabaseAdapter database;

    /**
     * Both target names are replaced in onCreate by the "lib" and "class" extras.
     */
    private String targetPackage = "rpl.validatehighwaysengland.nfcclient";

    private String targetClass = "rpl.validatehighwaysengland.nfcclient.MainMenuActivity";

    private void loadPendingComps()
    {
        dueComps = new ArrayList<PendingComp>();

        // Queried for the supervisor id held in the session; a null result leaves the list empty.
        pendingComps = database.GetPendingComps(AppSession.getSupervisorId());

        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar currentCal = Calendar.getInstance();
        if(pendingComps != null)
        {
                // Sorting before filtering leaves the kept items in due-date order.
                Collections.sort(pendingComps, new DueDateComparator(this));
                for(PendingComp comp : pendingComps)
                {
                    try
                    {
                        Date dueDate = format.parse(comp.ScheduledComp.DueDate);
                        // Today at midnight, in the due date's own form.
                        Date currentDate = format.parse(format.format(currentCal.getTime()));

                        // Items due today or later are kept; past-due ones and those with an
                        // unparsable date are dropped.
                        if (!dueDate.before(currentDate))
                        {
                            dueComps.add(comp);
                        }
                    }
                    catch (ParseException e1)
                    {
                        e1.printStackTrace();
                    }
                }

        }

        bindList();
    }

    private void bindList()
    {

        // A new adapter is built on every load, so the adapter that held any earlier selection is
        // replaced.
        adapter = new PendingCompAdapter(this,
                LayoutIds.pending_comp_list_row,
                ViewIds.textViewCompetenceName,
                ViewIds.textViewSiteName,
                ViewIds.textViewDueDate,
                dueComps);

        pendingList.setAdapter(adapter);

        pendingList.setOnItemClickListener(new PendingCompItemClickListener(adapter));
    }

    final void closeScreen()
    {
        finish();
    }

    final void markSelectedComplete()
    {
        // The selection comes from the list adapter; nothing happens when no row is selected.
        PendingComp comp = adapter.getSelectedComp();
        if (comp != null)
        {
            database.MarkPendingCompAsComplete(AppSession.getSupervisorId(),comp.CompetenceID, comp.SiteCode);
            // Reloads so the list reflects the database after the update.
            loadPendingComps();
        }
    }

    final void awardSelected()
    {
        PendingComp comp = adapter.getSelectedComp();
        if (comp != null)
        {
            // The session's award competence id and site code are overwritten with the selected
            // competence and site before the target activity starts.
            AppSession.setAwardCompetenceId(comp.CompetenceID);
            AppSession.setSiteCode(comp.SiteCode);
            Intent runCard = new Intent();
            runCard.setClassName(targetPackage,targetClass);
            // The started activity gets the batch id and a flag saying a competence is being
            // awarded.
            runCard.putExtra("batchid",batchId);
            runCard.putExtra("awardCompetence", true);
            startActivity(runCard);
            finish();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A random UUID string, made once per creation of this screen.
        batchId = UUID.randomUUID().toString();

        targetPackage = getIntent().getStringExtra("lib");
        targetClass = getIntent().getStringExtra("class");

        setContentView(LayoutIds.activity_pending_competences);

        dueComps = new ArrayList<PendingComp>();

        database = AppSession.database;

        pendingList = (ListView)findViewById(ViewIds.pendingCompsList);

        // Runs after the list view is found, since bindList sets its adapter.
        loadPendingComps();

        backButton = (Button)findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new PendingCompetencesBackClickListener(this));

        deleteButton = (Button)findViewById(ViewIds.btnDelete);
        deleteButton.setOnClickListener(new PendingCompetencesDeleteClickListener(this));

        awardButton = (Button)findViewById(ViewIds.btnAward);
        awardButton.setOnClickListener(new PendingCompetencesAwardClickListener(this));

    }
}
