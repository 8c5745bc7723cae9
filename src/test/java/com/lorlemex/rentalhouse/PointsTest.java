/*
 * Opens the user tab of the main screen as 13800000002 and follows its points row into
 * IntegralDetailActivity. The test checks that the total shown carries over and that records
 * arrive ten to a page. distinct counts unique record ids, so after a load-more it shows the
 * second page added new records and no repeats.
 */
package com.lorlemex.rentalhouse;

import static com.lorlemex.rentalhouse.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Points detail: the user centre's points row opens the point records, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() {
        login("13800000002");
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
        // The user tab must be shown and settled before userCenterFragment's points text is read.
        click(main.findViewById(R.id.menu_user));
        settle();
        String shown = main.userCenterFragment.pointText.getText().toString();
        click(main.userCenterFragment.pointLayout);
        IntegralDetailActivity points = next(main, IntegralDetailActivity.class);
        assertEquals(shown, points.pointText.getText().toString());
        assertEquals(10, points.records.size());
        PointRecordsListItemResp first = points.records.get(0);
        assertTrue(first.getPoint() > 0);
        assertEquals(first.getTitle(), texts(points.recyclerView.getChildAt(0)).get(0));
        // A row shows the title first and the points third with a plus sign, so 20 points would
        // read +20.
        assertEquals("+" + first.getPoint(), texts(points.recyclerView.getChildAt(0)).get(2));

        loadMore(points.springView, points.recyclerView);
        int all = points.records.size();
        assertTrue(all > 10);
        assertEquals(all, distinct(points));
        // The adapter reports exactly as many rows as records holds.
        assertEquals(all, points.adapter.getItemCount());

        // A further load-more past the last page adds nothing.
        loadMore(points.springView, points.recyclerView);
        assertEquals(all, points.records.size());

        // Scrolled back to the top so the downward pull refreshes to the first page of ten.
        points.recyclerView.scrollToPosition(0);
        settle();
        pull(points.springView, 1500);
        assertEquals(10, points.records.size());
    }
}
