package rpl.skillsafe.model;

/**
 * Resource ID constant for the application name string.
 */
public final class R$string {
    public static final int app_name = 0x7f050000;
}
