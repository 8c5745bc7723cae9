/*
 * Refreshes the picker preview's counter, confirm count and select icon for the page the pager
 * shows.
 */
package lib.app.core.widget.album.pager;

import androidx.viewpager.widget.ViewPager;

import com.lorlemex.rentalhouse.widget.imageselector.preview.PreviewActivity;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final PreviewActivity activity;

    public PageChangeListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
    }
}
