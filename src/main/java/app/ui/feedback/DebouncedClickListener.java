/*
 * Filters rapid taps: onClick passes a tap to onSingleClick only when at least 400 ms have passed
 * since the tap before it.
 */
package app.ui.feedback;

import android.view.View;

/**
 * 防抖动点击监听器基类，防止用户重复点击
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        long lastTime = lastClickTime;
        // 每次点击都会刷新时间，连续点击时持续被拦截
        lastClickTime = System.currentTimeMillis();
        // Ignored taps still move lastClickTime, so taps at t, t+300 and t+600 ms fire only the
        // first, because each gap is 300 ms.
        if (lastClickTime - lastTime >= 400) {
            onSingleClick(v);
        }
    }

    /**
     * 子类实现此方法处理单次点击
     */
    public abstract void onSingleClick(View v);
}
