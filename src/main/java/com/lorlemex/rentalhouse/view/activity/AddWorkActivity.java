/*
 * Builds a work order for an estate from an address, a problem description and up to nine uploaded
 * photos, and sends it to the server on submit. The estate id and name come from the intent extras
 * "id" and "name", and the name pre-fills the address field. Picked or photographed images are
 * compressed into the external cache and uploaded as Base64. Each returned URL is appended to
 * photoPaths and mapped back to its local file in uploadedPathMap. photoPaths drives both the
 * photo grid adapter and the submitted request.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.push.util.PushUtils;
import app.ui.callback.AddWorkSubmitCallback;
import app.ui.callback.AddWorkRemoveClickListener;
import app.ui.callback.AddWorkPreviewClickListener;
import app.ui.feedback.DebouncedClickListener;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import net.ellazo.ApiService;
import image.load.ImageLoader;
import app.util.ViewUtils;

import com.lorlemex.rentalhouse.bean.req.CreateWorkReq;
import com.lorlemex.rentalhouse.bean.req.ImgUrlReq;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.widget.CustomRoundAngleImageView;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新建工单
 */
public class AddWorkActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Sent with the order; it is null when the intent has no "id" extra.
     */
    public String estateId;
    /**
     * Used only to pre-fill the address field.
     */
    public String estateName;
    public View backButton;
    public RecyclerView photoList;
    public WorkPhotoAdapter photoAdapter;
    public View submitButton;
    public View closeButton;
    public View addButton;
    // Uploaded image URL -> local file path it was uploaded from
    public HashMap<String, String> uploadedPathMap = new HashMap();
    public LoadingSubscriber submitCallback;
    /**
     * Holds only the latest upload's subscriber; every upload is also added to eventSubscriptions.
     */
    public LoadingSubscriber uploadCallback;
    public EditText addressEdit;
    public EditText problemEdit;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            } else if (v == submitButton) {
                CreateWorkReq req = new CreateWorkReq();
                // The address is checked first, so when both fields are blank only the address
                // toast shows. Each field must be non-null, non-empty and not only whitespace.
                if (addressEdit.getText() != null && !ViewUtils.isEmptyText(addressEdit) &&
                        !ViewUtils.isBlankText(addressEdit)) {
                    if (problemEdit.getText() != null && !ViewUtils.isEmptyText(problemEdit) &&
                            !ViewUtils.isBlankText(problemEdit)) {
                        req.setAddress(addressEdit.getText().toString().trim());
                        if (photoPaths != null) {
                            // Photos are optional; an empty list is still sent.
                            req.setRepairPhotos(photoPaths);
                        }
                        req.setRepairProblem(problemEdit.getText().toString().trim());
                        req.setEstateId(estateId);
                        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).createWorkOrder(req);

                        AddWorkSubmitCallback callback = new AddWorkSubmitCallback(AddWorkActivity.this,
                                AddWorkActivity.this, true);
                        ServiceFactory.execute(call, callback);
                        submitCallback = callback;
                        eventSubscriptions.add(callback);
                    } else {
                        Toast.makeText(AddWorkActivity.this, "请添加描述", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddWorkActivity.this, "请添加地址", Toast.LENGTH_SHORT).show();
                }

            } else if (v == closeButton) {
                finish();
            } else if (v == addButton) {
                // Only finished uploads count toward nine; onSuccess checks the cap again for
                // uploads that finish later.
                if (photoPaths.size() < 9) {
                    // No uploaded paths are passed to the picker here; duplicates are filtered
                    // afterwards in onImagesSelected.
                    showPhotoPicker(9, null, null, false);
                } else {
                    Toast.makeText(AddWorkActivity.this, "最多9张", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work);

        estateId = getIntent().getStringExtra("id");
        estateName = getIntent().getStringExtra("name");

        backButton = findViewById(R.id.back);
        LinearLayout layout = (LinearLayout) findViewById(R.id.photo_container);
        photoList = (RecyclerView) findViewById(R.id.photo_list);
        submitButton = findViewById(R.id.btn_commit);
        closeButton = findViewById(R.id.close);
        EditText infoEdit = (EditText) findViewById(R.id.info_edit);
        addressEdit = (EditText) findViewById(R.id.txt_address);
        EditText detailEdit = (EditText) findViewById(R.id.detail_edit);
        problemEdit = (EditText) findViewById(R.id.txt_content);
        addButton = findViewById(R.id.add);

        ViewUtils.setupLayoutManager(3, 1, photoList);
        photoList.setItemAnimator(new DefaultItemAnimator());
        photoAdapter = new WorkPhotoAdapter();
        photoList.setAdapter(photoAdapter);

        // A missing or empty name leaves the address for the user to type.
        if (!TextUtils.isEmpty(estateName)) {
            addressEdit.setText(estateName);
        }

        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
    }

    @Override
    public void onImagesSelected(ArrayList<String> selectedPaths) {
        // For each selected path, the local sources of all uploaded URLs are rebuilt from
        // uploadedPathMap, and the path is uploaded only if it is absent. For example, after A has
        // succeeded, choosing A and B uploads only B. Uploads still in flight are not in the map
        // yet.
        for (int i = 0; i < selectedPaths.size(); i++) {
            ArrayList<String> uploadedList = new ArrayList<>();
            for (int j = 0; j < photoPaths.size(); j++) {
                String originPath = uploadedPathMap.get(photoPaths.get(j));
                if (!TextUtils.isEmpty(originPath)) {
                    uploadedList.add(originPath);
                }
            }
            if (!uploadedList.contains(selectedPaths.get(i))) {
                uploadFile(selectedPaths.get(i));
            }
        }
    }

    @Override
    public void onPhotoTaken(String photoPath) {
        // Camera photos are uploaded without the duplicate check.
        uploadFile(photoPath);
    }

    public final void uploadFile(String path) {
        String[] suffixes = path.split("\\.");
        // A path without a dot is dropped without notice. For example, "/x/img.jpg" gives the
        // extension "jpg".
        if (suffixes.length < 2) {
            return;
        }
        // The compressed copy is named by the current time in milliseconds and keeps the last
        // dot-separated part as its extension.
        File compressFile = new File(getExternalCacheDir() + File.separator + System.currentTimeMillis() + "." + suffixes[suffixes.length - 1]);
        PushUtils.compressImageFile(path, compressFile.getAbsolutePath(), 400);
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
                    // button's check; a URL beyond the ninth is discarded without a message.
                    if (photoPaths.size() < 9) {
                        photoPaths.add(url);
                        photoAdapter.notifyDataSetChanged();
                        // This entry lets onImagesSelected recognise the image's local source on
                        // later picks.
                        uploadedPathMap.put(url, path);
                    }
                } else {
                    Toast.makeText(AddWorkActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String message, boolean serverError) {
                Toast.makeText(AddWorkActivity.this, "上传失败：" + message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled() {

            }


        };
        ServiceFactory.execute(call, callback);
        uploadCallback = callback;
        eventSubscriptions.add(callback);


    }

    public class WorkPhotoAdapter extends RecyclerView.Adapter {
        public final AddWorkActivity activity = AddWorkActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_add_work_photo, null);
            return new WorkPhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WorkPhotoViewHolder photoHolder = (WorkPhotoViewHolder) holder;
            // Each cell loads the uploaded URL at its position.
            ImageLoader.fromView(photoHolder.photoView).display(photoPaths.get(position), photoHolder.photoView, ImageLoader.defaultOptions, null);
            // The listeners capture the bound position. notifyDataSetChanged after each add
            // rebinds every cell, so the positions stay current.
            photoHolder.deleteButton.setOnClickListener(new AddWorkRemoveClickListener(photoHolder, position));
            photoHolder.photoView.setOnClickListener(new AddWorkPreviewClickListener(photoHolder, position));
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
            // Ids equal positions, so they shift when an earlier photo is removed.
            return position;
        }

        public class WorkPhotoViewHolder extends RecyclerView.ViewHolder {
            public final WorkPhotoAdapter adapter = WorkPhotoAdapter.this;

            public CustomRoundAngleImageView photoView;
            public View deleteButton;


            public WorkPhotoViewHolder(View itemView) {
                super(itemView);
                photoView = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_photo);
                deleteButton = itemView.findViewById(R.id.del);
            }
        }
    }

    /**
     * Uploaded photo URLs in display order, shared by the adapter and the order request and capped
     * at nine by onSuccess.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
}
