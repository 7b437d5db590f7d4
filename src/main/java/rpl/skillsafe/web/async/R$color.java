package rpl.skillsafe.web.async;

/**
 * Resource ids for colours; the values are fixed at build time and must not be edited by hand.
 */
public final class R$color {

	public static final int green_square = 0x7f070000;
}
