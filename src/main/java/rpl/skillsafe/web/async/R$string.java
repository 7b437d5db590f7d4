package rpl.skillsafe.web.async;

/**
 * String resource ids, with the 0x7f05 type prefix.
 */
public final class R$string {

	public static final int app_name = 0x7f050000;
}
