/*
 * Opens the image preview for TenantEnrollmentActivity, starting at the tapped image.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

/**
 * 图片预览点击监听器4
 */
public class TenantEnrollmentPreviewClickListener extends DebouncedClickListener {
    public final TenantEnrollmentActivity.PhotoAdapter.PhotoViewHolder adapter;
    public final int position;

    public TenantEnrollmentPreviewClickListener(TenantEnrollmentActivity.PhotoAdapter.PhotoViewHolder adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        // The whole uploadedUrls list is passed together with position, which was captured when this
        // listener was created at bind time.
        ImagesPreviewActivity.start(adapter.adapter.activity, adapter.adapter.activity.uploadedUrls, position);
    }
}
