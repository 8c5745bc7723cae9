/*
 * Holds the signature pad activity for a SignaturePad.b_2 listener. No callback is overridden
 * here, so it only keeps that reference.
 */
package app.install;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.lorlemex.rentalhouse.view.activity.install.SignaturePadActivity;

public class SignaturePadListener implements SignaturePad.b_2 {
    private final SignaturePadActivity activity;

    public SignaturePadListener(SignaturePadActivity activity) {
        this.activity = activity;
    }
}
