/*
 * Stand-in for the SpringView pull-to-refresh container (com.liaoinstan.springview.widget), which no
 * registry serves. It holds one content child (from the layout) plus a header and a footer view.
 * Dragging down while the content is at its top calls OnFreshListener.onRefresh(); dragging up
 * while the content is at its end calls onLoadmore() when the footer is enabled. The header or
 * footer stays shown until onFinishFreshAndLoad() ends the refresh/load.
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    /** Called when a drag down (refresh) or a drag up (load more) is released past the threshold. */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** FOLLOW: the content follows the drag; OVERLAP: the header/footer is shown over the content. */
    public enum Type {
        OVERLAP, FOLLOW
    }

    /** Implemented by header/footer views that show the drag state. */
    public interface DragHandler {
        void onDragState(int state);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_WORKING = 2;

    private static final int DIR_NONE = 0;
    private static final int DIR_DOWN = 1;
    private static final int DIR_UP = -1;

    private View header;
    private View footer;
    private OnFreshListener listener;
    private Type type = Type.OVERLAP;
    private boolean enableFooter = true;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private int dragDirection = DIR_NONE;
    private boolean working;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold here is a fixed 60 dp for both directions, whereas the library's
        // SpringView asks the header or footer handler for its own drag limit height.
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        if (header != null) {
            header.setVisibility(View.GONE);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void setFooter(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        if (footer != null) {
            footer.setVisibility(View.GONE);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    /** Ends a running refresh or load: hides the header and footer and puts the content back. */
    public void onFinishFreshAndLoad() {
        // Here the header, footer and content snap back in one step through reset(), whereas the
        // library's SpringView animates them back to rest.
        working = false;
        dragDirection = DIR_NONE;
        reset();
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private boolean canContentScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    private int directionFor(float dy) {
        if (working || Math.abs(dy) <= touchSlop) {
            return DIR_NONE;
        }
        if (dy > 0 && header != null && !canContentScroll(-1)) {
            return DIR_DOWN;
        }
        if (dy < 0 && enableFooter && footer != null && !canContentScroll(1)) {
            return DIR_UP;
        }
        return DIR_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = DIR_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragDirection = directionFor(ev.getY() - downY);
                return dragDirection != DIR_NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = DIR_NONE;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragDirection == DIR_NONE) {
                    dragDirection = directionFor(dy);
                }
                if (dragDirection != DIR_NONE) {
                    drag(dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dy = ev.getY() - downY;
                int direction = dragDirection;
                dragDirection = DIR_NONE;
                if (direction != DIR_NONE) {
                    release(direction, ev.getActionMasked() == MotionEvent.ACTION_UP ? dy : 0);
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean pastThreshold(int direction, float dy) {
        return direction == DIR_DOWN ? dy >= threshold : -dy >= threshold;
    }

    private void drag(float dy) {
        View shown = dragDirection == DIR_DOWN ? header : footer;
        if (dragDirection == DIR_DOWN && dy < 0 || dragDirection == DIR_UP && dy > 0) {
            dy = 0;
        }
        shown.setVisibility(View.VISIBLE);
        notifyState(shown, pastThreshold(dragDirection, dy) ? STATE_READY : STATE_IDLE);
        View content = getContentView();
        if (content != null && type == Type.FOLLOW) {
            content.setTranslationY(dy / 2);
        }
    }

    private void release(int direction, float dy) {
        if (!pastThreshold(direction, dy) || listener == null) {
            reset();
            return;
        }
        working = true;
        View shown = direction == DIR_DOWN ? header : footer;
        shown.setVisibility(View.VISIBLE);
        notifyState(shown, STATE_WORKING);
        View content = getContentView();
        if (content != null) {
            int size = shown.getHeight();
            content.setTranslationY(type == Type.FOLLOW ? (direction == DIR_DOWN ? size : -size) : 0);
        }
        if (direction == DIR_DOWN) {
            listener.onRefresh();
        } else {
            listener.onLoadmore();
        }
    }

    private void reset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(0);
        }
        if (header != null) {
            notifyState(header, STATE_IDLE);
            header.setVisibility(View.GONE);
        }
        if (footer != null) {
            notifyState(footer, STATE_IDLE);
            footer.setVisibility(View.GONE);
        }
    }

    private static void notifyState(View view, int state) {
        if (view instanceof DragHandler) {
            ((DragHandler) view).onDragState(state);
        }
    }
}
