/*
 * When invoked, calls the fragment's onPickReady hook and ignores the object passed to call.
 */
package app.fragment.picker;

import rx.functions.Action1;

public class LoginEventAction implements Action1 {

    public final ImagePickerFragment owner;

    public LoginEventAction(ImagePickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        owner.onPickReady();
    }
}
