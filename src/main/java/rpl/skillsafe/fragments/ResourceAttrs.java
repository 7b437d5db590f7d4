/*
 * An empty final class with no members, in the fragments package.
 */
package rpl.skillsafe.fragments;

public final class ResourceAttrs {}
