/*
 * Wraps an option-selected listener for the person list. The selected content goes to the wrapped
 * listener first, and then the activity's popupWindow is dismissed, so one choice both applies and
 * closes the popup.
 */
package app.ui.callback;

import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

public class PersonListPickerListener implements PersonListActivity.OnOptionSelectedListener
{
    public final PersonListActivity activity;
    public final PersonListActivity.OnOptionSelectedListener listener;
    public PersonListPickerListener(PersonListActivity activity, PersonListActivity.OnOptionSelectedListener listener)
    {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onSelected(String content)
    {
        this.listener.onSelected(content);
        this.activity.popupWindow.dismiss();
    }
}
