/*
 * Opens the full-screen preview of the uploaded attachments at the tapped image. The activity is
 * reached through holder.adapter, and position is fixed when the listener is built for the row.
 */
package app.userinfo;

import android.view.View;

import app.ui.feedback.DebouncedClickListener;
import com.lorlemex.rentalhouse.view.activity.userinfo.UserInfoActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

// 已上传资料-图片的预览事件
public class ImagePreviewClickListener extends DebouncedClickListener {

    private final int position;
    private final UserInfoActivity.AttachmentAdapter.AttachmentViewHolder holder;

    public ImagePreviewClickListener(UserInfoActivity.AttachmentAdapter.AttachmentViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        UserInfoActivity activity = holder.adapter.activity;
        // The whole attachmentUrls list is passed along with position, so position must be a valid
        // index into that list at click time.
        ImagesPreviewActivity.start(activity, activity.attachmentUrls, position);
    }
}
