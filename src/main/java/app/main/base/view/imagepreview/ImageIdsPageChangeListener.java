/*
 * Keeps the "n/total" title of ImageIdsPreviewActivity in step with the page the pager shows.
 */
package app.main.base.view.imagepreview;

import androidx.viewpager.widget.ViewPager;

import com.lorlemex.rentalhouse.view.imagepreview.ImageIdsPreviewActivity;

public class ImageIdsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final ImageIdsPreviewActivity activity;

    public ImageIdsPageChangeListener(ImageIdsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updatePageNumber(position);
    }
}
