/*
 * Package-private holder for the nine row views that SwipeEventAdapter.getView looks up and fills.
 */
package rpl.skillsafe.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class SwipeEventViewHolder {
    TextView nameView;
    TextView sentinelNoView;
    ImageView cardImageView;
    TextView swipeTimeView;
    TextView swipeMethodView;
    TextView projectView;
    TextView siteView;
    TextView competenceView;
    TextView sponsorView;
}
