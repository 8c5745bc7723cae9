/*
 * Stand-in for SpringView's DefaultFooter (com.liaoinstan.springview.container): the view shown
 * below the content while it is pulled up at its end. It is laid out like DefaultHeader and shows
 * a line of text for the drag state.
 */
package com.liaoinstan.springview.container;

import android.content.Context;

import com.liaoinstan.springview.widget.SpringView;

public class DefaultFooter extends DefaultHeader {

    public DefaultFooter(Context context) {
        super(context);
    }

    @Override
    public void onDragState(int state) {
        switch (state) {
            case SpringView.STATE_READY:
                textView.setText("松开加载更多");
                break;
            case SpringView.STATE_WORKING:
                textView.setText("正在加载");
                break;
            default:
                textView.setText("上拉加载更多");
                break;
        }
    }
}
