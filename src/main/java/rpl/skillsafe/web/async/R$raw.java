package rpl.skillsafe.web.async;

/**
 * Raw resource ids; the single entry is read as a packaged file rather than parsed as a layout or
 * value.
 */
public final class R$raw {

	public static final int mobile_cscsreader_co_uk_chain = 0x7f040000;
}
