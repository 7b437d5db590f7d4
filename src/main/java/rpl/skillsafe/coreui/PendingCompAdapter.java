/*
 * List adapter that draws each pending competence as a row with its title, site and due date, and
 * remembers one selected row. Item click listeners call setSelectedPosition, which redraws the
 * list so only that row is highlighted. Due date colours come from comparing the end of the due
 * day with now and with a point seven days ahead, and completed items are always shown in green.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rpl.skillsafe.model.PendingComp;

public class PendingCompAdapter extends ArrayAdapter<PendingComp> 
{
	private ArrayList<PendingComp> items;
	private final Context context;
	private final int layoutResource;
	private final int siteNameViewId;
	private final int dueDateViewId;
	private final int titleViewId;
	/**
	 * -1 means nothing is selected. Any other value is used as an index into items.
	 */
	private int selectedPosition;
	/**
	 * Background colour of the selected row.
	 */
	private int highlightColor = Color.parseColor("#0096ff");

	public PendingCompAdapter(Context context, int layoutResource, int titleViewId, int siteNameViewId, int dueDateViewId, ArrayList<PendingComp> items) 
	{
		super(context, layoutResource, titleViewId, items);
		
		this.context = context;
		this.layoutResource = layoutResource;
		this.titleViewId = titleViewId;
		this.siteNameViewId = siteNameViewId;
		this.dueDateViewId = dueDateViewId;
		this.items = items;
		
		selectedPosition = -1;
	}
	
	public PendingComp getSelectedComp()
	{
		if (selectedPosition != -1)
		{
			// Throws if a stored position is now past the end of the list, for example after items
			// were removed.
			return items.get(selectedPosition);
		}
		
		return null;
	}
	
	public void setSelectedPosition(int position)
	{
		selectedPosition = position;
		// Forces getView to run again for the visible rows, so the old highlight is cleared and
		// the new one is drawn.
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(layoutResource, parent, false);
		
		PendingComp comp = items.get(position);
		
		if (comp !=null)
		{
			TextView tvTitle = (TextView) rowView.findViewById(titleViewId);
			tvTitle.setText(comp.ScheduledComp.Name);
			
			TextView tvSiteName = (TextView) rowView.findViewById(siteNameViewId);
			tvSiteName.setText(comp.ScheduledComp.SiteName);
			
			TextView tvDueDate = (TextView) rowView.findViewById(dueDateViewId);
			
			// kk takes hours 1 to 24, and 23 parses the same way as with HH.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");

			Calendar warningDate = Calendar.getInstance();
			// The warning cut-off is exactly seven days from this moment.
			warningDate.add(Calendar.DATE, 7);
			
			if (comp.Complete == 0)
			{
				tvDueDate.setText("Due " + comp.ScheduledComp.DueDate);
				
				// Check whether due date is passed
				try
				{
					// The day-only due date is extended to 23:59:59, so the item counts as overdue
					// only once that whole day has passed. For example, an item due today is not
					// before now, but it is before now plus seven days, so it turns yellow.
					if (sdf.parse(comp.ScheduledComp.DueDate + " 23:59:59").before(new Date()))
					{
						// due date passed
						tvDueDate.setTextColor(Color.RED);
					}
					else if (sdf.parse(comp.ScheduledComp.DueDate + " 23:59:59").before(warningDate.getTime()))
					{
						// due date within the next 7 days
						tvDueDate.setTextColor(Color.rgb(230, 230, 0));
					}
					else
					{
						// due date not passed and is further than 7 days
						tvDueDate.setTextColor(Color.BLACK);
					}
				}
				catch (ParseException e) 
				{
					// On a parse failure the text keeps its layout default colour.
					e.printStackTrace();
				}
			}
			else
			{
				tvDueDate.setText("Due " + comp.ScheduledComp.DueDate + ". Marked as Complete.");
				tvDueDate.setTextColor(Color.rgb(0, 170, 0));
			}
			
			// The highlight depends only on the stored position, so it follows the row index
			// rather than the item.
			if ((selectedPosition != -1) && (position == selectedPosition))
			{
				rowView.setBackgroundColor(highlightColor);
			}
			else
			{
				rowView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		
		return rowView;
	}
}
