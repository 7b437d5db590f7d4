/*
 * On an item click in an adapter view, toggles the soft keyboard through the selection activity's
 * input method service.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class SelectSiteHideKeyboardListener implements AdapterView.OnItemClickListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteHideKeyboardListener(final SelectSiteAndProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener has no context of its own, so the service is fetched from the activity and
        // cast, as getSystemService returns Object.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }
}
