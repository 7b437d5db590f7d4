/*
 * Empties the text of the view it is attached to, which must be an AutoCompleteTextView, or the
 * cast throws.
 */
package rpl.skillsafe.coreui;

import android.view.View;
import android.widget.AutoCompleteTextView;

class ClearTextClickListener implements View.OnClickListener
{
	final AwardCompetencesActivity activity;
	
	ClearTextClickListener(AwardCompetencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AutoCompleteTextView atc = (AutoCompleteTextView) v;
		atc.setText("");
    }
}
