/*
 * Keeps the "n/total" title of ImagesPreviewActivity in step with the page the pager shows.
 */
package app.main.base.view.imagepreview;

import androidx.viewpager.widget.ViewPager;

import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

public class ImagesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final ImagesPreviewActivity activity;

    public ImagesPageChangeListener(ImagesPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updatePageNumber(position);
    }
}
