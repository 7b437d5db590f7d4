/*
 * Orders PendingComp items by their scheduled due date, read as day/month/year text, for sorting
 * pending competences. The raw Comparator casts both arguments to PendingComp, so it must only be
 * used on lists of that type.
 */
package rpl.skillsafe.coreui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import rpl.skillsafe.model.PendingComp;

class DueDateComparator implements Comparator
{
	DueDateComparator(PendingCompetencesActivity pendingcompetencesactivity)
    {
        activity = pendingcompetencesactivity;
    }

	/**
	 * A new formatter is built on each call. If either string fails to parse, the trace is printed
	 * and 0 is returned, so that pair sorts as equal.
	 */
	public int compareDueDates(PendingComp obj1, PendingComp obj2)
    {
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    	java.util.Date d1 = null;
    	java.util.Date d2 = null;
    	int result = 0;
    	
		try {
			d1 = sdf.parse(obj1.ScheduledComp.DueDate);
			d2 = sdf.parse(obj2.ScheduledComp.DueDate);
			
			// Negative when obj1 is due earlier, positive when later, 0 on the same day.
			result = d1.compareTo(d2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    
		return result;
    }
    
    @Override
    public int compare(Object obj1, Object obj2)
    {
        return compareDueDates((PendingComp)obj1, (PendingComp)obj2);
    }

    private final PendingCompetencesActivity activity;
}
