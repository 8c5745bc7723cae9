/*
 * Signature pad listener: a finished stroke marks the activity as signed, and clearing the pad
 * marks it unsigned again, so the submit button knows whether there is a signature.
 */
package app.install;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.lorlemex.rentalhouse.view.activity.install.SignaturePadActivity;

public class SignaturePadListener implements SignaturePad.OnSignedListener {
    private final SignaturePadActivity activity;

    public SignaturePadListener(SignaturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartSigning() {
    }

    @Override
    public void onSigned() {
        activity.hasSignature = true;
    }

    @Override
    public void onClear() {
        activity.hasSignature = false;
    }
}
