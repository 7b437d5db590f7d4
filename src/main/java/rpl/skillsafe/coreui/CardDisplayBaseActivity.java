/*
 * Base screen for showing a swiped card. It loads the swipe event named by the intent, builds
 * three tabs backed by CardPagerAdapter, and renders the card image in the background. The action
 * bar tabs and the pager keep each other in step through onTabSelected and TabPageChangeListener.
 * The rendered bitmap reaches the first tab's fragment through onProgress and is kept, so it can
 * be set again whenever that tab is selected.
 */
package rpl.skillsafe.coreui;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.fragments.CoreTabFragment;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.web.async.RenderCardTask;

public abstract class CardDisplayBaseActivity extends NfcForegroundActivity implements
ErrorListener,
ProgressListener,
ActionBar.TabListener
{
	NetworkRailDatabaseAdapter database;
	private Bitmap smartCardBitmap;
	private RenderCardTask renderTask;
	private ViewPager pager;
	private CardPagerAdapter pagerAdapter;
	Boolean awardCompetence;
	SentinelCard card;
	String fragmentTag;
	protected Boolean offline = false;
	protected SwipeEvent swipeEvent;
	
	@Override
	public void onProgress(String progress)
	{
		// Only the "RenderSmartCard" progress reads the task's result; any other string is
		// ignored.
		if (progress.equals("RenderSmartCard"))
		{
			Bitmap b = (Bitmap) renderTask.Result;
			
			// find fragment by tag and set image to result
			CoreTabFragment frag = (CoreTabFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
			// The bitmap is kept even when the fragment does not exist yet, so onTabSelected can
			// apply it later.
			smartCardBitmap = b;
			
			if (frag != null)
			{
				frag.setCardImage(b);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		awardCompetence = intent.getBooleanExtra("awardCompetence", false);

		database = AppSession.database;
		String swipeId = intent.getStringExtra("swipeid");

		// The "swipeid" extra must name a stored swipe event, because its card feeds both the tabs
		// and the render task.
		swipeEvent = database.LoadSwipeEvent(swipeId);
		card = swipeEvent.Card;

		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		pagerAdapter = new CardPagerAdapter(this, getSupportFragmentManager());
		// The content view must already contain the displaytabs pager at this point. The adapter
		// is created before the tabs so that the tabs can take their titles from it.
		pager = (ViewPager) findViewById(ViewIds.displaytabs);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TabPageChangeListener(this, actionBar));

		// For each of the sections in the app, add a tab to the action bar.
		for (int i = 0; i < pagerAdapter.getCount(); i++)
		{
			// Create a tab and tell the tab to use this as the tab listener.
			// Set the text using the current section's page title.
			switch (i)
			{
			case 0:
				actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
				break;
			case 1:
				actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
				break;
			case 2:
				actionBar.addTab(actionBar.newTab().setText(pagerAdapter.getPageTitle(i)).setTabListener(this));
				break;
			}
		}

		// note: card text to be shown on display
		String from = card.hasPrimarySponsor() ? card.getPrimarySponsor() : "";

		renderTask = new RenderCardTask(this,
				card.Firstname,
				card.Surname,
				String.valueOf(card.SentinelNumber),
				from,
				card.getPhoto(),
				card.IssueNumber,
				card.CardType,
				card.Title,
				card.Top,
				card.Bottom,
				card.Foil,
				card.CSCSExpiryDate);

		renderTask.execute("");
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1)
	{
		// not used
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction trans)
	{
		int pos = tab.getPosition();
		pager.setCurrentItem(pos);
		
		// Only the first tab shows the card image, and only after rendering has finished;
		// fragmentTag comes from CardPagerAdapter.instantiateItem.
		if (pos == 0 && smartCardBitmap != null)
		{
			CoreTabFragment frag = (CoreTabFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
			frag.setCardImage(smartCardBitmap);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1)
	{
		// not used
	}
}
