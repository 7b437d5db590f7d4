/*
 * Empties the text of the view this listener is attached to; that view must be an
 * AutoCompleteTextView, or the cast in onClick fails.
 */
package rpl.validatehighwaysengland.qrclient;

import android.view.View;
import android.widget.AutoCompleteTextView;

class ClearTextClickListener implements View.OnClickListener {
final SelectSiteAndProjectActivity activity;

 ClearTextClickListener(SelectSiteAndProjectActivity activity) {
  this.activity = activity;
 }

 @Override
 public final void onClick(View view) {
  ((AutoCompleteTextView) view).setText("");
 }
}
