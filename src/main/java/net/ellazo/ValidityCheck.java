/*
 * Lets an object report whether it is valid; each implementation defines the test.
 */
package net.ellazo;

public interface ValidityCheck {
    boolean isValid();
}
