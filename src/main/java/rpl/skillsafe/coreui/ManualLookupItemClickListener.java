/*
 * Handles a tap on a manual lookup result by returning its Sentinel number to the activity.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AdapterView;

import rpl.skillsafe.model.ManualLookupResult;

class ManualLookupItemClickListener implements AdapterView.OnItemClickListener
{
	final ManualLookupActivity activity;

	ManualLookupItemClickListener(ManualLookupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ManualLookupResult result = activity.results.get(position);

		// In effect, canSwipe or not swipeIn: a result that cannot swipe is still accepted when
		// the screen is not swiping in, and is ignored otherwise.
		if (result.getCanSwipe() || (!result.getCanSwipe() && !activity.swipeIn))
		{
			activity.sentinelNo = result.SentinelNumber;
			activity.finishWithSentinel(activity.sentinelNo);
		}
	}
}
