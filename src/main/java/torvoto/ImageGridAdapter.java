/*
 * Grid adapter for picking album images. Each cell shows a thumbnail, a check mask and the image's
 * 1-based rank in the selection. Tapping the check corner toggles the selection, up to maxCount,
 * and updates the counter TextView. Tapping elsewhere opens PreviewActivity with all paths, the
 * selected paths and the tapped position. Thumbnails load only while the list is idle or being
 * dragged, and the base class loads the visible cells through bindItem when a fling ends. The
 * holders index into images by their stored position and change selectedImages directly.
 */
package torvoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.imageselector.entity.AlbumImage;
import com.lorlemex.rentalhouse.widget.imageselector.preview.PreviewActivity;

import app.ui.feedback.ToastUtil;
import app.util.ViewUtils;
import image.load.ImageLoader;
import image.load.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends ScrollAwareAdapter<ImageGridAdapter.ImageViewHolder> {

    public ImageLoader imageLoader;
    public ImageOptions requestOptions;

    public TextView countView;
    public int maxCount;
    public String countFormat;
    public String emptyText;

    public List<AlbumImage> images;    //当前展示的图片
    public List<AlbumImage> selectedImages;    //已被选择的图片

    public ImageGridAdapter(Activity activity, TextView textView, int maxCount) {
        images = new ArrayList<>();
        selectedImages = new ArrayList<>();
        ImageOptions options = new ImageOptions();
        options.placeholderResId = R.drawable.image_placeholder;
        options.errorResId = R.drawable.image_placeholder;
        options.emptyResId = R.drawable.image_placeholder;
        // ALL keeps both the original and the resized image in Glide's disk cache, so scrolling
        // back reads the thumbnail from disk.
        options.diskCacheStrategy = DiskCacheStrategy.ALL;
        requestOptions = options;
        imageLoader = new ImageLoader(Glide.with(activity), activity);

        countView = textView;
        this.maxCount = maxCount;
        Resources resources = activity.getResources();
        countFormat = resources.getString(R.string.image_picker_finish_format);
        emptyText = resources.getString(R.string.image_picker_finish);
    }

    @Override
    public void bindItem(ImageViewHolder holder, int position) {
        // The position argument is ignored, and showImage uses holder.position from the last bind,
        // so the load runs even for a cell first bound during a fling.
        holder.showImage(false);
    }

    /**
     * The counter follows the selection size. With 0 selected it shows emptyText and is disabled;
     * with 3 selected it shows countFormat formatted with 3 and is enabled.
     */
    public final void updateCount() {
        int count = selectedImages.size();
        if (count > 0) {
            countView.setText(String.format(countFormat, count));
        } else {
            countView.setText(emptyText);
        }
        countView.setEnabled(count > 0);
    }

    /**
     * Null lists become empty ones, and the given lists are kept as they are, not copied.
     * Selection taps therefore change the caller's selectedImages list. This method does not
     * notify the adapter itself.
     */
    public void setData(List<AlbumImage> images, List<AlbumImage> selectedImages) {
        if (images == null) {
            images = new ArrayList<>();
        }
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        this.images = images;
        this.selectedImages = selectedImages;
        updateCount();
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Stored so that the holder's click handling and showImage use the position from the last
        // bind.
        holder.position = position;
        if (holder.isSelected()) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkIcon.setBackgroundResource(R.drawable.image_selected);
            holder.indexText.setVisibility(View.VISIBLE);
            AlbumImage image = images.get(holder.position);
            // The rank is the place in selection order, counted from 1, so the third image picked
            // shows 3 even if it sits first in the grid. indexOf matches through
            // AlbumImage.equals.
            holder.indexText.setText(String.valueOf(selectedImages.indexOf(image) + 1));
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.checkIcon.setBackgroundResource(R.drawable.image_unselected);
            holder.indexText.setVisibility(View.GONE);
        }

        //无滚动或者弱滚动的情况下显示图片
        boolean needShow = (scrollState == RecyclerView.SCROLL_STATE_IDLE) || (scrollState == RecyclerView.SCROLL_STATE_DRAGGING);
        // cancelLoad is true only while the list is SETTLING after a fling. The cell then shows
        // the placeholder, and bindItem loads the real thumbnail once the list goes idle.
        holder.showImage(!needShow);
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ImageViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending load, so a late result cannot land in a holder that now shows
        // another image.
        Glide.clear(holder.imageView);
        holder.imageView.setImageDrawable(null);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;
        public ImageView imageView;
        public View checkView;
        public FrameLayout checkContainer;
        public ImageView checkIcon;
        public TextView indexText;

        public ImageViewHolder(View inflate) {
            super(inflate);
            imageView = itemView.findViewById(R.id.image_item);
            checkView = itemView.findViewById(R.id.check_mask);
            checkContainer = itemView.findViewById(R.id.container_check);
            checkIcon = itemView.findViewById(R.id.icon_check);
            indexText = itemView.findViewById(R.id.text_item_index);
            checkContainer.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public boolean isSelected() {
            AlbumImage image = images.get(position);
            // Membership uses equals, so an AlbumImage equal to a selected one counts as selected.
            return selectedImages.indexOf(image) >= 0;
        }

        public void showImage(boolean cancelLoad) {
            if (cancelLoad) {
                imageView.setImageResource(R.drawable.image_placeholder);
            } else {
                AlbumImage image = images.get(position);
                imageLoader.display(image.path, imageView, requestOptions, null);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == checkContainer) {
                if (isSelected()) {
                    selectedImages.remove(images.get(position));
                    // Every cell is rebound, not only this one, because removing an image shifts
                    // the rank shown on every image selected after it.
                    notifyDataSetChanged();
                    updateCount();
                } else {
                    // With maxCount 9 and 9 images selected, the tap only shows the limit toast
                    // and changes nothing.
                    if (selectedImages.size() >= maxCount) {
                        String tips = ViewUtils.concat("最多", maxCount, "张");
                        ToastUtil.showToastWithIcon(v.getContext(), tips, null, Toast.LENGTH_SHORT, 1);
                        return;
                    }
                    selectedImages.add(images.get(position));
                    notifyDataSetChanged();
                    updateCount();
                }
            } else if (v == itemView) {
                // The item's context must be an Activity, since the preview is started for a
                // result.
                Activity activity = (Activity) itemView.getContext();
                ArrayList<String> pathList = new ArrayList<>();
                for (AlbumImage image : images) {
                    pathList.add(image.path);
                }
                ArrayList<String> selectList = new ArrayList<>();
                for (AlbumImage image : selectedImages) {
                    selectList.add(image.path);
                }
                Intent intent = new Intent(activity, PreviewActivity.class);
                intent.putExtra("path_list", pathList);
                intent.putExtra("select_list", selectList);
                intent.putExtra("max_count", maxCount);
                intent.putExtra("init_pos", position);
                // The result comes back to this activity's onActivityResult under request code
                // 3022. The preview receives plain path lists, not AlbumImage objects.
                activity.startActivityForResult(intent, 3022);
                // Opens the preview with the preview_enter animation, and 0 gives the grid no exit
                // animation.
                activity.overridePendingTransition(R.anim.preview_enter, 0);
            }
        }
    }
}
