/*
 * When invoked, clears all web view cookies through the fragment; the object passed to call is
 * ignored.
 */
package app.fragment.picker;

import rx.functions.Action1;

public class LogoutEventAction implements Action1 {

    public final ImagePickerFragment owner;

    public LogoutEventAction(ImagePickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        owner.clearWebCookies();
    }
}
