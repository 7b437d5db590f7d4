/*
 * Shows each manual lookup result as a row with its name, Sentinel number and thumbnail, plus a
 * manual swipe limit notice. The notice is shown depending on the result's swipe flag and on
 * whether manual swipes are allowed.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rpl.skillsafe.model.ManualLookupResult;

public class ManualLookupResultAdapter extends ArrayAdapter<ManualLookupResult>
{
	private ArrayList<ManualLookupResult> results;
	private LayoutInflater inflater;
	private Context context = null;
	private Boolean manualSwipeAllowed;
	
	public ManualLookupResultAdapter(Context context, int textViewResourceId,
			List<ManualLookupResult> results, Boolean manualSwipeAllowed)
	{
		super(context, textViewResourceId, results);
		this.context = context;
		this.manualSwipeAllowed = manualSwipeAllowed;
		// The list passed in must really be an ArrayList, or this cast throws.
		this.results = (ArrayList<ManualLookupResult>) results;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = inflater.inflate(LayoutIds.list_item_manual_lookup_result, null);
		CompetenceRowViews views;

		views = new CompetenceRowViews();
		views.titleView = (TextView) rowView.findViewById(ViewIds.tvName);
		views.siteNameView = (TextView) rowView.findViewById(ViewIds.tvSentinelNo);
		views.iconView = (ImageView) rowView.findViewById(ViewIds.imgThumbnail);
		views.dueDateView = (TextView) rowView.findViewById(ViewIds.tvManualSwipeLimit);
		// The tag first holds the view holder and is then replaced by the result whenever one
		// exists, so code reading the tag gets the result.
		rowView.setTag(views);
		ManualLookupResult result = results.get(position);

		if (result != null)
		{
			views.titleView.setText(result.Name);
			views.siteNameView.setText(result.SentinelNumber);
			views.iconView.setImageBitmap(result.Thumbnail);
			// The limit notice is hidden when the result can swipe or when manual swipes are not
			// allowed; it stays visible only when canSwipe is false and manualSwipeAllowed is
			// true.
			if (result.getCanSwipe() || (!result.getCanSwipe() && !manualSwipeAllowed))
				views.dueDateView.setVisibility(View.GONE);
			rowView.setTag(result);
		}

		return rowView;
	}
}
