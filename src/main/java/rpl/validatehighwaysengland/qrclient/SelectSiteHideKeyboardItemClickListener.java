/*
 * When an item in an adapter view is clicked, toggles the soft keyboard through the selection
 * activity's input method service.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class SelectSiteHideKeyboardItemClickListener implements AdapterView.OnItemClickListener {

    final SelectSiteAndProjectActivity activity;

     SelectSiteHideKeyboardItemClickListener(final SelectSiteAndProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling with zero flags shows the keyboard if hidden and hides it if shown, so the
        // outcome depends on its state at click time.
        imm.toggleSoftInput(0, 0);
    }
}
