/*
 * A final class with no fields, methods or declared constructors.
 */
package rpl.skillsafe.card;

public final class EmptyHolder {

}
