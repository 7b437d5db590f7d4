/*
 * Lets a user search for a person by initial and surname plus either a number or a date of birth,
 * then lists the matches. search hides the keyboard, validates the form, converts the inputs and
 * starts a ManualLookupTask with the find button disabled. The task reports back through
 * onProgress under its own name, which stores the results or shows an error and re-enables the
 * find button. The "swipein" extra is passed on to the result adapter, and item clicks and both
 * buttons are handled by listener classes that call back into this activity.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rpl.skillsafe.card.FileLogger;
import rpl.skillsafe.card.LogLevel;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.model.ManualLookupResult;
import rpl.skillsafe.web.async.ManualLookupTask;

public class ManualLookupActivity extends NfcForegroundActivity implements ProgressListener
{
    private Button backButton;

    private Button findButton;

    private ListView resultsList;

    private ManualLookupTask lookupTask;

    /**
     * Results of the last successful lookup, passed to the list adapter by showResults.
     */
    ArrayList<ManualLookupResult> results;

    private EditText dobInput;

    private EditText initialInput;

    private EditText surnameInput;

    private EditText sentinelInput;

    private TextView dobErrorText;

    private TextView initialErrorText;

    private TextView surnameErrorText;

    private TextView sentinelErrorText;

    private TextView warningText;

    /**
     * Read from the "swipein" extra and false when absent.
     */
    Boolean swipeIn;

    String sentinelNo = "";

    final void finishWithSentinel(String senNo)
    {
        // The result carries the sentinelNo field under the "sentinelNo" extra with RESULT_OK, and
        // the screen then closes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("sentinelNo",sentinelNo);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Hides the keyboard, validates the form and starts the lookup
    final void search()
    {
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dobInput.getWindowToken(), 0);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(initialInput.getWindowToken(), 0);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(surnameInput.getWindowToken(), 0);
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(sentinelInput.getWindowToken(), 0);

        // Clears any earlier warning so only this search's outcome is shown.
        warningText.setVisibility(View.GONE);

        if (validateForm())
        {
            String dispDob = "";

            Date d = null;
            try
            {
                // The typed day/month/year date is rewritten as year-month-day, so 05/03/1980
                // becomes 1980-03-05. An empty date field throws ParseException and sends an empty
                // string, which is allowed because validation passed on the number instead.
                d = new SimpleDateFormat("dd/MM/yyyy").parse(dobInput.getEditableText().toString());
                Calendar c = Calendar.getInstance(TimeZone.getDefault());

                c.setTimeInMillis(d.getTime());

                dispDob = (String) DateFormat.format("yyyy-MM-dd", c);
            }
            catch (ParseException e1)
            {
                dispDob = "";
            }

            // Stays disabled until onProgress hears from the task, so a second search cannot start
            // while one is running.
            findButton.setEnabled(false);

            // Dashes are stripped from the number, so 12-345 is sent as 12345; the third argument
            // is always null here.
            lookupTask = new ManualLookupTask(this, SettingsStore.getCurrentUrl(this), initialInput.getEditableText().toString(),
                    surnameInput.getEditableText().toString(),
                    null,
                    sentinelInput.getEditableText().toString().replace("-",""),
                    dispDob);

            lookupTask.execute(0);
        }
    }

    final void closeScreen()
    {
        finish();
    }

    /**
     * All four error labels are hidden first and every check then runs, so each failing field
     * shows its own message in one pass.
     */
    private boolean validateForm()
    {
        boolean valOK = false;
        dobErrorText.setVisibility(View.GONE);
        initialErrorText.setVisibility(View.GONE);
        sentinelErrorText.setVisibility(View.GONE);
        surnameErrorText.setVisibility(View.GONE);

        boolean surnameOK = isSurnameEntered();
        boolean initialOK = isInitialEntered();
        boolean sentinelOK = isSentinelValid();
        boolean dobOK = isDobValid();

        // Surname and initial are both required, plus a valid number or a valid date. A bad date
        // is still flagged but the form passes when the number is valid.
        if (surnameOK && initialOK && (sentinelOK||dobOK))
        {
            valOK = true;
        }
        else
        {
            warningText.setText("Surname and Initial required plus one other field from Validate No or DOB");
            warningText.setVisibility(View.VISIBLE);
        }

        return valOK;
    }

    private boolean isDobValid()
    {
        boolean valOK = true;
        // An empty date is invalid but shows no message, since the date is optional when the
        // number is given. SimpleDateFormat is lenient by default, so a value such as 31/02/1980
        // rolls over to a later date rather than failing.
        if (!dobInput.getEditableText().toString().equals(""))
        {
            Date d = null;
            try
            {
                d = new SimpleDateFormat("dd/MM/yyyy").parse(dobInput.getEditableText().toString());
            }
            catch (Exception e)
            {
                dobErrorText.setText("Not a valid date");
                dobErrorText.setVisibility(View.VISIBLE);
                valOK = false;
            }
        }
        else
        {
            valOK = false;
        }
        return valOK;
    }

    private boolean isSurnameEntered()
    {
        boolean valOK = false;
        if (!surnameInput.getEditableText().toString().equals(""))
        {
            valOK = true;
        }
        else
        {
            surnameErrorText.setText("Required Field");
            surnameErrorText.setVisibility(View.VISIBLE);
        }
        return valOK;
    }

    private boolean isInitialEntered()
    {
        boolean valOK = false;
        if (!initialInput.getEditableText().toString().equals(""))
        {
            valOK = true;
        }
        else
        {
            initialErrorText.setText("Required Field");
            initialErrorText.setVisibility(View.VISIBLE);
        }
        return valOK;
    }

    private boolean isSentinelValid()
    {
        boolean valOK = true;
        // Dashes are removed before checking, so a field of only dashes counts as empty. What
        // remains must parse as an int: any letter, or a value above 2147483647, shows the number
        // error.
        if (!sentinelInput.getEditableText().toString().replace("-","").equals(""))
        {
            try
            {
                Integer.parseInt(sentinelInput.getEditableText().toString().replace("-",""));
            }
            catch (Exception e)
            {
                sentinelErrorText.setText("Not a valid number");
                sentinelErrorText.setVisibility(View.VISIBLE);
                valOK = false;
            }
        }
        else
        {
            valOK = false;
        }
        return valOK;
    }



    @Override
    public void onProgress(String progressDescription)
    {
        // Only the lookup task's completion name is handled; other progress names are ignored.
        if(progressDescription.equals("ManualLookupTask"))
        {
            FileLogger.log(AppSession.logTag, "Entering ML Complete", "", LogLevel.INFORMATION);
            // On error the earlier results are cleared and a warning is shown; either way the find
            // button is re-enabled.
            if (lookupTask.Exception == null)
            {
                FileLogger.log(AppSession.logTag, "Entering No Error", "", LogLevel.INFORMATION);
                results = lookupTask.Result;
                FileLogger.log(AppSession.logTag, "Got Result", "", LogLevel.INFORMATION);
                // The finished task is dropped so the next search builds a fresh one.
                lookupTask = null;

                showResults();
            }
            else
            {
                lookupTask = null;
                resultsList.setAdapter(null);
                warningText.setText("Unable to search: the server could not be reached");
                warningText.setVisibility(View.VISIBLE);
            }
            findButton.setEnabled(true);
        }
    }

    // Shows the lookup results, or a warning when there are none
    public void showResults()
    {
        // A null list shows the no-results warning and leaves the previous adapter in place. An
        // empty but non-null list sets an adapter with no rows and shows no warning.
        if (results != null)
        {
            ManualLookupResultAdapter adapter = new ManualLookupResultAdapter(this, LayoutIds.list_item_manual_lookup_result, results, swipeIn);
            resultsList.setAdapter(adapter);
        }
        else
        {
            warningText.setText("No results found");
            warningText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_manual_lookup);

        swipeIn = getIntent().getBooleanExtra("swipein", false);

        backButton = (Button)findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new ManualLookupBackClickListener(this));

        findButton = (Button)findViewById(ViewIds.btnFind);
        findButton.setOnClickListener(new ManualLookupFindClickListener(this));

        resultsList = (ListView)findViewById(ViewIds.lstManualLookupResults);

        resultsList.setOnItemClickListener(new ManualLookupItemClickListener(this));

        dobInput = (EditText)findViewById(ViewIds.editDob);
        initialInput = (EditText)findViewById(ViewIds.editInitial);
        surnameInput = (EditText)findViewById(ViewIds.editSurname);
        sentinelInput = (EditText)findViewById(ViewIds.editSentinelNo);

        dobErrorText = (TextView)findViewById(ViewIds.valDOB);
        initialErrorText = (TextView)findViewById(ViewIds.valInitial);
        surnameErrorText = (TextView)findViewById(ViewIds.valSurname);
        sentinelErrorText = (TextView)findViewById(ViewIds.valSentinelNo);
        warningText = (TextView)findViewById(ViewIds.tvWarning);

        // The warning starts hidden and appears only after failed validation, a failed lookup or a
        // null result.
        warningText.setVisibility(View.GONE);
    }


}
