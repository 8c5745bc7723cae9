/*
 * Prints the stack trace of the object it receives, which must be a Throwable.
 */
package app.fragment.picker;

import rx.functions.Action1;

public class ErrorPrintAction implements Action1 {

    public ErrorPrintAction(ImagePickerFragment owner) {

    }

    @Override
    public void call(Object o) {
        Throwable err = (Throwable) o;
        err.printStackTrace();
    }
}
