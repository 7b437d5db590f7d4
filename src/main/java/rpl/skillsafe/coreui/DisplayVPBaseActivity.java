/*
 * Base screen for a visitor pass tied to a swipe. onCreate loads the swipe event whose id arrives
 * in the "swipeid" extra, takes its pass and fills the detail views from it. It then builds a
 * status line from the pass state and shows either the valid or the not-valid label. The three
 * validity checks all read the shared visitorPass and swipeOut fields, so onCreate must set those
 * fields before any check runs, and subclasses reach the views, event and pass through the
 * protected fields.
 */
package rpl.skillsafe.coreui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rpl.skillsafe.data.NetworkRailDatabaseAdapter;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.model.VisitorPass;

public class DisplayVPBaseActivity extends NfcForegroundActivity
{
    private NetworkRailDatabaseAdapter database;

    protected TextView passNumberText;

    protected TextView validOnText;

    protected TextView validToText;

    protected TextView visitorText;

    protected TextView vehicleText;

    protected TextView vehicleRegText;

    protected LinearLayout vehicleRow;


    protected LinearLayout vehicleRegRow;

    protected TextView visitingText;

    protected TextView visitingContactText;

    protected TextView siteText;

    protected TextView statusText;

    protected TextView validLabel;

    protected TextView notValidLabel;

    protected ImageView passPhoto;

    protected SwipeEvent swipeEvent;

    protected VisitorPass visitorPass;

    /**
     * Taken from the "swipeout" extra and false when absent; when true, isForCurrentSite accepts
     * any site.
     */
    protected Boolean swipeOut;

    // True when swiping out or the pass belongs to the current site
    protected boolean isForCurrentSite()
    {
        // A swipe out is accepted at any site; a swipe in needs the pass site code to equal the
        // session site code.
        return (swipeOut || visitorPass.SiteCode.equals(AppSession.getSiteCode()));
    }

    // True when the pass has not been cancelled
    protected boolean isNotCancelled()
    {
        return !visitorPass.Cancelled;
    }

    // True when the current time lies within the pass validity period
    protected boolean isWithinDates()
    {
        boolean result = false;

        // Dates are read as day/month/year with a 24-hour clock; a string in any other form throws
        // ParseException and the pass counts as outside its dates.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);

        try {
            Date start = format.parse(visitorPass.StartDate);
            Date end = format.parse(visitorPass.EndDate);
            Date now = null;

            Calendar c = Calendar.getInstance();
            now = c.getTime();


            // Both comparisons are strict, so the exact start or end moment counts as outside;
            // with an end of 17:00 the check fails from 17:00:00 on.
            result = now.before(end) && now.after(start);
        }
        catch (ParseException e1)
        {
            result = false;
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        database = AppSession.database;

        String pid = getIntent().getStringExtra("swipeid");
        swipeOut = getIntent().getBooleanExtra("swipeout", false);

        // The loaded event must carry a pass in VP, since every following line reads visitorPass.
        swipeEvent = database.LoadSwipeEvent(pid);

        visitorPass = swipeEvent.VP;

        passNumberText = (TextView)findViewById(ViewIds.vVisitorPassNumber);
        passNumberText.setText(Long.toString(visitorPass.VisitorPassNumber));

        validOnText = (TextView)findViewById(ViewIds.vValidOn);
        validOnText.setText(visitorPass.StartDate);

        validToText = (TextView)findViewById(ViewIds.vValidTo);
        validToText.setText(visitorPass.EndDate);

        visitorText = (TextView)findViewById(ViewIds.vVisitor);
        visitorText.setText(visitorPass.Firstname + ' ' + visitorPass.Surname);

        vehicleText = (TextView)findViewById(ViewIds.vVehicle);

        vehicleRegText = (TextView)findViewById(ViewIds.vVehicleReg);

        vehicleRow = (LinearLayout)findViewById(ViewIds.vVehicleRow);

        vehicleRegRow = (LinearLayout)findViewById(ViewIds.vVehicleRegRow);

        // The vehicle rows appear only when a registration is present; a vehicle name without a
        // registration stays hidden.
        if (visitorPass.VehicleReg != null && !visitorPass.VehicleReg.equals(""))
        {
            vehicleRow.setVisibility(View.VISIBLE);
            vehicleRegRow.setVisibility(View.VISIBLE);
            vehicleText.setText(visitorPass.Vehicle);
            vehicleRegText.setText(visitorPass.VehicleReg);
        }
        else
        {
            vehicleRow.setVisibility(View.GONE);
            vehicleRegRow.setVisibility(View.GONE);
        }

        visitingText = (TextView)findViewById(ViewIds.vVisiting);
        visitingText.setText(visitorPass.HostFirstName + ' ' + visitorPass.HostSurname);

        visitingContactText = (TextView)findViewById(ViewIds.vVisitingContactNumber);
        visitingContactText.setText(visitorPass.PrincipalContactNumber);

        siteText = (TextView)findViewById(ViewIds.vSite);
        siteText.setText(visitorPass.SiteName);

        passPhoto = (ImageView)findViewById(ViewIds.vPassPhoto);
        passPhoto.setImageBitmap(visitorPass.getPhoto());

        statusText = (TextView)findViewById(ViewIds.vCancelled);



        // These dates feed only the status text; the valid label below relies on isWithinDates,
        // which parses the strings again on its own.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        // If parsing fails the date keeps the moment it was created, and the error is only
        // printed.
        Date endDate = new Date();
        try
        {
            endDate = dateFormat.parse(visitorPass.EndDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        Date startDate = new Date();
        try
        {
            startDate = dateFormat.parse(visitorPass.StartDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The status starts black and turns red on the first failing check. The checks run in the
        // order cancelled, expired, not yet valid, wrong site, so at most one reason is prefixed.
        statusText.setTextColor(Color.BLACK);

        String statusPrefix = "";

        if (visitorPass.Cancelled)
        {
            statusText.setTextColor(Color.RED);
            statusPrefix = this.getResources().getString(Resources.tvp_pass_cancelled) + ". ";


        }
        else if(new Date().after(endDate))
        {
            statusText.setTextColor(Color.RED);
            statusPrefix = this.getResources().getString(Resources.tvp_pass_expired) + ". ";
        }
        else if(new Date().before(startDate))
        {
            statusText.setTextColor(Color.RED);
            statusPrefix = this.getResources().getString(Resources.tvp_pass_notyetvalid) + ". ";
        }
        else
        {
            if (!isForCurrentSite()) //only here if VP not matching current site
            {
                statusText.setTextColor(Color.RED);
                statusPrefix = this.getResources().getString(Resources.tvp_pass_invalidsite) + ". ";


            }
            else
            {
                statusPrefix = "";
            }
        }

        // The swipe state is appended after any reason, and swiped-out wins over swiped-in. For a
        // cancelled pass that is swiped in, the text is the cancelled message, a period and a
        // space, then the swiped-in message.
        if (visitorPass.SwipedOut)
        {
            statusText.setText(statusPrefix + this.getResources().getString(Resources.tvp_pass_swipedout));

        }
        else
        {
            if(visitorPass.SwipedIn)
            {
                statusText.setText(statusPrefix + this.getResources().getString(Resources.tvp_pass_swipedin));

            }
            else
            {
                statusText.setText(statusPrefix + this.getResources().getString(Resources.tvp_pass_generated));

            }
        }

        validLabel = (TextView)findViewById(ViewIds.tvValid);
        notValidLabel = (TextView)findViewById(ViewIds.tvNotValid);

        // All three checks must pass for the valid label. Unlike the status text, this treats the
        // exact start or end moment and any unparsable date as not valid.
        if (isNotCancelled() && isWithinDates() && isForCurrentSite())
        {
            validLabel.setVisibility(View.VISIBLE);
            notValidLabel.setVisibility(View.GONE);
        }
        else
        {
            validLabel.setVisibility(View.GONE);
            notValidLabel.setVisibility(View.VISIBLE);
        }
    }


}
