/*
 * Colour resource IDs that the tab fragments pass to getResources().getColor() for header rows and
 * competence text.
 */
package rpl.skillsafe.fragments;

public final class ColorResources {
	public static final int CompetenceTableHeaderRow  = 2131165185;
	public static final int NormalCompetenceColour  = 2131165187;
	public static final int SuspendedCompetenceColour  = 2131165186;

	public static final int WorkRestrictionsTableHeaderRow  = 2131165188;

	public static final int green_square  = 2131165184;
	public static final int Warning		= 2131165189;
}
