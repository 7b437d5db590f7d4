/*
 * Exposes the layout resource identifiers used in this package as int constants, each copied from
 * the same-named field under rpl.skillsafe.R.layout, for inflation by the fragments and the
 * adapter here.
 */
package rpl.skillsafe.fragments;

public final class LayoutIds {
    public static final int cardhistorytabfragment = rpl.skillsafe.R.layout.cardhistorytabfragment;
    public static final int confirmationdialogfragment = rpl.skillsafe.R.layout.confirmationdialogfragment;
    public static final int connectivityfragment = rpl.skillsafe.R.layout.connectivityfragment;
    public static final int coretabfragment = rpl.skillsafe.R.layout.coretabfragment;
    public static final int denyreasondialogfragment = rpl.skillsafe.R.layout.denyreasondialogfragment;
    public static final int displaycard = rpl.skillsafe.R.layout.displaycard;
    public static final int fragment_listswipeevents = rpl.skillsafe.R.layout.fragment_listswipeevents;
    /**
     * othertabfragment is the layout SiteBasedTabFragment inflates, so it must contain a table
     * carrying the tblOther id.
     */
    public static final int othertabfragment = rpl.skillsafe.R.layout.othertabfragment;
    public static final int selectsponsordialogfragment = rpl.skillsafe.R.layout.selectsponsordialogfragment;
    /**
     * swipeevent_listitem is inflated on every getView call in SwipeEventAdapter and must contain
     * every id the view holder looks up.
     */
    public static final int swipeevent_listitem = rpl.skillsafe.R.layout.swipeevent_listitem;
    public static final int testfragment = rpl.skillsafe.R.layout.testfragment;
    public static final int tvpdisplayfragment = rpl.skillsafe.R.layout.tvpdisplayfragment;
    public static final int unmatchedswipestabfragment = rpl.skillsafe.R.layout.unmatchedswipestabfragment;
}
