/*
 * Declares a single callback with no arguments and no result.
 */
package app.ui.feedback;

public interface ClickAction {
    void execute();
}
