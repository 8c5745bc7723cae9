/*
 * Deletes one picked image from TenantEnrollmentActivity when its delete control is tapped, then
 * refreshes the adapter.
 */
package app.ui.callback;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.TenantEnrollmentActivity;

/**
 * 图片删除点击监听器
 */
public class ImageDeleteClickListener extends DebouncedClickListener {
    public final TenantEnrollmentActivity.PhotoAdapter.PhotoViewHolder adapter;
    public final int position;

    public ImageDeleteClickListener(TenantEnrollmentActivity.PhotoAdapter.PhotoViewHolder adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        // The path at position is fetched and removed from localPathMap first. Removing from
        // uploadedUrls first would shift the list and drop the wrong entry from localPathMap.
        adapter.adapter.activity.localPathMap.remove(adapter.adapter.activity.uploadedUrls.get(position));
        adapter.adapter.activity.uploadedUrls.remove(position);
        adapter.adapter.notifyDataSetChanged();
    }
}
