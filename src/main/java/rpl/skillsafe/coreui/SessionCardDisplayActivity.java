/*
 * Shows a session card from a stored swipe in offline mode, with a back button that closes the
 * screen.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.widget.Button;

public class SessionCardDisplayActivity extends CardDisplayBaseActivity
{

    private Button backButton;

    final void closeScreen()
    {
        finish();
    }

    @Override
    public void onError(String errMsg)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set, together with the layout and back button, before super.onCreate so the base
        // onCreate runs with offline mode on.
        offline = true;
        setContentView(LayoutIds.activity_session_card_display);

        backButton = (Button)findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new SessionCardDisplayClickListener(this));

        super.onCreate(savedInstanceState);
    }
}
