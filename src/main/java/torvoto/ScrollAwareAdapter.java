/*
 * Base adapter that tracks the list's scroll state and, when scrolling stops, makes subclasses
 * bind every visible row again through bindItem. Subclasses read scrollState while binding to skip
 * loading during a fling. scrollListener works only after it is added to the RecyclerView.
 */
package torvoto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollAwareAdapter <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;//屏幕滚动状态

    public abstract void bindItem(VH holder, int position);

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        /**
         * 滚动状态改变的回调 当手指触摸拖动的时候newState为1 当惯性滑动的时候newState为2 当没有滚动的时候newState为0
         */
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // Every new state is stored, so the next onBindViewHolder sees the current one.
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //当滚动状态变为空闲时绑定
                for (int index = 0; index < view.getChildCount(); index++) {
                    View child = view.getChildAt(index);
                    VH holder = (VH) view.getChildViewHolder(child);
                    // The position can be NO_POSITION for a child that is being removed;
                    // such a child is skipped.
                    int position = view.getChildAdapterPosition(child);
                    if (position == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    bindItem(holder, position);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
        }
    };
}
