/*
 * Shows a card's site-specific competences as table rows, or hides the table when the card fails
 * any of its status checks. onCreateView reads the card from the arguments, binds the table and
 * then calls updateVisibility. updateVisibility either collapses the table or hands off to
 * populateCompetences. For each competence group, populateCompetences appends a bold header row,
 * then one row per competence that has a site code, holding the name, an empty image cell and the
 * expiry date.
 */
package rpl.skillsafe.fragments;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import rpl.skillsafe.model.Competence;
import rpl.skillsafe.model.CompetenceGroup;
import rpl.skillsafe.model.SentinelCard;

public class SiteBasedTabFragment extends android.support.v4.app.Fragment {


	/**
	 * Bound in onCreateView before any method uses it; every row built in this class is appended
	 * to it.
	 */
	private TableLayout tableLayout;

	private SentinelCard card;
    /**
     * Any one of suspended, cancelled, expired, the other expiry check, or a missing primary
     * sponsor sets the table to GONE and skips building rows, so a card failing any check shows
     * nothing here.
     */
    private void updateVisibility() {
        if (card.getIsSuspended() || card.getIsCancelled() || card.getIsExpired() || card.getIsCSCSExpired()  || !card.hasPrimarySponsor())
        {
            tableLayout.setVisibility(View.GONE);
            return;
        }
        populateCompetences();
	}

    private void populateCompetences()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        BitmapFactory.decodeResource(getActivity().getResources(), DrawableIds.probation, options);
        BitmapFactory.decodeResource(getActivity().getResources(), DrawableIds.green_square, options);
        List<CompetenceGroup> groups = card.getDistinctCompetenceGroups(SentinelCard.SITEBASED);


        // Table order follows the list returned for SITEBASED. Each group gets a header row even
        // if every one of its competences is skipped below.
        for (CompetenceGroup group : groups) {

            TableRow header = new TableRow(getActivity());


            TextView headerTextView = new TextView(getActivity());
            TableRow.LayoutParams headerLayoutParams = new TableRow.LayoutParams();
            headerLayoutParams.weight = 1;
            headerLayoutParams.leftMargin = 5;
            headerLayoutParams.rightMargin = 5;

            headerTextView.setText(group.GroupName);
            headerTextView.setLayoutParams(headerLayoutParams);
            headerTextView.setBackgroundColor(getResources().getColor(ColorResources.CompetenceTableHeaderRow));
            headerTextView.setTypeface(null, Typeface.BOLD);
            header.addView(headerTextView);
            tableLayout.addView(header);

            for (Competence competence : group.listCompetences()) {

                // Competences without a site code produce no row. A null SiteCode throws here
                // instead of being skipped.
                if (competence.SiteCode.equals("")) continue;
                TableRow newTableRow = new TableRow(getActivity());


                TableRow.LayoutParams newTableRowParams = new TableRow.LayoutParams();
                newTableRowParams.leftMargin = 15;
                newTableRow.setLayoutParams(newTableRowParams);

                TextView competenceTextView = new TextView(getActivity());

                // The name, image and date cells use width 0 with weights 9, 1 and 5, so they
                // split the row in a 9:1:5 ratio. On a 300 pixel row that is roughly 180, 20 and
                // 100 pixels before margins.
                TableRow.LayoutParams competenceTextViewLayoutParams = new TableRow.LayoutParams();
                competenceTextViewLayoutParams.weight = 9;
                competenceTextViewLayoutParams.width = 0;
                competenceTextViewLayoutParams.gravity = Gravity.LEFT;

                TableRow.LayoutParams expiryDateParams = new TableRow.LayoutParams();
                expiryDateParams.weight = 5;
                expiryDateParams.width = 0;
                expiryDateParams.leftMargin = 0;
                expiryDateParams.gravity = Gravity.LEFT;

                String competenceName = competence.Name;
                // Since empty site codes were skipped above, every row here has the site name
                // appended: Name "A" with SiteName "B" reads "A (B)".
                if (!competence.SiteCode.equals("")) competenceName += " (" + competence.SiteName + ")";
                competenceTextView.setText(competenceName);
                competenceTextViewLayoutParams.leftMargin = 15;
                competenceTextView.setTypeface(null, Typeface.NORMAL);


                TextView expiryDateTextView = new TextView(getActivity());
                // The literal 01/12/9999 is shown as an empty cell; every other expiry string is
                // displayed unchanged.
                if (competence.getExpiryDate().equals("01/12/9999"))
                    expiryDateTextView.setText("");
                else
                    expiryDateTextView.setText(competence.getExpiryDate());


                competenceTextView.setLayoutParams(competenceTextViewLayoutParams);
                expiryDateTextView.setLayoutParams(expiryDateParams);

                competenceTextView.setTextColor(getResources().getColor(ColorResources.NormalCompetenceColour));
                expiryDateTextView.setTextColor(getResources().getColor(ColorResources.NormalCompetenceColour));

                TableRow.LayoutParams probationImageViewLayoutParams = new TableRow.LayoutParams();
                probationImageViewLayoutParams.weight = 1;
                probationImageViewLayoutParams.width = 0;
                probationImageViewLayoutParams.leftMargin = 5;
                // The image cell is added with no picture set, so it only holds the 1-weight gap
                // between name and date.
                ImageView probationImage = new ImageView(getActivity());
                probationImage.setLayoutParams(probationImageViewLayoutParams);

                newTableRow.addView(competenceTextView);
                newTableRow.addView(probationImage);
                newTableRow.addView(expiryDateTextView);

                tableLayout.addView(newTableRow);

            }

        }
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.othertabfragment, container, false);

		// Requires an arguments bundle holding a Serializable card under the key "card"; a missing
		// bundle or a value of another type fails here.
		card = (SentinelCard)getArguments().getSerializable("card");

        tableLayout = (TableLayout)view.findViewById(ViewIds.tblOther);
        // Must come after both assignments above, because updateVisibility dereferences card and
        // tableLayout.
        updateVisibility();
		return view;
	}


}
