package com.lorlemex.rentalhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorlemex.rentalhouse.bean.resp.PointRecordsListItemResp;
import com.lorlemex.rentalhouse.view.activity.IntegralDetailActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30 points detail: the user centre's points row opens the point records, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() {
        TestSupport.useServer();
        TestSupport.login("13800000002");
    }

    /** A finger drag on the pull container: down (dy > 0) refreshes, up loads the next page. */
    private static void pull(View spring, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 100 : 3000;
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y + dy / 2, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, y + dy, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, y + dy, 0));
        TestSupport.settle();
    }

    private static int distinct(IntegralDetailActivity points) {
        Set<String> ids = new HashSet<>();
        for (PointRecordsListItemResp record : points.records) {
            ids.add(record.getId());
        }
        return ids.size();
    }

    @Test
    public void pointsRowOpensTheRecordsPageByPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_user).performClick();
        TestSupport.settle();
        String shown = main.userCenterFragment.pointText.getText().toString();
        main.userCenterFragment.pointLayout.performClick();
        Intent started = TestSupport.nextStarted(main);
        assertEquals(IntegralDetailActivity.class.getName(), started.getComponent().getClassName());

        IntegralDetailActivity points = Robolectric.buildActivity(IntegralDetailActivity.class, started).setup().get();
        TestSupport.settle();
        assertEquals(shown, points.pointText.getText().toString());
        assertEquals(10, points.records.size());
        PointRecordsListItemResp first = points.records.get(0);
        assertTrue(first.getPoint() > 0);
        assertEquals(first.getTitle(), TestSupport.texts(points.recyclerView.getChildAt(0)).get(0));
        assertEquals("+" + first.getPoint(), TestSupport.texts(points.recyclerView.getChildAt(0)).get(2));

        points.recyclerView.scrollToPosition(9);
        TestSupport.settle();
        pull(points.springView, -1500);
        int all = points.records.size();
        assertTrue(all > 10);
        assertEquals(all, distinct(points));
        assertEquals(all, points.adapter.getItemCount());

        pull(points.springView, -1500);
        assertEquals(all, points.records.size());

        points.recyclerView.scrollToPosition(0);
        TestSupport.settle();
        pull(points.springView, 1500);
        assertEquals(10, points.records.size());
    }
}
