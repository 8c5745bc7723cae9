/*
 * Removes one attachment from the enrollment contract screen: it drops the URL's entry from
 * localPathMap, removes the URL from attachmentUrls and redraws the image list.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;

public class EnrollmentContractRemoveClickListener extends DebouncedClickListener {
    private final EnrollmentContractActivity.ImageAdapter.ImageViewHolder adapterHolder;
    private final int position;

    public EnrollmentContractRemoveClickListener(final EnrollmentContractActivity.ImageAdapter.ImageViewHolder adapterHolder, final int position) {
        this.adapterHolder = adapterHolder;
        this.position = position;
    }

    @Override
    public void onSingleClick(final View v) {
        // The map entry must go first because its key is read from attachmentUrls at position;
        // removing the list item first would look up the next URL, or fail at the end of the list.
        adapterHolder.adapter.activity.localPathMap.remove(adapterHolder.adapter.activity.attachmentUrls.get(position));
        adapterHolder.adapter.activity.attachmentUrls.remove(position);
        adapterHolder.adapter.notifyDataSetChanged();
    }
}
