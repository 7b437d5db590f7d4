/*
 * Lists a card's competences that are not tied to a site in one table, grouped under bold header
 * rows. When the card is suspended, cancelled or expired, or has no primary sponsor, the table is
 * hidden instead. Otherwise addCompetenceGroups builds the rows from the card passed in the
 * arguments.
 */
package rpl.skillsafe.fragments;

import android.graphics.Bitmap;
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

import rpl.skillsafe.model.Competence;
import rpl.skillsafe.model.CompetenceGroup;
import rpl.skillsafe.model.SentinelCard;

public class OtherTabFragment extends android.support.v4.app.Fragment {

	private TableLayout otherTable;
	private SentinelCard card;

  /**
   * Uses the same card checks as CoreTabFragment's updateStatus, but without the awardCompetence
   * case.
   */
  private void updateTableVisibility() {
		if ((card.getIsSuspended()) || (card.getIsCancelled()) || (card.getIsExpired() || card.getIsCSCSExpired())) {
			otherTable.setVisibility(View.GONE);
		}
		else if (!card.hasPrimarySponsor()) {
			otherTable.setVisibility(View.GONE);
		}
		else {
      addCompetenceGroups();
		}
	}

	private void addCompetenceGroups() {
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inMutable = true;

		BitmapFactory.decodeResource(this.getActivity().getResources(), DrawableIds.probation, myOptions);
    BitmapFactory.decodeResource(this.getActivity().getResources(), DrawableIds.green_square, myOptions);

		// Groups come from getDistinctCompetenceGroups with SentinelCard.NONSITEBASED. Each
		// group's header row is added before its competences are checked, so a group whose entries
		// all have a site code still shows a header.
		for (CompetenceGroup cg : card.getDistinctCompetenceGroups(SentinelCard.NONSITEBASED)) {
			TableRow header = new TableRow(this.getActivity());
			TextView innerText = new TextView(this.getActivity());
			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.weight = 1;
			params.leftMargin = 5;
			params.rightMargin = 5;
			innerText.setText(cg.GroupName);
			innerText.setLayoutParams(params);
			innerText.setBackgroundColor(getResources().getColor(ColorResources.CompetenceTableHeaderRow));
			innerText.setTypeface(null, Typeface.BOLD);
			header.addView(innerText);
			otherTable.addView(header);

			for (Competence c : cg.listCompetences()) {
				// Competences with a non-empty SiteCode are skipped, and SiteCode must not be
				// null.
				if (!c.SiteCode.equals("")) continue;

				TableRow row = new TableRow(this.getActivity());

        TableRow.LayoutParams params1 = new TableRow.LayoutParams();
		    params1.leftMargin = 15;
		    row.setLayoutParams(params1);

				TextView rowText = new TextView(this.getActivity());
        TableRow.LayoutParams competence = new TableRow.LayoutParams();
		    // With widths of 0 the row splits its width by weight: name 9, image 1 and expiry 5,
		    // giving 9/15, 1/15 and 5/15 of the row.
		    competence.weight = 9f;
	  	  competence.width = 0;
		    competence.gravity = Gravity.LEFT;

				TableRow.LayoutParams expiry = new TableRow.LayoutParams();
				expiry.weight = 5f;
	  	  expiry.width = 0;
		    expiry.leftMargin = 0;
		    expiry.gravity = Gravity.LEFT;

				String str = c.Name;

				if (!c.SiteCode.equals(""))
          str = str + " (" + c.SiteName + ")";

				rowText.setText(str);
		    competence.leftMargin = 15;

		    rowText.setTypeface(null, Typeface.NORMAL);

				TextView expiryText = new TextView(this.getActivity());
				// An expiry of "01/12/9999" is shown as an empty cell and any other value is shown
				// as given; getExpiryDate must not return null.
				if (c.getExpiryDate().equals("01/12/9999"))
          expiryText.setText("");
        else
          expiryText.setText(c.getExpiryDate());

				rowText.setLayoutParams(competence);
				expiryText.setLayoutParams(expiry);

        rowText.setTextColor(getResources().getColor(ColorResources.NormalCompetenceColour));
        expiryText.setTextColor(getResources().getColor(ColorResources.NormalCompetenceColour));

				TableRow.LayoutParams imgParams = new TableRow.LayoutParams();
			  imgParams.weight = 1;
		    imgParams.width = 0;
		    imgParams.leftMargin = 5;

		    // Holds an empty image cell; nothing here sets a picture on it.
		    ImageView probationImage = new ImageView(this.getActivity());
			  probationImage.setLayoutParams(imgParams);

			  row.addView(rowText);
			  row.addView(probationImage);
			  row.addView(expiryText);

			  otherTable.addView(row);
			}
		}
	}


	@Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(LayoutIds.othertabfragment, container, false);

    // The card argument must be present, since updateTableVisibility reads it straight away.
    card = (SentinelCard)getArguments().getSerializable("card");
		otherTable = (TableLayout)view.findViewById(ViewIds.tblOther);

		updateTableVisibility();
    return view;
  }
}
