/*
 * Lets the user write a text report of one of four kinds, attach up to nine images and send it to
 * the server. onCreate reads the kind from the intent extra "type", sets the titles for it and
 * routes all four buttons through one debounced listener. Picked or photographed images go through
 * uploadFile, which compresses each one into the external cache, uploads it as Base64 and, on
 * success, appends the returned URL to photoPaths and records its local source in uploadedPathMap.
 * photoPaths is the list shared by the adapter, which shows it, and the submit branch, which sends
 * it with the trimmed text.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;
import app.ui.callback.AddQuestionSubmitCallback;
import app.ui.callback.DeleteImageClickListener;
import app.ui.callback.AddQuestionPreviewClickListener;
import app.ui.feedback.DebouncedClickListener;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import net.ellazo.ApiService;
import image.load.ImageLoader;
import app.util.ViewUtils;

import com.lorlemex.rentalhouse.bean.req.AddQuestionReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddQuestionActivity extends BaseActivity {


    /**
     * Report kind read from the intent. onCreate keeps the screen open only for 1 to 4, and the
     * value goes into the submit request unchanged.
     */
    public int type;
    public static final int DEFAULT_TYPE = 0;
    public View backButton;
    public TextView titleView;
    public TextView subtitleView;
    public RecyclerView photoList;
    public QuestionPhotoAdapter photoAdapter;
    public EditText contentEdit;
    public View submitButton;
    public View closeButton;
    public View addButton;
    // Uploaded image URL -> local file path it was uploaded from
    public HashMap<String, String> uploadedPathMap = new HashMap();
    /**
     * Subscriber of the most recent submit; it is also added to the inherited eventSubscriptions.
     */
    public LoadingSubscriber submitCallback;
    /**
     * Holds only the latest upload's subscriber; earlier uploads may still be running and stay
     * listed in eventSubscriptions.
     */
    public LoadingSubscriber uploadCallback;

    /**
     * One listener serves all four buttons and picks the branch by view identity, so a click on
     * any other view does nothing.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == submitButton) {
                AddQuestionReq req = new AddQuestionReq();
                // The text must be non-null, non-empty and not only whitespace; input of just
                // spaces shows the toast and sends nothing. Images are optional, so an empty
                // photoPaths is sent as is.
                if (contentEdit.getText() != null && !ViewUtils.isEmptyText(contentEdit) &&
                        !ViewUtils.isBlankText(contentEdit)) {
                    req.setContent(contentEdit.getText().toString().trim());
                    req.setType(type);
                    // photoPaths holds the URLs returned by uploads, not local file paths.
                    req.setPics(photoPaths);
                    Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createSecurityManagement(req);

                    AddQuestionSubmitCallback subscriber = new AddQuestionSubmitCallback(AddQuestionActivity.this,
                            AddQuestionActivity.this, true);
                    ServiceFactory.execute(call, subscriber);
                    submitCallback = subscriber;
                    eventSubscriptions.add(subscriber);
                } else {
                    Toast.makeText(AddQuestionActivity.this, "请添加描述", Toast.LENGTH_SHORT).show();
                }
            } else if (v == closeButton) {
                finish();
            } else if (v == addButton) {
                // The limit of nine counts only finished uploads. Uploads still in flight are not
                // counted here, but onSuccess checks the cap again.
                if (photoPaths.size() < 9) {
                    // The local source paths of images already uploaded are passed to the picker.
                    showPhotoPicker(9, null, getUploadedPaths(), false);
                } else {
                    Toast.makeText(AddQuestionActivity.this, "最多9张", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);

        // A missing extra gives the default 0, which, like any value outside 1 to 4, closes the
        // screen before any view is bound.
        type = getIntent().getIntExtra("type", DEFAULT_TYPE);
        if (type >= 1 && type <= 4) {
            backButton = findViewById(R.id.back);
            titleView = (TextView) findViewById(R.id.title);
            subtitleView = (TextView) findViewById(R.id.subtitle);
            LinearLayout layout = (LinearLayout) findViewById(R.id.photo_container);
            photoList = (RecyclerView) findViewById(R.id.photo_list);
            submitButton = findViewById(R.id.btn_commit);
            closeButton = findViewById(R.id.close);
            contentEdit = (EditText) findViewById(R.id.txt_content);
            addButton = findViewById(R.id.add);

            ViewUtils.setupLayoutManager(3, 1, photoList);
            photoList.setItemAnimator(new DefaultItemAnimator());
            photoAdapter = new QuestionPhotoAdapter();
            photoList.setAdapter(photoAdapter);

            if (type == 1) {
                titleView.setText("治安线索");
                subtitleView.setText("治安线索");
            } else if (type == 2) {
                titleView.setText("投诉建议");
                subtitleView.setText("投诉建议");
            } else if (type == 3) {
                titleView.setText("问题反馈");
                subtitleView.setText("问题反馈");
            } else if (type == 4) {
                titleView.setText("警民互动");
                subtitleView.setText("警民互动");
            }

            backButton.setOnClickListener(clickListener);
            submitButton.setOnClickListener(clickListener);
            closeButton.setOnClickListener(clickListener);
            addButton.setOnClickListener(clickListener);
        } else {
            finish();
        }
    }

    @Override
    public void onImagesSelected(ArrayList<String> selectedPaths) {
        // A selection that matches the local source of an image already uploaded is skipped. For
        // example, after A has succeeded, choosing A and B uploads only B. A path that is still
        // uploading is not in the map yet, so it is not filtered.
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (!getUploadedPaths().contains(selectedPaths.get(i))) {
                uploadFile(selectedPaths.get(i));
            }
        }
    }

    @Override
    public void onPhotoTaken(String photoPath) {
        // Camera photos are uploaded without the duplicate check.
        uploadFile(photoPath);
    }

    // Local paths of the images that are already uploaded
    public final ArrayList<String> getUploadedPaths() {
        // Walks photoPaths in order and maps each URL back through uploadedPathMap, leaving out
        // URLs with no recorded source.
        ArrayList<String> uploadedList = new ArrayList<>();
        for (int i = 0; i < photoPaths.size(); i++) {
            String originPath = uploadedPathMap.get(photoPaths.get(i));
            if (!TextUtils.isEmpty(originPath)) {
                uploadedList.add(originPath);
            }
        }
        return uploadedList;
    }

    public final void uploadFile(String path) {
        String[] suffixes = path.split("\\.");
        // A path without a dot has no extension to reuse, so it is dropped without notice. For
        // example, "/x/img.jpg" splits into "/x/img" and "jpg".
        if (suffixes.length < 2) {
            return;
        }
        // The last part after a dot is used as the extension, so "a.b.png" gives "png". The file
        // name is the current time in milliseconds.
        File compressFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + suffixes[suffixes.length - 1]);
        PushUtils.compressImageFile(path, compressFile.getAbsolutePath(), 400);
        // The compressed copy, not the original, is what gets encoded and sent.
        String base64Value = PushUtils.encodeFileBase64(compressFile.getAbsolutePath());
        compressFile.delete();

        ImgUrlReq req = new ImgUrlReq();
        req.setFace(base64Value);
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).uploadFaceUrl(req);
        LoadingSubscriber<String> callback = new LoadingSubscriber<String>(this, true) {

            @Override
            public void onSuccess(String result) {
                String url = result;
                if (!TextUtils.isEmpty(url)) {
                    // The cap is checked again because several uploads can finish after the
                    // button's check; a URL beyond the ninth is discarded without notice.
                    if (photoPaths.size() < 9) {
                        photoPaths.add(url);
                        photoAdapter.notifyDataSetChanged();
                        // This URL-to-path entry is what getUploadedPaths and the duplicate check
                        // in onImagesSelected rely on to recognise the image later.
                        uploadedPathMap.put(url, path);
                    }
                } else {
                    Toast.makeText(AddQuestionActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String message, boolean serverError) {
                Toast.makeText(AddQuestionActivity.this, "上传失败：" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }


        };
        ServiceFactory.execute(call, callback);
        uploadCallback = callback;
        eventSubscriptions.add(callback);


    }

    public class QuestionPhotoAdapter extends RecyclerView.Adapter {
        public final AddQuestionActivity activity = AddQuestionActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_add_work_photo, null);
            return new QuestionPhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            QuestionPhotoViewHolder photoHolder = (QuestionPhotoViewHolder) holder;
            // Each cell loads the uploaded URL at its position in photoPaths.
            ImageLoader.fromView(photoHolder.photoView).display(photoPaths.get(position), photoHolder.photoView, ImageLoader.defaultOptions, null);
            // The listeners capture the bound position and are rebuilt on every bind.
            // notifyDataSetChanged after each add rebinds every cell, so the positions stay
            // current.
            photoHolder.deleteButton.setOnClickListener(new DeleteImageClickListener(photoHolder, position));
            photoHolder.photoView.setOnClickListener(new AddQuestionPreviewClickListener(photoHolder, position));
        }

        @Override
        public int getItemCount() {
            return photoPaths.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes when an earlier item is removed.
            return position;
        }

        public class QuestionPhotoViewHolder extends RecyclerView.ViewHolder {
            public final QuestionPhotoAdapter adapter = QuestionPhotoAdapter.this;

            public CustomRoundAngleImageView photoView;
            public View deleteButton;


            public QuestionPhotoViewHolder(View itemView) {
                super(itemView);
                photoView = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_photo);
                deleteButton = itemView.findViewById(R.id.del);
            }
        }
    }

    /**
     * Uploaded image URLs in display order. They drive the adapter and the submit request and are
     * capped at nine by onSuccess.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
}
