/*
 * Wraps another type-selected listener for the daily-rental screen. It forwards the chosen content
 * to the wrapped listener first and then dismisses the activity's typePopup, so one selection both
 * applies the choice and closes the popup.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;

public class AddDalyRentalPickerListener implements AddDalyRentalActivity.OnTypeSelectedListener
{
    public final AddDalyRentalActivity activity;
    public final AddDalyRentalActivity.OnTypeSelectedListener listener;
    public AddDalyRentalPickerListener(AddDalyRentalActivity activity, AddDalyRentalActivity.OnTypeSelectedListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onTypeSelected(String content)
    {
        this.listener.onTypeSelected(content);
        this.activity.typePopup.dismiss();
    }
}
