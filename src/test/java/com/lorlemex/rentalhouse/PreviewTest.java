/*
 * Tests the full-screen image preview, a pager of pages that each hold a PinchImageView. It is
 * opened from a repair photo list, from file paths or URLs, and from resource ids. page finds a
 * page by its image path among the fragment manager's fragments. shown unwraps a
 * TransitionDrawable to its second layer, so tests see the final picture rather than the fade. tap
 * and doubleTap send raw MotionEvents timed from uptimeMillis, so the gesture handling sees one
 * tap, or two taps 100 ms apart, without real delay.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorlemex.rentalhouse.view.activity.AddWorkActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImageIdsPreviewActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;
import com.lorlemex.rentalhouse.widget.PinchImageView;

import imagepreview.IndexPreviewFragment;
import imagepreview.PreviewFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Full-screen image preview (pager of pinch-zoom pages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    @Before
    public void setUp() {
        login("13800000002");
    }

    /** The page showing the path. */
    private static PreviewFragment page(ImagesPreviewActivity activity, String path) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Every fragment is cast to PreviewFragment, so the manager must hold only preview
            // pages.
            if (path.equals(((PreviewFragment) f).imagePath)) {
                return (PreviewFragment) f;
            }
        }
        throw new AssertionError("no page " + path);
    }

    /** The picture the view shows once loading has ended (the last layer of a cross-fade). */
    private static Drawable shown(PinchImageView view) {
        Drawable d = view.getDrawable();
        // Layer 1 is the incoming picture of the cross-fade. Any other drawable is returned as it
        // is.
        return d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
    }

    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        // The event uses meta state 0 and is recycled once dispatched, returning it to
        // MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger tap at (x, y); the tap counts once the double-tap wait is over. */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        // The up follows the down by 50 ms, short enough to count as a tap rather than a press.
        touch(view, MotionEvent.ACTION_UP, t, t + 50, x, y);
    }

    private static void doubleTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(view, MotionEvent.ACTION_UP, t, t + 30, x, y);
        // The second down comes 100 ms after the first, inside the double-tap window, and each tap
        // lasts 30 ms.
        touch(view, MotionEvent.ACTION_DOWN, t + 100, t + 100, x, y);
        touch(view, MotionEvent.ACTION_UP, t + 100, t + 130, x, y);
    }

    @Test
    public void repairPhotoOpensFullScreenAndTapCloses() throws Exception {
        AddWorkActivity work = Robolectric.buildActivity(AddWorkActivity.class).setup().get();
        // The picker result is fed straight into onActivityResult as two 64×48 JPEGs made by jpeg.
        work.onActivityResult(3024, Activity.RESULT_OK, new Intent().putExtra("selected_paths",
                new ArrayList<>(Arrays.asList(jpeg("p1.jpg", 64, 48), jpeg("p2.jpg", 64, 48)))));
        waitFor(() -> work.photoPaths.size() == 2);
        // Tapping the second photo opens the preview at it, so the title reads 2/2.
        click(cell(work.photoList, 1).findViewById(R.id.img_photo));

        Intent intent = opened(work, ImagesPreviewActivity.class);
        assertEquals(work.photoPaths, intent.getStringArrayListExtra("path_list"));
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class, intent).setup().get();
        assertEquals("2/2", preview.titleView.getText().toString());
        PreviewFragment second = page(preview, work.photoPaths.get(1));
        // the uploaded picture comes back from the server
        waitFor(() -> shown(second.pinchImage) instanceof GlideBitmapDrawable);
        assertFalse(second.loadFailed);
        preview.viewPager.setCurrentItem(0);
        assertEquals("1/2", preview.titleView.getText().toString());

        PinchImageView image = page(preview, work.photoPaths.get(0)).pinchImage;
        // A single tap does not close the preview at once. Only after 400 ms of looper time, past
        // the double-tap wait, does it finish.
        tap(image, image.getWidth() / 2f, image.getHeight() / 2f);
        assertFalse(preview.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void missingPictureShowsTheMaskAndRetries() {
        // A URL on the server's port for a file that does not exist, so the load fails.
        String missing = "http://127.0.0.1:" + server.port() + "/files/none.jpg";
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class,
                new Intent().putExtra("path_list", new ArrayList<>(Arrays.asList(missing)))).setup().get();
        PreviewFragment page = page(preview, missing);
        waitFor(() -> page.loadFailed);
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        // Clicking the error mask hides it and retries. The retry fails again, the mask returns,
        // and the preview stays open.
        click(page.errorView);
        assertEquals(View.GONE, page.errorView.getVisibility());
        waitFor(() -> page.loadFailed && page.errorView.getVisibility() == View.VISIBLE);
        assertFalse(preview.isFinishing());
    }

    @Test
    public void zoomedPicturePansBeforeThePagerPages() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(jpeg("z1.jpg", 64, 48), jpeg("z2.jpg", 64, 48)));
        ImagesPreviewActivity preview = Robolectric.buildActivity(ImagesPreviewActivity.class,
                new Intent().putExtra("path_list", paths)).setup().get();
        PinchImageView image = page(preview, paths.get(0)).pinchImage;
        // the picture itself, after its 0.1-size thumbnail (each new picture resets the zoom)
        waitFor(() -> shown(image) instanceof GlideBitmapDrawable && shown(image).getIntrinsicWidth() > 32);
        settle();
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        // At scale 1 the picture cannot scroll either way, so a horizontal drag goes to the pager.
        assertFalse(preview.viewPager.canScroll(image, false, -10, (int) x, (int) y));

        // A double tap zooms to 2×. The picture can then scroll both ways, keeping drags from the
        // pager.
        doubleTap(image, x, y);
        assertEquals(2f, image.getCurrentScale(), 0.01f);
        assertTrue(preview.viewPager.canScroll(image, false, 10, (int) x, (int) y));
        assertTrue(preview.viewPager.canScroll(image, false, -10, (int) x, (int) y));
        // dragged to its left edge: a further drag to the right pages
        long t = SystemClock.uptimeMillis();
        // Dragging right from x 10 to 400 pans to the picture's left edge. It can then scroll only
        // the other way, so a further right drag pages.
        touch(image, MotionEvent.ACTION_DOWN, t, t, 10, y);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 20, 200, y);
        touch(image, MotionEvent.ACTION_MOVE, t, t + 40, 400, y);
        touch(image, MotionEvent.ACTION_UP, t, t + 60, 400, y);
        assertFalse(preview.viewPager.canScroll(image, false, 10, (int) x, (int) y));
        assertTrue(preview.viewPager.canScroll(image, false, -10, (int) x, (int) y));

        // Advancing the looper lets pending tap timers run out before the next double tap, which
        // zooms back to 1×.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        doubleTap(image, x, y);
        assertEquals(1f, image.getCurrentScale(), 0.01f);
        assertFalse(preview.viewPager.canScroll(image, false, -10, (int) x, (int) y));
        assertFalse(preview.isFinishing());
    }

    @Test
    public void resourcePicturesPreviewTheSameWay() {
        // Two drawable ids, opened at position 1, so the title starts at 2/2.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(R.drawable.preview_image_placeholder, R.drawable.image_placeholder));
        ImageIdsPreviewActivity preview = Robolectric.buildActivity(ImageIdsPreviewActivity.class,
                new Intent().putIntegerArrayListExtra("path_list", ids).putExtra("init_pos", 1)).setup().get();
        assertEquals("2/2", preview.titleView.getText().toString());
        preview.viewPager.setCurrentItem(0);
        assertEquals("1/2", preview.titleView.getText().toString());
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            // imageIndex holds the resource id, so the page for the first id is found and its
            // picture clicked, which finishes the preview at once.
            if (((IndexPreviewFragment) f).imageIndex == ids.get(0)) {
                click(((IndexPreviewFragment) f).pinchImage);
            }
        }
        assertTrue(preview.isFinishing());
    }
}
