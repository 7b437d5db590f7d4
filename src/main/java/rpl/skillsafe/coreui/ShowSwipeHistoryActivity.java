/*
 * Shows swipe history in two action-bar tabs kept in step with a ViewPager, and opens the matching
 * detail screen when a swipe is chosen. Selecting a tab moves the pager to the same position, and
 * a page change listener given the action bar handles the other direction. A chosen swipe id is
 * reloaded from the database and sent to the card display or the visitor pass display. An error
 * callback answered "Yes" asks the history fragment to delete all swipes.
 */
package rpl.skillsafe.coreui;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.fragments.CardHistoryFragment;
import rpl.skillsafe.fragments.SwipeEventSelectionListener;
import rpl.skillsafe.model.SwipeEvent;

public class ShowSwipeHistoryActivity extends NfcForegroundActivity implements ActionBar.TabListener,
        ErrorListener, SwipeEventSelectionListener
{
    private Button backButton;

    private NetworkRailDatabaseAdapter database;

    private ViewPager tabPager;

    private ShowSwipeHistoryPagerAdapter tabAdapter;

    /**
     * Tag used to find the history fragment when all swipes are to be deleted.
     */
    String fragmentTag;

    String unmatchedFragmentTag;

    final void closeScreen()
    {
        finish();
    }

    @Override
    public void onError(String errMsg)
    {
        // Only the answer "Yes" deletes; any other message is ignored.
        if(errMsg.equals("Yes"))
        {
            CardHistoryFragment hist = (CardHistoryFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);

            hist.deleteAllSwipes();
        }
    }

    @Override
    public void onSwipeEventSelected(String swipeId)
    {
        SwipeEvent evt = database.LoadSwipeEvent(swipeId);
        // A swipe with a card opens the session card screen and one with a visitor pass opens the
        // pass screen. Each gets the id as the "swipeid" extra, and this screen closes.
        if(evt.Card != null)
        {
            Intent cardDisplay = new Intent(this, SessionCardDisplayActivity.class);
            cardDisplay.putExtra("swipeid", swipeId);
            startActivity(cardDisplay);
            finish();
        }

        if(evt.VP != null)
        {
            Intent vpDisplay = new Intent(this, VPDisplayActivity.class);
            vpDisplay.putExtra("swipeid", swipeId);
            startActivity(vpDisplay);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_show_swipe_history_tabs);
        database = AppSession.database;
        backButton = (Button)findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new ShowSwipeHistoryClickListener(this));

        ActionBar actionbar = getActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The adapter receives the install id from the settings store.
        tabAdapter = new ShowSwipeHistoryPagerAdapter(this, getSupportFragmentManager(), SettingsStore.getOrCreateInstallId(this));
        tabPager = (ViewPager)findViewById(ViewIds.displaytabs);
        tabPager.setAdapter(tabAdapter);
        tabPager.setOnPageChangeListener(new ShowSwipeHistoryPageChangeListener(this,actionbar));

        // Tabs are added only for positions 0 and 1, each titled from the adapter, so a larger
        // page count would leave later pages without tabs.
        for(int i = 0; i < tabAdapter.getCount(); i++)
        {
            switch (i)
            {
                case 0:
                    Tab evtTab = actionbar.newTab().setText(tabAdapter.getPageTitle(i)).setTabListener(this);
                    actionbar.addTab(evtTab);
                    break;
                case 1:
                    Tab empTab = actionbar.newTab().setText(tabAdapter.getPageTitle(i)).setTabListener(this);
                    actionbar.addTab(empTab);
                    break;
            }
        }
    }

    @Override
    protected void onPause()
    {
        // The screen finishes whenever it is paused, so leaving it, even for a detail screen, ends
        // it.
        finish();
        super.onPause();
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft)
    {
        int tabPos = tab.getPosition();
        // Keeps the pager on the same page as the tapped tab.
        tabPager.setCurrentItem(tabPos);
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft)
    {
    }

}
