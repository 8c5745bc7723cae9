/*
 * Banner adapter that shows each advert as a full-size, center-cropped image. The library's
 * untyped onCreateHolder and onBindView hooks cast their arguments and pass them to createHolder
 * and bindAdvert. An advert with no picture URL gets a default drawable, and every bind attaches
 * an AdvertClickListener for that advert. The context passed in is kept because the click listener
 * later casts it to an activity.
 */
package app.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListItemResp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import image.load.ImageLoader;

public class AdvertBannerAdapter extends BannerAdapter {
    public Context context;
    public AdvertBannerAdapter(Context context, List<AdvertsListItemResp> mDatas) {
        super(mDatas);
        this.context = context;
    }

    public class AdvertViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public AdvertViewHolder(ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }

    /**
     * The ImageView itself is the item view, with no wrapping layout, and it fills the parent in
     * both directions.
     */
    public AdvertViewHolder createHolder(@NonNull ViewGroup parent) {

        ImageView imageView = new ImageView(parent.getContext());

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return new AdvertViewHolder(imageView);
    }

    public void bindAdvert(@NonNull AdvertViewHolder holder, AdvertsListItemResp advert) {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the default image.
        if (!TextUtils.isEmpty(advert.getPicUrl())) {
            ImageLoader.fromView(holder.imageView).display(advert.getPicUrl(), holder.imageView, ImageLoader.defaultOptions, null);
        } else {
            ImageLoader.fromView(holder.imageView).displayResource(R.drawable.ic_advert_default, holder.imageView, ImageLoader.defaultOptions);
        }

        // Rebinding replaces the listener, so a reused view always opens the advert it is
        // currently showing.
        holder.imageView.setOnClickListener(new AdvertClickListener(this, advert));

    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // These casts hold only if every data item in the list is an AdvertsListItemResp.
        bindAdvert((AdvertViewHolder)holder, (AdvertsListItemResp)data);
    }
}
