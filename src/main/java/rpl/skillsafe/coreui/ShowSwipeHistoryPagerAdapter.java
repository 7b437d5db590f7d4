package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.view.ViewGroup;

import rpl.skillsafe.fragments.CardHistoryFragment;
import rpl.skillsafe.fragments.UnmatchedSwipesTabFragment;

/**
 * Pager adapter that fills the two swipe history tabs with fragments.
 */
public class ShowSwipeHistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final ShowSwipeHistoryActivity activity;
	private String cipher;
	
	public ShowSwipeHistoryPagerAdapter(
			ShowSwipeHistoryActivity activity, android.support.v4.app.FragmentManager fm, String cipher) {

		super(fm);
		this.activity = activity;
		this.cipher = cipher;
		
	}

	/**
	 * Position 0 is card history and position 1 is unmatched swipes. Both tabs receive the cipher,
	 * the current swipe's card serial number and the database. AppSession.getCurrentSwipe() must
	 * not be null here. Any other position yields null, but getCount() limits the pager to 2 pages.
	 */
	@Override
	public android.support.v4.app.Fragment getItem(int i) {

		android.support.v4.app.Fragment fragment = null;
		
        switch (i) {
        
        	case 0:
        		fragment = new CardHistoryFragment();
        		Bundle bundle = new Bundle();
        		bundle.putString("cipher", cipher);
        		bundle.putString("controllerSerialNumber", 
        				AppSession.getCurrentSwipe().Card.SerialNumber);
                bundle.putSerializable("da", AppSession.database);
        		fragment.setArguments(bundle);
                break;
                
            case 1:
                fragment = new UnmatchedSwipesTabFragment();
            		bundle = new Bundle();
            		bundle.putString("cipher", cipher);
            		bundle.putString("controllerSerialNumber", 
            				AppSession.getCurrentSwipe().Card.SerialNumber);
                    bundle.putSerializable("da", AppSession.database);
            		fragment.setArguments(bundle);
        	break;
            
        }
        
		return fragment;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

        // Records each instantiated fragment's tag so the activity can find the tabs later: tab 0
        // goes in fragmentTag, tab 1 in unmatchedFragmentTag.
        android.support.v4.app.Fragment fragment = 
        		(android.support.v4.app.Fragment) super.instantiateItem(container, position);
        
        if (position == 0) {

        	this.activity.fragmentTag = fragment.getTag();

        } else if (position == 1) {

        	this.activity.unmatchedFragmentTag = fragment.getTag();

        }
        
        return fragment;
		
	}
	
	@Override
	public int getCount() {

        // Show 2 total pages.
	     return 2; 
	     
	}

	/**
	 * Tab titles are upper-cased resource strings. Any position other than 0 or 1 gets null.
	 */
	@Override
	public CharSequence getPageTitle(int position) {

		String returns = null;
		
        switch (position) {
        
        	case 0:
        		returns = 
        			activity.getString(Resources.show_swipe_history_tab1).toUpperCase();
                break;
            case 1:
                return 
                	activity.getString(Resources.show_swipe_history_tab2).toUpperCase();
            
        }
		return returns;
		
	}	

}
