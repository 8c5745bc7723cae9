/*
 * Stand-in for SpringView's DefaultHeader (com.liaoinstan.springview.container): the view shown
 * above the content while it is pulled down. It shows a line of text for the drag state.
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultHeader extends LinearLayout implements com.liaoinstan.springview.widget.SpringView.DragHandler {
    protected final TextView textView;

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        textView = new TextView(context);
        addView(textView);
        onDragState(com.liaoinstan.springview.widget.SpringView.STATE_IDLE);
    }

    @Override
    public void onDragState(int state) {
        switch (state) {
            case com.liaoinstan.springview.widget.SpringView.STATE_READY:
                textView.setText("松开刷新数据");
                break;
            case com.liaoinstan.springview.widget.SpringView.STATE_WORKING:
                textView.setText("正在刷新");
                break;
            default:
                textView.setText("下拉刷新");
                break;
        }
    }
}
