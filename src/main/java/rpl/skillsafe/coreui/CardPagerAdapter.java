/*
 * Supplies the three fragments behind the card display tabs, and their titles, reading the card
 * and flags from the owning CardDisplayBaseActivity. Position 0 is a CoreTabFragment with site
 * competence checks, 1 an OtherTabFragment and 2 a SiteBasedTabFragment, and each receives the
 * card in its arguments. instantiateItem passes the first fragment's tag back to the activity,
 * which uses it to find that fragment and hand it the rendered card image.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;

import rpl.skillsafe.fragments.CoreTabFragment;
import rpl.skillsafe.fragments.OtherTabFragment;
import rpl.skillsafe.fragments.SiteBasedTabFragment;

public class CardPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
	final CardDisplayBaseActivity activity;
	
	public CardPagerAdapter(CardDisplayBaseActivity activity, android.support.v4.app.FragmentManager fm)
	{
	    super(fm);
	    this.activity = activity;
	}
	
        @Override
        public int getCount()
        {
            // Fixed at three pages; the tab titles and the fragments in getItem assume indices 0 to
            // 2.
            return 3;
        }
        
        @Override
        public android.support.v4.app.Fragment getItem(int i)
        {
            android.support.v4.app.Fragment frag = null;

            if (i == 0) 
            {
            	frag = new CoreTabFragment();
            	Bundle b = new Bundle();

            	b.putSerializable("card", activity.card);
            	b.putBoolean("awardCompetence", activity.awardCompetence);
            	// The network state is read once, when the fragment is built, and is not updated
            	// afterwards.
            	b.putBoolean("isOnline", ((AppSession)activity.getApplicationContext()).isNetworkConnected());
            	
            	// Online, the missing competences and the validity flag are both computed against
            	// the current site's competences, which are loaded from the database separately
            	// for each call.
            	if (!activity.offline)
            	{
		            b.putSerializable("missingcompetences", 
		            		activity.card.getMissingSiteCompetences(AppSession.loadSiteCompetences(activity.database)));
		            b.putBoolean("sitecompetencesvalid", 
		            		activity.card.hasValidSiteCompetences(AppSession.loadSiteCompetences(activity.database)));
		            b.putString("currentsitename", AppSession.getSiteName());
            	}
            	else
            	{
            		// Offline, no site check runs: the missing list is empty and the competences
            		// count as valid, so the tab shows no gaps.
            		b.putSerializable("missingcompetences", new ArrayList<Object>());
		            b.putBoolean("sitecompetencesvalid", true);
		            b.putString("currentsitename", AppSession.getSiteName());
            	}
            	
            	frag.setArguments(b);
            }
            else if (i == 1)
            {
            	frag = new OtherTabFragment();
            	Bundle b = new Bundle();
            	b.putSerializable("card", activity.card);
            	frag.setArguments(b);
            }
            else
            {
            	// Any index other than 0 or 1 reaches this branch; getCount limits it to 2.
            	frag = new SiteBasedTabFragment();
            	Bundle b = new Bundle();
            	b.putSerializable("card", activity.card);
            	frag.setArguments(b);
            }
            
            return frag;
        }
        
        @Override
        public CharSequence getPageTitle(int i)
        {
        	CharSequence res = null;
        	
        	switch (i)
        	{
        	case 0:
        		// Titles are upper-cased resource strings; an index outside 0 to 2 yields null.
        		res = activity.getString(Resources.display_card_tab1).toUpperCase();
        		break;
        	case 1:
        		res = activity.getString(Resources.display_card_tab2).toUpperCase();
        		break;
        	case 2:
        		res = activity.getString(Resources.display_card_tab3).toUpperCase();
        		break;
        	}
        	
            return res;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int pos)
        {
    		android.support.v4.app.Fragment frag = (android.support.v4.app.Fragment) super.instantiateItem(container, pos);

    		// The superclass assigns the tag when it creates or restores the fragment, so the tag
    		// is only known here. Running on every instantiation keeps fragmentTag current after a
    		// saved fragment is reused.
    		if (pos == 0)
        		activity.fragmentTag = frag.getTag();
        	
            return frag;            
        }
        
}
