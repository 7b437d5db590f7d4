/*
 * Exposes the view ids used in this package's layouts as int constants, each copied from the
 * same-named field under rpl.skillsafe.R.id. The fragments and SwipeEventAdapter pass these to
 * findViewById or to fragment transactions. A layout that lacks one of these ids still compiles,
 * but findViewById returns null at run time.
 */
package rpl.skillsafe.fragments;

public final class ViewIds {
    public static final int btnDelete = rpl.skillsafe.R.id.btnDelete;
    /**
     * btnMoreSwipes is bound by UnmatchedSwipesTabFragment to the click listener that widens its
     * page window.
     */
    public static final int btnMoreSwipes = rpl.skillsafe.R.id.btnMoreSwipes;
    public static final int btnNo = rpl.skillsafe.R.id.btnNo;
    public static final int btnSelectSponsor = rpl.skillsafe.R.id.btnSelectSponsor;
    public static final int btnYes = rpl.skillsafe.R.id.btnYes;
    public static final int imageView1 = rpl.skillsafe.R.id.imageView1;
    /**
     * imgCardFrontSmall and the tv entries for name, number, time, method, project, site,
     * competence and sponsor are the nine ids SwipeEventAdapter reads from each row. Renaming one
     * of them in the layout breaks that lookup.
     */
    public static final int imgCardFrontSmall = rpl.skillsafe.R.id.imgCardFrontSmall;
    public static final int imgCardRender = rpl.skillsafe.R.id.imgCardRender;
    public static final int lstSwipeHistoryFrame = rpl.skillsafe.R.id.lstSwipeHistoryFrame;
    /**
     * lstUnmatchedSwipesFrame is the container that UnmatchedSwipesTabFragment replaces with its
     * child list fragment.
     */
    public static final int lstUnmatchedSwipesFrame = rpl.skillsafe.R.id.lstUnmatchedSwipesFrame;
    public static final int rgSponsors = rpl.skillsafe.R.id.rgSponsors;
    public static final int spnReasons = rpl.skillsafe.R.id.spnReasons;
    public static final int tableRowCore1 = rpl.skillsafe.R.id.tableRowCore1;
    public static final int tableRowCore1Suspended = rpl.skillsafe.R.id.tableRowCore1Suspended;
    public static final int tableRowRest2 = rpl.skillsafe.R.id.tableRowRest2;
    public static final int tblCore = rpl.skillsafe.R.id.tblCore;
    public static final int tblCoreSuspended = rpl.skillsafe.R.id.tblCoreSuspended;
    /**
     * tblOther names the table that SiteBasedTabFragment fills or hides.
     */
    public static final int tblOther = rpl.skillsafe.R.id.tblOther;
    public static final int tblWorkRestrictions = rpl.skillsafe.R.id.tblWorkRestrictions;
    public static final int textView1 = rpl.skillsafe.R.id.textView1;
    public static final int textView2 = rpl.skillsafe.R.id.textView2;
    public static final int textView3 = rpl.skillsafe.R.id.textView3;
    public static final int textView3Suspended = rpl.skillsafe.R.id.textView3Suspended;
    public static final int textView4 = rpl.skillsafe.R.id.textView4;
    public static final int tvCompetence = rpl.skillsafe.R.id.tvCompetence;
    public static final int tvConnectivity = rpl.skillsafe.R.id.tvConnectivity;
    public static final int tvLastUpdated = rpl.skillsafe.R.id.tvLastUpdated;
    public static final int tvLastUpdatedLabel = rpl.skillsafe.R.id.tvLastUpdatedLabel;
    public static final int tvMessage = rpl.skillsafe.R.id.tvMessage;
    public static final int tvName = rpl.skillsafe.R.id.tvName;
    public static final int tvNoPrimarySponsor = rpl.skillsafe.R.id.tvNoPrimarySponsor;
    public static final int tvOperational = rpl.skillsafe.R.id.tvOperational;
    public static final int tvProject = rpl.skillsafe.R.id.tvProject;
    public static final int tvSelectSponsor = rpl.skillsafe.R.id.tvSelectSponsor;
    public static final int tvSentinelNo = rpl.skillsafe.R.id.tvSentinelNo;
    public static final int tvSite = rpl.skillsafe.R.id.tvSite;
    public static final int tvSponsor = rpl.skillsafe.R.id.tvSponsor;
    public static final int tvSwipeMethod = rpl.skillsafe.R.id.tvSwipeMethod;
    public static final int tvSwipeTime = rpl.skillsafe.R.id.tvSwipeTime;
    public static final int txtMessage = rpl.skillsafe.R.id.txtMessage;
    public static final int vVisitorPassNumber = rpl.skillsafe.R.id.vVisitorPassNumber;
    /**
     * button1 sits after the vVisitorPassNumber entry, outside the character-code order the other
     * constants follow.
     */
    public static final int button1 = rpl.skillsafe.R.id.button1;
}
