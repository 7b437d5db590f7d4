/*
 * Plain holder for the three text views and the icon view of one competence row.
 */
package rpl.skillsafe.coreui;

import android.widget.ImageView;
import android.widget.TextView;

class CompetenceRowViews {
	TextView siteNameView;
	TextView dueDateView;
	TextView titleView;
	ImageView iconView;
}
