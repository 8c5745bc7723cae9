/*
 * Shows one pending change request for a person's record and lets the reviewer approve or reject
 * it; the request arrives as a serialized PersonUnAuditApplyListItemResp under the "item" extra.
 * onCreate binds the views, then shows each comparison section (phone, access dates, ID card,
 * face, attachments) only when the request carries a new value, with the old value beside it.
 * Tapping any image opens ImagesPreviewActivity on that one URL. Approve and reject both go
 * through submitAudit, which sends a status and, for a rejection, a required reason to
 * auditUserInfoUpdate; PersonAuditSubmitCallback handles the reply.
 */
package com.lorlemex.rentalhouse.view.activity.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.push.util.PushUtils;

import app.userinfo.PersonAuditSubmitCallback;

import app.net.client.ServiceFactory;
import app.ui.feedback.DebouncedClickListener;
import image.load.ImageLoader;
import net.ellazo.ApiService;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.req.AuditApplyReq;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.imagepreview.ImagesPreviewActivity;

import rx.Observable;

import java.util.ArrayList;

public class PersonAuditDetailActivity extends BaseActivity {
    private static final int DEFAULT_FLAG = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    public static final int DEFAULT_STATE = 0;

    public View backButton;
    public TextView nameText, roomNameText, buildingText;
    public TextView oldPhoneText, newPhoneText, oldDateText, newDateText;
    public ImageView oldIdFrontImage, oldIdBackImage, newIdFrontImage, newIdBackImage;
    public ImageView oldFaceImage, newFaceImage;
    public ImageView oldAttachImage1, oldAttachImage2, newAttachImage1, newAttachImage2;
    public LinearLayout phoneLayout, dateLayout, idCardLayout, faceLayout, attachLayout;
    public EditText reasonEdit;
    public LinearLayout statusLayout;
    public TextView approveButton, rejectButton;
    public View statusHintView;
    /**
     * Set once in onCreate from the intent and read by both the click handlers and submitAudit. It
     * is never null once onCreate gets past its check.
     */
    public PersonUnAuditApplyListItemResp applyItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(DEFAULT_FLAG);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_audit_detail);
        // A missing extra gives null; an object of any other class would throw ClassCastException
        // at this cast.
        applyItem = (PersonUnAuditApplyListItemResp) getIntent().getSerializableExtra("item");
        // Finishing before any view lookup lets the rest of onCreate and every handler use
        // applyItem unchecked. The return is needed because finish() does not stop onCreate from
        // running on.
        if(applyItem == null){
            finish();
            return;
        }

        backButton = findViewById(R.id.vBack);
        nameText = findViewById(R.id.person_name);
        roomNameText = findViewById(R.id.room_number);
        buildingText = findViewById(R.id.building_name);
        oldPhoneText = findViewById(R.id.old_phone_number);
        newPhoneText = findViewById(R.id.new_phone_number);
        oldDateText = findViewById(R.id.old_access_date);
        newDateText = findViewById(R.id.new_access_date);
        oldIdFrontImage = findViewById(R.id.old_card_front_image);
        oldIdBackImage = findViewById(R.id.old_card_back_image);
        newIdFrontImage = findViewById(R.id.card_front_image);
        newIdBackImage = findViewById(R.id.card_back_image);
        oldFaceImage = findViewById(R.id.old_face_image);
        newFaceImage = findViewById(R.id.face_image);
        oldAttachImage1 = findViewById(R.id.old_attach_image1);
        oldAttachImage2 = findViewById(R.id.old_attach_image2);
        newAttachImage1 = findViewById(R.id.attach_image1);
        newAttachImage2 = findViewById(R.id.attach_image2);

        phoneLayout = findViewById(R.id.phone_layout);
        dateLayout = findViewById(R.id.date_layout);
        idCardLayout = findViewById(R.id.id_card_layout);
        faceLayout = findViewById(R.id.face_layout);
        attachLayout = findViewById(R.id.attach_layout);

        reasonEdit = findViewById(R.id.reason_edit);
        statusHintView = findViewById(R.id.hint_view);
        statusLayout = findViewById(R.id.hint_layout);
        approveButton = findViewById(R.id.approve_button);
        rejectButton = findViewById(R.id.reject_button);

        backButton.setOnClickListener(onClickListener);
        oldIdFrontImage.setOnClickListener(onClickListener);
        oldIdBackImage.setOnClickListener(onClickListener);
        newIdFrontImage.setOnClickListener(onClickListener);
        newIdBackImage.setOnClickListener(onClickListener);
        oldFaceImage.setOnClickListener(onClickListener);
        newFaceImage.setOnClickListener(onClickListener);
        oldAttachImage1.setOnClickListener(onClickListener);
        oldAttachImage2.setOnClickListener(onClickListener);
        newAttachImage1.setOnClickListener(onClickListener);
        newAttachImage2.setOnClickListener(onClickListener);
        approveButton.setOnClickListener(onClickListener);
        rejectButton.setOnClickListener(onClickListener);

        if (applyItem != null) {
            nameText.setText(applyItem.getName());
            roomNameText.setText(applyItem.getRoomName());
            // The building name is appended after a label prefix; a null name would be appended as
            // the text "null".
            buildingText.setText(new StringBuilder("房产地址：").append(applyItem.getBuildingName()).toString());

            // Only status 1 shows the hint and the approve/reject row; any other status hides
            // both, so the buttons can be pressed only on items with that status.
            if (applyItem.getStatus() == 1) {
                statusHintView.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusHintView.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
            }

            // The section depends only on the new number being non-null and non-empty; the old
            // number is shown as given.
            if (applyItem.getNewCellphone() != null && applyItem.getNewCellphone().equals("") == false) {
                phoneLayout.setVisibility(View.VISIBLE);

                newPhoneText.setText(applyItem.getNewCellphone());
                oldPhoneText.setText(applyItem.getOldCellphone());
            } else {
                phoneLayout.setVisibility(View.GONE);
            }

            // A new end date of 0 or less, for example 0, hides the whole date section.
            if (applyItem.getNewAccessEndDate() > 0) {
                dateLayout.setVisibility(View.VISIBLE);

                String oldStartTime = PushUtils.formatDate(applyItem.getOldAccessStartDate());
                String oldEndTime = PushUtils.formatDate(applyItem.getOldAccessEndDate());
                String newStartTime = PushUtils.formatDate(applyItem.getNewAccessStartDate());
                String newEndTime = PushUtils.formatDate(applyItem.getNewAccessEndDate());

                // Each line reads as start and end joined by a hyphen, both formatted by
                // PushUtils.formatDate.
                newDateText.setText(new StringBuilder().append(newStartTime).append("-").append(newEndTime).toString());
                oldDateText.setText(new StringBuilder().append(oldStartTime).append("-").append(oldEndTime).toString());
            } else {
                dateLayout.setVisibility(View.GONE);
            }

            // The section is gated on the new front image alone. Once it is shown, all four images
            // are loaded even if some of their URLs are missing.
            if (applyItem.getNewIdCardUrlFront() != null && applyItem.getNewIdCardUrlFront().equals("") == false) {
                idCardLayout.setVisibility(View.VISIBLE);

                // new StringBuilder("").append(x).toString() copies a URL as it is, but turns a
                // null one into the literal text "null".
                ImageLoader.fromView(newIdFrontImage).display(
                        new StringBuilder("").append(applyItem.getNewIdCardUrlFront()).toString(),
                        newIdFrontImage, ImageLoader.defaultOptions, null);
                ImageLoader.fromView(newIdBackImage).display(
                        new StringBuilder("").append(applyItem.getNewIdCardUrlBack()).toString(),
                        newIdBackImage, ImageLoader.defaultOptions, null);
                ImageLoader.fromView(oldIdFrontImage).display(
                        new StringBuilder("").append(applyItem.getOldIdCardUrlFront()).toString(),
                        oldIdFrontImage, ImageLoader.defaultOptions, null);
                ImageLoader.fromView(oldIdBackImage).display(
                        new StringBuilder("").append(applyItem.getOldIdCardUrlBack()).toString(),
                        oldIdBackImage, ImageLoader.defaultOptions, null);
            } else {
                idCardLayout.setVisibility(View.GONE);
            }

            // Same rule as the ID card: only the new face URL decides, and the old face is loaded
            // whatever its value.
            if (applyItem.getNewFaceUrl() != null && applyItem.getNewFaceUrl().equals("") == false) {
                faceLayout.setVisibility(View.VISIBLE);

                ImageLoader.fromView(newFaceImage).display(
                        new StringBuilder("").append(applyItem.getNewFaceUrl()).toString(),
                        newFaceImage, ImageLoader.defaultOptions, null);
                ImageLoader.fromView(oldFaceImage).display(
                        new StringBuilder("").append(applyItem.getOldFaceUrl()).toString(),
                        oldFaceImage, ImageLoader.defaultOptions, null);
            } else {
                faceLayout.setVisibility(View.GONE);
            }

            // Only a null new list hides the section; an empty list still shows attachLayout, and
            // this code makes no image slot visible.
            if (applyItem.getNewAttachmentUrls() != null) {
                attachLayout.setVisibility(View.VISIBLE);

                // 新的
                int size = applyItem.getNewAttachmentUrls().size();
                // Only the first two URLs are used: for three URLs, slots 1 and 2 show indexes 0
                // and 1 and the third is ignored. With one URL only slot 1 is made visible here,
                // and slot 2 keeps its layout visibility.
                if (size > 0) {
                    newAttachImage1.setVisibility(View.VISIBLE);
                    ImageLoader.fromView(newAttachImage1).display(
                            new StringBuilder("").append(applyItem.getNewAttachmentUrls().get(0)).toString(),
                            newAttachImage1, ImageLoader.defaultOptions, null);;

                    if (size > 1) {
                        newAttachImage2.setVisibility(View.VISIBLE);
                        ImageLoader.fromView(newAttachImage2).display(
                                new StringBuilder("").append(applyItem.getNewAttachmentUrls().get(1)).toString(),
                                newAttachImage2, ImageLoader.defaultOptions, null);;
                    }
                }

                // Old attachments are read only inside the new-list branch, so a request with old
                // attachments but a null new list shows none of them.
                if (applyItem.getOldAttachmentUrls() != null) {
                    // 老的
                    int size2 = applyItem.getOldAttachmentUrls().size();
                    if (size2 > 0) {
                        oldAttachImage1.setVisibility(View.VISIBLE);
                        ImageLoader.fromView(oldAttachImage1).display(
                                new StringBuilder("").append(applyItem.getOldAttachmentUrls().get(0)).toString(),
                                oldAttachImage1, ImageLoader.defaultOptions, null);;

                        if (size2 > 1) {
                            oldAttachImage2.setVisibility(View.VISIBLE);
                            ImageLoader.fromView(oldAttachImage2).display(
                                    new StringBuilder("").append(applyItem.getOldAttachmentUrls().get(1)).toString(),
                                    oldAttachImage2, ImageLoader.defaultOptions, null);;
                        }
                    }
                }
            } else {
                attachLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * One listener serves the two buttons, the back arrow and all ten images, matching the clicked
     * view by identity against the fields.
     */
    public DebouncedClickListener onClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton){
                finish();
            }
            else if(v == approveButton){
                // 通过
                submitAudit(3);
            }
            else if (v == rejectButton) {
                // Rejection sends status 2; submitAudit sends nothing until a reason has been
                // typed.
                submitAudit(2);
            }
            else if ( v == newIdFrontImage) {
                // Each preview gets a list holding only the tapped image's URL at index 0, so the
                // viewer cannot page on to the other images.
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getNewIdCardUrlFront()).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);

            } else if ( v == newIdBackImage) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getNewIdCardUrlBack()).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);

            } else if ( v == oldIdFrontImage) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getOldIdCardUrlFront()).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);

            } else if ( v == oldIdBackImage) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getOldIdCardUrlBack()).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);

            } else if ( v == newFaceImage) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getNewFaceUrl()).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);

            } else if ( v == oldFaceImage) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getOldFaceUrl()).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);
            } else if ( v == newAttachImage1) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                // get(0) and get(1) assume the list has that many entries; onCreate makes these
                // slots visible only when it does.
                imgUrls.add(new StringBuilder("").append(applyItem.getNewAttachmentUrls().get(0)).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);
            }
            else if ( v == newAttachImage2) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getNewAttachmentUrls().get(1)).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);
            }
            else if ( v == oldAttachImage1) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getOldAttachmentUrls().get(0)).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);
            }
            else if ( v == oldAttachImage2) {
                ArrayList<String> imgUrls = new ArrayList<String>();
                imgUrls.add(new StringBuilder("").append(applyItem.getOldAttachmentUrls().get(1)).toString());
                ImagesPreviewActivity.start(PersonAuditDetailActivity.this, imgUrls, 0);
            }
        }
    };

    /**
     * Builds the audit request and sends it, unless it is a rejection without a reason. For
     * example, status 2 with "   " in the box trims to empty, shows a toast and returns with no
     * request sent. Status 3 skips the check and leaves the reason unset.
     */
    public void submitAudit(int status){
        AuditApplyReq req = new AuditApplyReq();
        req.setStatus(status);
        if(status == 2) {
            // 拒绝时
            if (reasonEdit.getText() == null || reasonEdit.getText().toString().equals("")
                    || reasonEdit.getText().toString().trim().equals("")) {
                Toast.makeText(this, "请填写审核意见", Toast.LENGTH_SHORT).show();
                return;
            }
            // The reason is sent trimmed: "  ok " goes out as "ok".
            req.setReason(reasonEdit.getText().toString().trim());
        }

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .auditUserInfoUpdate(applyItem.getId(), req);
        PersonAuditSubmitCallback callback = new PersonAuditSubmitCallback(this, this, true);
        ServiceFactory.execute(call, callback);
        // Kept in eventSubscriptions like every other request callback in these screens.
        eventSubscriptions.add(callback);
    }
}
