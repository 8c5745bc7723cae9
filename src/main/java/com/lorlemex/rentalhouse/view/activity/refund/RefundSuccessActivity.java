/*
 * Confirmation screen with no data of its own. Both the back arrow and the done button simply
 * finish the activity, returning to whatever screen started it.
 */
package com.lorlemex.rentalhouse.view.activity.refund;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.feedback.DebouncedClickListener;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;

public class RefundSuccessActivity extends BaseActivity {
    private static final int DEFAULT_FLAG = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    public static final int DEFAULT_STATE = 0;

    public View backButton;
    public TextView doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(DEFAULT_FLAG);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_success);

        backButton = findViewById(R.id.vBack);
        doneButton = findViewById(R.id.done_button);

        backButton.setOnClickListener(onClickListener);
        doneButton.setOnClickListener(onClickListener);
    }

    // event
    public DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Both buttons close the screen the same way; no result is set for the caller.
            if (v == backButton || v == doneButton) {
                finish();
            }
        }
    };
}
