/*
 * Mutable settings for one image load: the drawables for the placeholder, empty and error states,
 * GIF looping, and Glide's disk cache strategy. The no-argument constructor keeps the field
 * defaults.
 */
package image.load;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlemex.rentalhouse.R;

public class ImageOptions {
    public int placeholderResId = R.drawable.preview_image_placeholder;
    public int emptyResId = R.drawable.preview_image_placeholder;
    public int errorResId = R.drawable.preview_image_placeholder;

    /**
     * 是否循环播放gif
     */
    public boolean loopGif = false;

    /**
     * 磁盘缓存策略
     */
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;

    public ImageOptions() {}

    public ImageOptions(int placeholderResId, int emptyResId, int errorResId) {
        this.placeholderResId = placeholderResId;
        this.emptyResId = emptyResId;
        this.errorResId = errorResId;
    }
}
