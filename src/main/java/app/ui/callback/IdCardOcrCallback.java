/*
 * Applies an ID-card recognition result to the daily-rental form. A response without an ID number
 * counts as a failed scan and only shows a toast. Otherwise every recognised field is copied into
 * the activity's personInfo, and the name and ID number views are then refreshed from personInfo.
 * Request failures toast the server message.
 */
package app.ui.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlemex.rentalhouse.bean.resp.IdCardOcrResp;
import com.lorlemex.rentalhouse.view.activity.AddDalyRentalActivity;

public class IdCardOcrCallback extends LoadingSubscriber<IdCardOcrResp>
{
    public final AddDalyRentalActivity activity;
    public IdCardOcrCallback(AddDalyRentalActivity activity, Context context, boolean progress)
    {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(IdCardOcrResp resp)
    {
        if(TextUtils.isEmpty(resp.getIdCardNum()))
        {
            Toast.makeText(this.activity, "身份证识别失败", Toast.LENGTH_SHORT).show();
        }
        else
        {
            this.activity.personInfo.setName(resp.getName());
            // The sex value arrives as text. A value that is not an integer is logged and skipped,
            // which leaves the earlier personInfo value in place, and the rest of the fields are
            // still copied. Example: "1" sets 1, while "M" leaves it unchanged.
            if(!TextUtils.isEmpty(resp.getMale()))
            {
                try
                {
                    this.activity.personInfo.setMale(Integer.parseInt(resp.getMale()));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            this.activity.personInfo.setIdCardNum(resp.getIdCardNum());
            this.activity.personInfo.setLocation(resp.getLocation());
            this.activity.personInfo.setNation(resp.getNation());
            this.activity.personInfo.setDateOfIssue(resp.getDateOfIssue());
            this.activity.personInfo.setDateOfInvalidation(resp.getDateOfInvalidation());
            // The views are filled from personInfo after the copy. An empty recognised name
            // therefore clears the name field and raises a second warning even though the ID
            // number was read.
            if(!TextUtils.isEmpty(this.activity.personInfo.getName()))
            {
                this.activity.nameEdit.setText(this.activity.personInfo.getName());
            }
            else
            {
                this.activity.nameEdit.setText("");
                ToastUtils.showShort("身份证扫描失败失败，请重新扫描");
            }
            if(!TextUtils.isEmpty(this.activity.personInfo.getIdCardNum()))
            {
                this.activity.idCardNumEdit.setText(this.activity.personInfo.getIdCardNum());
            }
            else
            {
                this.activity.idCardNumEdit.setText("");
            }
        }
    }


    @Override
    public void onCancelled()
    {

    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {
        Toast.makeText(this.activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }
}
