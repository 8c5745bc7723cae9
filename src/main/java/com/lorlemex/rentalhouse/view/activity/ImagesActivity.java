/*
 * Shows a column of local pictures (drawable or mipmap ids in the "list" extra), each scaled to
 * the screen width, e.g. the help picture of the home banner. ImageLoadListener sizes each
 * picture from its bitmap and adds it to the container.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorlemex.rentalhouse.R;

import java.util.List;

import app.ui.callback.ImageLoadListener;
import app.ui.feedback.DebouncedClickListener;

public class ImagesActivity extends BaseActivity {

    public List<Integer> imageIds;
    public LinearLayout container;
    public View backButton;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        backButton = findViewById(R.id.images_back);
        container = findViewById(R.id.images_container);
        backButton.setOnClickListener(clickListener);

        imageIds = (List<Integer>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < imageIds.size(); i++) {
            // The listener takes Glide's bitmap drawable, sizes the picture from it and shows the
            // picture through the image loader.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds.get(i));
            new ImageLoadListener(this, i).onReady(new GlideBitmapDrawable(getResources(), bitmap), null);
        }
    }
}
