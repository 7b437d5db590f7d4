/*
 * Passes the sync service address typed on the configure screen to the activity's config fetch
 * when save is tapped.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;

class ConfigureAppSaveClickHandler
    implements View.OnClickListener {

    final ConfigureAppActivity activity;

     ConfigureAppSaveClickHandler(final ConfigureAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing whitespace is removed, so stray spaces never reach fetchConfig.
        this.activity.fetchConfig(this.activity.syncServiceUrlText.getText().toString().trim());
    }
}
