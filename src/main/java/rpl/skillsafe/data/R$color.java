package rpl.skillsafe.data;

/**
 * Android resource ids. The top byte 0x7f marks app-package resources and the next byte is the
 * resource type.
 */
public final class R$color {
    public static final int green_square=0x7f070000;
}
