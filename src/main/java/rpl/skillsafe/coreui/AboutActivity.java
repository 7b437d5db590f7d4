/*
 * Shows the app version and current server URL from SettingsStore in blue, with a back button
 * whose listener receives this activity; closeActivity finishes it.
 */
package rpl.skillsafe.coreui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends DialogActivity {
    private TextView versionText;
    private TextView urlText;
    private Button backButton;

    final void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_about);
        backButton = (Button) findViewById(ViewIds.btnBack);
        backButton.setOnClickListener(new AboutActivityClickListener(this));
        versionText = (TextView) findViewById(ViewIds.tvVersion);
        urlText = (TextView) findViewById(ViewIds.tvURL);
        versionText.setTextColor(Color.BLUE);
        urlText.setTextColor(Color.BLUE);
        versionText.setText("Version: " + SettingsStore.getAppVersionString(this));
        urlText.setText("URL: " + SettingsStore.getCurrentUrl(this));
        // super.onCreate is called only after the layout and texts are set, the reverse of the
        // usual Android order.
        super.onCreate(savedInstanceState);
    }
}
