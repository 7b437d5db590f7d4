/*
 * Splits all stored projects into an unpicked list and a picked list, lets the user move the
 * selected project between them, and saves the picked list back to the database. At start-up every
 * project and the stored picks are loaded, and each project is sorted by whether its ProjectID is
 * among the picks. The move methods change the two working lists and rebuild both adapters. Saving
 * deletes every stored pick and inserts the picked list, so it replaces the earlier choice in
 * full.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.Project;

public class SelectProjectsActivity extends DialogActivity
{
    private Button backButton;

    private Button proceedButton;

    private Button moveLeftButton;

    private Button moveRightButton;

    private ListView unpickedList;

    private ListView pickedList;

    private ProjectListAdapter unpickedAdapter;

    private ProjectListAdapter pickedAdapter;

    private ArrayList<Project> unpickedProjects;

    /**
     * Working list shown on the right; saveSelection writes exactly this list.
     */
    private ArrayList<Project> pickedProjectsView;

    private ArrayList<Project> allProjects;

    /**
     * Picks as stored when the screen opened; used only to sort projects while loading.
     */
    private ArrayList<Project> pickedProjects;

    private NetworkRailDatabaseAdapter database;

    /**
     * Matches by ProjectID rather than by object, with a linear scan of the stored picks; a null
     * pick list means nothing is picked.
     */
    private Boolean isPicked(Project theProject)
    {

        Boolean result = false;
        if(pickedProjects != null)
        {
            for(Project project : pickedProjects)
            {
                if(project.ProjectID.equals(theProject.ProjectID)) {result = true; break;}
            }
        }

        return result;
    }

    private void loadProjects()
    {
        allProjects = database.GetProjects("ALL");
        pickedProjects = database.GetPickedProjects();

        if(allProjects != null)
        {
            for(Project project : allProjects)
            {
               if(isPicked(project))
               {
                   // Projects stored as picked but missing from the full project list are not
                   // shown, and the next save leaves them out.
                   pickedProjectsView.add(project);
               }
               else
               {
                  unpickedProjects.add(project);
               }
            }
        }



        refreshLists();
    }

    final void moveToUnpicked()
    {
        Project project = pickedAdapter.getSelectedProject();
        if (project != null)
        {
            // The project is removed from one list and appended to the end of the other, then both
            // adapters are rebuilt from the changed lists.
            pickedProjectsView.remove(project);
            unpickedProjects.add(project);
            refreshLists();
        }
    }

    final void moveToPicked()
    {
        Project project = unpickedAdapter.getSelectedProject();
        if (project != null)
        {
            unpickedProjects.remove(project);
            pickedProjectsView.add(project);
            refreshLists();
        }
    }

    private void refreshLists()
    {

        unpickedAdapter = new ProjectListAdapter(this,
                LayoutIds.select_projects_list_row,
                ViewIds.textViewProjectName,
                unpickedProjects);

        pickedAdapter = new ProjectListAdapter(this,
                LayoutIds.select_projects_list_row,
                ViewIds.textViewProjectName,
                pickedProjectsView);

        unpickedList.setAdapter(unpickedAdapter);

        unpickedList.setOnItemClickListener(new SelectionItemClickListener(unpickedAdapter));

        pickedList.setAdapter(pickedAdapter);

        pickedList.setOnItemClickListener(new SelectionItemClickListener(pickedAdapter));
    }

    final void closeScreen()
    {
        finish();
    }

    final void saveSelection()
    {
        // Deleting first and then inserting each picked project replaces the stored set; an empty
        // picked list leaves no picks stored.
        database.Delete_AllPickedProjects();
        for(Project project : pickedProjectsView)
        {
            database.Insert_PickedProject(project);
        }

        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_select_projects);


        // Both working lists must exist before loadProjects, which appends to them.
        unpickedProjects = new ArrayList<Project>();
        pickedProjectsView = new ArrayList<Project>();

        database = AppSession.database;

        unpickedList = (ListView)findViewById(ViewIds.listLeft);
        pickedList = (ListView)findViewById(ViewIds.listRight);

        loadProjects();

        backButton = (Button)findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new CloseScreenClickListener(this));

        proceedButton = (Button)findViewById(ViewIds.btnProceed);
        proceedButton.setOnClickListener(new SaveSelectionClickListener(this));

        moveLeftButton = (Button)findViewById(ViewIds.btnMoveLeft);
        moveLeftButton.setOnClickListener(new MoveToUnpickedClickListener(this));

        moveRightButton = (Button)findViewById(ViewIds.btnMoveRight);
        moveRightButton.setOnClickListener(new MoveToPickedClickListener(this));

    }
}
