/*
 * Prints the stack trace of the object it receives, which must be a Throwable.
 */
package app.fragment.picker;

import g.r.b_2;

public class ErrorPrintAction implements b_2 {

    public ErrorPrintAction(ImagePickerFragment owner) {

    }

    @Override
    public void call(Object o) {
        Throwable err = (Throwable) o;
        err.printStackTrace();
    }
}
