/*
 * Shows a card's core status tab: the last-updated time, a status message, the missing site
 * competences and the work restrictions. onCreateView reads the card, the missing competences and
 * several flags from the arguments, finds the views, then calls updateStatus. updateStatus either
 * hides every table or fills them through addCompetences and addWorkRestrictions. The card image
 * is set later through setCardImage and released in onDestroy.
 */
package rpl.skillsafe.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SiteCompetence;
import rpl.skillsafe.model.WorkRestriction;

public class CoreTabFragment extends android.support.v4.app.Fragment {

	private ArrayList<SiteCompetence> missingCompetences;
	private Boolean isOnline;
	private SentinelCard card;

	private TableLayout coreTable;
	private ImageView cardImage;
	private TableLayout suspendedTable;
	private TableLayout restrictionsTable;

	private TextView messageView;
	private TextView lastUpdatedView;
	private TextView operationalView;
	private Boolean siteCompetencesValid;
	private String currentSiteName;
	private Boolean awardCompetence;

	private TextView updatedLabel;
	/**
	 * Picks what the tab shows. A suspended, cancelled or expired card, a card without a primary
	 * sponsor, or an awardCompetence request hides all three tables; otherwise the tables are
	 * filled. In that case addCompetences may replace the card message set at the top of this
	 * method.
	 */
	private void updateStatus() {
		// getDisplayMessage must not return null, since equals is called on its result; an empty
		// message hides the view.
		String msg = card.getDisplayMessage();

		if (!msg.equals("")) {
			messageView.setText(msg);
			messageView.setVisibility(View.VISIBLE);
		}
		else {
			messageView.setVisibility(View.GONE);
		}

		if ((card.getIsSuspended()) || (card.getIsCancelled()) || (card.getIsExpired() || card.getIsCSCSExpired())) {
			coreTable.setVisibility(View.GONE);
			restrictionsTable.setVisibility(View.GONE);
			suspendedTable.setVisibility(View.GONE);
		}
		else if (!card.hasPrimarySponsor()) {
			coreTable.setVisibility(View.GONE);
			restrictionsTable.setVisibility(View.GONE);
			suspendedTable.setVisibility(View.GONE);
		}
		else if (awardCompetence) {
			coreTable.setVisibility(View.GONE);
			restrictionsTable.setVisibility(View.GONE);
			suspendedTable.setVisibility(View.GONE);
		}
		else {
			addCompetences();
			addWorkRestrictions();
		}

		// Runs after every branch, so an empty restriction list hides the table even when the
		// tables were filled.
		if (card.WorkRestrictions.size() == 0) {
			restrictionsTable.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one row per restriction showing only its name. A restriction with a non-empty until
	 * date is marked, so a name X is shown as "X (Temp)".
	 */
	private void addWorkRestrictions() {
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inMutable = true;

		for (WorkRestriction wr  : card.WorkRestrictions) {
			TableRow row = new TableRow(this.getActivity());
			TextView rowText = new TextView(this.getActivity());
			TextView tempImageContainer = new TextView(this.getActivity());

			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.weight = 2f;
			params.leftMargin = 15;
			// A width of 0 combined with a weight makes the row share out its width by weight.
			params.width = 0;

			if ((wr.getUntilDate() != null) && (!wr.getUntilDate().equals("")))
			{
				rowText.setText(wr.Name + " (Temp)");
				rowText.setLayoutParams(params);
			}
			else {
				rowText.setText(wr.Name);
				rowText.setLayoutParams(params);
			}

			TableRow.LayoutParams imgParams = new TableRow.LayoutParams();
			imgParams.width = 0;
			imgParams.weight = 1;
			imgParams.gravity = Gravity.LEFT;

			tempImageContainer.setLayoutParams(imgParams);

			row.addView(rowText);

			restrictionsTable.addView(row);
		}
	}

	/**
	 * Sets the message according to site competence validity, overwriting any card message, then
	 * lists each missing competence in the suspended colour. The core table is shown only when
	 * that list is non-empty, and the suspended table is always hidden. missingCompetences must
	 * not be null.
	 */
	private void addCompetences() {
		String msg = "";

		if (siteCompetencesValid)
			messageView.setVisibility(View.GONE);
		else {
			msg = this.getActivity().getResources().getString(StringIds.competences_invalid);

			// The message is the competences_invalid text, then a space, then the current site
			// name.
			messageView.setText(msg + " " + currentSiteName);

			messageView.setVisibility(View.VISIBLE);
		}

		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inMutable = true;

		if (missingCompetences.size() == 0) {
			coreTable.setVisibility(View.GONE);
		}
		else {
			coreTable.setVisibility(View.VISIBLE);
		}

		for (SiteCompetence sc : missingCompetences) {
			TableRow row = new TableRow(this.getActivity());

			TableRow.LayoutParams params = new TableRow.LayoutParams();
			params.leftMargin = 15;
			row.setLayoutParams(params);

			TextView rowText = new TextView(this.getActivity());
			TableRow.LayoutParams competence = new TableRow.LayoutParams();
			competence.weight = 9f;
			competence.width = 0;
			competence.gravity = Gravity.LEFT;

			TableRow.LayoutParams expiry = new TableRow.LayoutParams();
			expiry.weight = 5f;
			expiry.width = 0;
			expiry.leftMargin = 0;
			expiry.gravity = Gravity.LEFT;

			competence.leftMargin = 15;

			String str = sc.Name;

			// Site-specific entries carry their site, so a name "A" at site "B" is shown as "A
			// (B)".
			if (sc.SiteSpecific)
				str = str + " (" + sc.SiteName + ")";

			rowText.setText(str);
			competence.rightMargin = 0;
			rowText.setTypeface(null, Typeface.NORMAL);
			rowText.setTextColor(getResources().getColor(ColorResources.SuspendedCompetenceColour));
			rowText.setLayoutParams(competence);

			row.addView(rowText);


			coreTable.addView(row);
		}

		suspendedTable.setVisibility(View.GONE);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

      View view = inflater.inflate(LayoutIds.coretabfragment, container, false);

      // These keys must match what the creator put in the arguments. The card and the list are
      // required, while sitecompetencesvalid, awardCompetence and isOnline read as false when
      // absent.
      card = (SentinelCard)getArguments().getSerializable("card");
			missingCompetences = (ArrayList<SiteCompetence>)getArguments().getSerializable("missingcompetences");
			siteCompetencesValid = getArguments().getBoolean("sitecompetencesvalid");
			currentSiteName = getArguments().getString("currentsitename");
			awardCompetence = getArguments().getBoolean("awardCompetence", false);

			isOnline =  getArguments().getBoolean("isOnline", false);

      cardImage = (ImageView)view.findViewById(ViewIds.imgCardRender);
      coreTable = (TableLayout)view.findViewById(ViewIds.tblCore);
      suspendedTable = (TableLayout)view.findViewById(ViewIds.tblCoreSuspended);
      restrictionsTable = (TableLayout)view.findViewById(ViewIds.tblWorkRestrictions);

	     lastUpdatedView = (TextView)view.findViewById(ViewIds.tvLastUpdated);
	     updatedLabel = (TextView)view.findViewById(ViewIds.tvLastUpdatedLabel);
	     messageView = 
	    		 (TextView)view.findViewById(ViewIds.txtMessage);

	     Calendar cal = Calendar.getInstance(TimeZone.getDefault());
	     // Shown in the device's default time zone as day/month/year and 24-hour time; this
	     // DateFormat reads kk as 0 to 23.
	     cal.setTimeInMillis(card.getLastUpdatedDateTicks());
	     lastUpdatedView.setText((String)DateFormat.format("dd/MM/yyyy kk:mm", cal));
	     // Only the label text depends on isOnline; the time shown is the same in both cases.
	     if (isOnline)
	    	 updatedLabel.setText("Checked with Validate Database : ");
	     else

	    	 updatedLabel.setText("Last updated : ");




	     operationalView = (TextView)view.findViewById(ViewIds.tvOperational);

	     // Runs last, because it needs every view found above.
	     updateStatus();
	     return view;
    }

	/**
	 * Only usable between onCreateView and onDestroy, since cardImage is set in the first and set
	 * to null in the second. A null bitmap is ignored and the current image stays.
	 */
	public void setCardImage(Bitmap bmp)
	{
		if (bmp != null)
			cardImage.setImageBitmap(bmp);
	}

	@Override
	public void onDestroyView()
	{
	      super.onDestroyView();
   }

	@Override
	public void onDestroy()
	{
		// Clears the image and the view reference so this fragment no longer holds the bitmap once
		// it is destroyed.
		cardImage.setImageBitmap(null);
		cardImage = null;
	    super.onDestroy();
	 }
 }
