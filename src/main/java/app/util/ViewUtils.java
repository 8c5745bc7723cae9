/*
 * Small view and text helpers shared by the screens: input checks, string building, paging and
 * list layout.
 */
package app.util;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.bean.resp.RefundDetailResp;

import java.util.List;

public class ViewUtils {

    public static boolean isEmptyText(TextView view) {
        return view.getText() == null || view.getText().length() == 0;
    }

    /** True when the text is only white space (or empty). */
    public static boolean isBlankText(TextView view) {
        return view.getText() == null || view.getText().toString().trim().isEmpty();
    }

    public static String textOf(TextView view) {
        return view.getText().toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** The current time in milliseconds followed by suffix, e.g. the time stamp that signs an SMS request. */
    public static String buildString(StringBuilder builder, String suffix) {
        return builder.append(System.currentTimeMillis()).append(suffix).toString();
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void setText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    /** The page to ask for next: size / pageSize + mode (1 on refresh, 2 to page on). */
    public static int pageIndex(List<?> list, int pageSize, int mode) {
        return list.size() / pageSize + mode;
    }

    public static void setupLayoutManager(int spanCount, int orientation, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, orientation));
    }

    public static void showApplyTime(RefundDetailResp detail, TextView view) {
        view.setText(PushUtils.formatDateTimeDotMinute(detail.getCreateTime()));
    }

    public static void showAuditTime(RefundDetailResp detail, TextView view) {
        view.setText(PushUtils.formatDateTimeDotMinute(detail.getAuditTime()));
    }
}
