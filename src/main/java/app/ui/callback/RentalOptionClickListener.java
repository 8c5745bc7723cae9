/*
 * Forwards a tap on one option row to the adapter's listener, passing the string value for that
 * option.
 */
package app.ui.callback;

import android.view.View;

import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;

public class RentalOptionClickListener implements View.OnClickListener {
    private final AddDalyRentalActivity.IdCardTypeAdapter callback;
    private final String value;

    public RentalOptionClickListener(AddDalyRentalActivity.IdCardTypeAdapter adapter, final String value) {
        this.callback = adapter;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after the row was bound is still used;
        // with none set, the tap does nothing.
        if (callback.listener != null) {
            callback.listener.onTypeSelected(value);
        }
    }
}
