/*
 * Receives the ID card OCR result and copies the recognised fields into the activity's person,
 * then refreshes the form. An empty ID number marks the whole result as failed, and no field is
 * copied.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;

import com.lorlemex.rentalhouse.bean.resp.IdCardOcrResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentIdCardActivity;

/**
 * 识别成功后更新OCR结果到UI，不发起网络请求
 */
public class EnrollmentIdCardOcrCallback extends LoadingSubscriber<IdCardOcrResp> {
    private final EnrollmentIdCardActivity activity;

    public EnrollmentIdCardOcrCallback(EnrollmentIdCardActivity activity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = activity;
    }

    @Override
    public void onSuccess(IdCardOcrResp response) {
        // The ID number alone decides success; the name and other fields may still be empty when
        // it is present.
        if (TextUtils.isEmpty(response.getIdCardNum())) {
            Toast.makeText(activity, "身份证识别失败", Toast.LENGTH_SHORT).show();
        } else {
            activity.person.setName(response.getName());
            // The gender arrives as text. A value that is not a number is logged and skipped, so
            // the other fields are still filled: "1" sets male to 1, while "M" leaves it
            // unchanged.
            if (!TextUtils.isEmpty(response.getMale())) {
                try {
                    int male = Integer.parseInt(response.getMale());
                    activity.person.setMale(male);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.person.setIdCardNum(response.getIdCardNum());
            activity.person.setLocation(response.getLocation());
            activity.person.setNation(response.getNation());
            activity.person.setDateOfIssue(response.getDateOfIssue());
            activity.person.setDateOfInvalidation(response.getDateOfInvalidation());
            activity.refreshViews();
        }
    }

    @Override
    public void onFailure(int errorCode, String message, boolean isNetWorkError) {
        // A null message is shown as "null" because of the concatenation.
        Toast.makeText(activity, message + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
