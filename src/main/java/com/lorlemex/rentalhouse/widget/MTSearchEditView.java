/*
 * A search bar made of an EditText and a clear icon. The icon is visible only when the trimmed
 * text is non-empty. Pressing the keyboard's search action passes the trimmed text to
 * SearchEventListener.onSearch and hides the keyboard, and tapping the icon empties the field and
 * calls onClear. init inflates the layout and wires these listeners, and it must run before any
 * setter, since they all use searchEdit.
 */
package com.lorlemex.rentalhouse.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.R;

public class MTSearchEditView extends LinearLayout implements View.OnClickListener {
    public ImageView clearButton;
    public EditText searchEdit;
    /**
     * Optional. When it is null, the search action neither reports the text nor hides the
     * keyboard.
     */
    public SearchEventListener eventListener;
    public MTSearchEditView(Context context) {
        super(context);
        init(context);
    }

    public MTSearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MTSearchEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_edit, this);
        clearButton = (ImageView) findViewById(R.id.close);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Text made only of spaces counts as empty, so the clear icon stays hidden.
                if(arg0.toString().trim().equals("")) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //判断是否点击了搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH ){

                    //发出搜索事件
                    if(eventListener != null) {
                        eventListener.onSearch(searchEdit.getText().toString().trim());
                        // The cast requires the view's context to be an Activity, and the keyboard
                        // is hidden only when a listener is set.
                        PushUtils.hideKeyboard((Activity) context);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        clearButton.setOnClickListener(this);
    }

    public void setEventListener(SearchEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onClick(View v) {
        if(v == clearButton) {
            // Setting empty text fires afterTextChanged, which hides the clear icon.
            searchEdit.setText("");
        }
        // onClear is sent for any click that reaches this method, not only clicks on the clear
        // icon.
        if(eventListener != null) {
            eventListener.onClear();
        }
    }

    /**
     * Same effect as setHintText; both set the EditText's hint.
     */
    public void setEditTextHints(String hint) {
        searchEdit.setHint(hint);
    }

    public void setHintText(String hint) {
        searchEdit.setHint(hint);
    }

    public interface SearchEventListener {
        void onSearch(String text);
        void onClear();
    }
}
