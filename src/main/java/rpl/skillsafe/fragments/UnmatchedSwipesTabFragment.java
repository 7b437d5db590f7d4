/*
 * Lists a controller's unmatched swipes, one page window at a time, inside a child list fragment.
 * onCreateView attaches the child, reads the controller serial and database adapter from the
 * arguments, counts the total once, wires the More Swipes button and calls refreshSwipes. Each
 * refresh queries again with the current pageLimit and pageOffset, which the click listener
 * changes. The button is enabled only while fewer rows come back than the total.
 */
package rpl.skillsafe.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SwipeEventListItem;

public class UnmatchedSwipesTabFragment extends android.support.v4.app.Fragment {

    private final int initialPageSize = 25;

    private final int maxPageSize = 200;
    private int totalUnmatched = 0;
    private NetworkRailDatabaseAdapter databaseAdapter;
    private ArrayList<SwipeEventListItem> unmatchedSwipes;

    /**
     * Package-private so UnmatchedMoreSwipesClickListener can change the window and the flag
     * directly.
     */
    int pageLimit = initialPageSize;
    int pageOffset = 0;
    boolean moreAvailable = true;
    private String controllerSerial;

    Button moreSwipesButton;

    public UnmatchedSwipesTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.unmatchedswipestabfragment, container, false);

        SwipeEventListFragment swipeList = new SwipeEventListFragment();
        getChildFragmentManager().beginTransaction().replace(ViewIds.lstUnmatchedSwipesFrame, swipeList, "unmatchedswipesframetag").addToBackStack(null).commit();
        // Runs the commit at once so the child is attached before refreshSwipes looks it up by tag
        // below.
        getChildFragmentManager().executePendingTransactions();

        controllerSerial = getArguments().getString("controllerSerialNumber");

        databaseAdapter = (NetworkRailDatabaseAdapter) getArguments().getSerializable("da");
        // Counted only here, so the total does not change until the view is created again.
        totalUnmatched = databaseAdapter.TotalNoOfUnmatchedSwipes(null, controllerSerial);

        moreSwipesButton = (Button) view.findViewById(ViewIds.btnMoreSwipes);
        moreSwipesButton.setOnClickListener(new UnmatchedMoreSwipesClickListener(this));


        refreshSwipes();


        return view;
    }


    public void refreshSwipes()
    {
        unmatchedSwipes = databaseAdapter.ListUnmatchedSwipes(pageLimit, pageOffset,null, controllerSerial);

        SwipeEventListFragment unmatchedSwipesFragment = (SwipeEventListFragment) getChildFragmentManager().findFragmentByTag("unmatchedswipesframetag");
        unmatchedSwipesFragment.setContext(getActivity());
        unmatchedSwipesFragment.showSwipeEvents(unmatchedSwipes);


        // With a total of 60, a 25-row result leaves the button enabled, while a 60-row result
        // disables it and clears moreAvailable.
        if (unmatchedSwipes.size() >= totalUnmatched) {
            moreSwipesButton.setText("More Swipes");
            moreSwipesButton.setEnabled(false);
            moreSwipesButton.setClickable(false);
            moreSwipesButton.setFocusable(false);
            moreAvailable = false;

        }
        else {
            moreSwipesButton.setText("More Swipes");
            moreSwipesButton.setEnabled(true);
            moreSwipesButton.setClickable(true);
            moreSwipesButton.setFocusable(true);
            moreAvailable = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
