package rpl.skillsafe.model;

/**
 * Resource ID constants for colours; each value must match the ID of the matching resource in the
 * built package.
 */
public final class R$color {
    public static final int green_square = 0x7f070000;
}
