/*
 * Lists album folders, each with a cover thumbnail, a name, an image count and a check mark on the
 * folder that is currently chosen. Tapping a row returns that folder as the result of the hosting
 * AlbumFolderActivity and closes it. Covers load only while the list is idle or being dragged.
 * During a fling they show the placeholder, and the base class loads the visible covers through
 * bindItem when scrolling stops.
 */
package torvoto;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.imageselector.AlbumFolderActivity;
import com.lorlemex.rentalhouse.widget.imageselector.entity.AlbumFolder;

import image.load.ImageLoader;
import image.load.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends ScrollAwareAdapter<FolderAdapter.FolderViewHolder> {

    public ImageLoader imageLoader;
    public ImageOptions requestOptions;

    public List<AlbumFolder> folders;
    public AlbumFolder selectedFolder;
    public String countFormat;

    public FolderAdapter(Activity activity, List<AlbumFolder> folders, AlbumFolder selectedFolder) {
        ImageOptions options = new ImageOptions();
        options.placeholderResId = R.drawable.image_placeholder;
        options.errorResId = R.drawable.image_placeholder;
        options.emptyResId = R.drawable.image_placeholder;
        // ALL keeps both the original and the resized cover in Glide's disk cache, so scrolling
        // back reads covers from disk.
        options.diskCacheStrategy = DiskCacheStrategy.ALL;
        requestOptions = options;
        imageLoader = new ImageLoader(Glide.with(activity), activity);

        this.folders = folders;
        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        if (folders == null) {
            this.folders = new ArrayList<>();
        }
        // This can be null, and then no row is checked.
        this.selectedFolder = selectedFolder;
        countFormat = activity.getResources().getString(R.string.image_picker_folder_format);
    }

    @Override
    public void bindItem(FolderViewHolder holder, int position) {
        // The position argument is ignored, and showCover uses holder.position from the last bind.
        holder.showCover(false);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        holder.position = position;
        AlbumFolder folder = folders.get(position);
        holder.nameText.setText(folder.folderName);
        // imageCount is formatted into the image_picker_folder_format string, so a folder of 12
        // images passes 12.
        holder.countText.setText(String.format(countFormat, folder.imageCount));
        // The check uses AlbumFolder.equals, so an equal folder that is a different object is
        // still checked.
        if (folder.equals(selectedFolder)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        //无滚动或者弱滚动的情况下显示图片
        boolean needShow = (scrollState == RecyclerView.SCROLL_STATE_IDLE) || (scrollState == RecyclerView.SCROLL_STATE_DRAGGING);
        // cancelLoad is true only while the list is SETTLING. The cover then stays as the
        // placeholder until bindItem runs on idle.
        holder.showCover(!needShow);
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull FolderViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending cover load, so a late result cannot land in a row that now shows
        // another folder.
        Glide.clear(holder.coverView);
        holder.coverView.setImageDrawable(null);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;
        public ImageView coverView;
        public TextView nameText;
        public TextView countText;
        public View checkView;

        public FolderViewHolder(View inflate) {
            super(inflate);
            coverView = itemView.findViewById(R.id.image_cover);
            nameText = itemView.findViewById(R.id.folder_name_text);
            countText = itemView.findViewById(R.id.image_count_text);
            checkView = itemView.findViewById(R.id.folder_check_view);
            itemView.setOnClickListener(this);
        }

        public void showCover(boolean cancelLoad) {
            if (cancelLoad) {
                coverView.setImageResource(R.drawable.image_placeholder);
            } else {
                AlbumFolder folder = folders.get(position);
                // Only folders with images have a cover to load. For an empty folder, any pending
                // load is cleared first, so a recycled view cannot later show the previous
                // folder's cover.
                if (folder.imageCount > 0) {
                    imageLoader.display(folder.coverImage.path, coverView, requestOptions, null);
                } else {
                    Glide.clear(coverView);
                    coverView.setImageResource(R.drawable.image_placeholder);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                // The row's context must be the AlbumFolderActivity, and any other host would fail
                // this cast.
                AlbumFolderActivity activity = (AlbumFolderActivity) itemView.getContext();
                AlbumFolder folder = folders.get(position);
                // Return the chosen folder to the caller
                Intent intent = new Intent();
                // putExtra requires AlbumFolder to be Serializable or Parcelable, and the caller
                // reads it back under the key current_folder.
                intent.putExtra("current_folder", folder);
                activity.setResult(Activity.RESULT_OK, intent);
                // Finishing right after setResult delivers RESULT_OK and the folder to whoever
                // started this activity for a result.
                activity.finish();
            }
        }
    }
}
