package rpl.skillsafe.data;

/**
 * String resource id for app_name. It is regenerated at build time, so always reference the name.
 */
public final class R$string {
    public static final int app_name=0x7f050000;
}
