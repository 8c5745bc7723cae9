/*
 * Loads the area tree for the install form and flattens it into the parallel lists a three-column
 * picker needs. areaNames holds the top-level estates, areaGroups holds each estate's children,
 * and areaSubGroups holds each child's children. The original nodes are also kept in areaList, and
 * EstateSelectListener later uses the picker's indexes to walk that tree. Every list gains exactly
 * one entry per top-level estate, so their indexes line up.
 */
package app.install;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.InstallAreaListResp;
import com.lorlemex.rentalhouse.view.activity.install.ApplyInstallActivity;

import java.util.ArrayList;

public class AreaListCallback extends LoadingSubscriber<ArrayList<InstallAreaListResp>> {
    private final ApplyInstallActivity activity;

    public AreaListCallback(ApplyInstallActivity activity, Context context, boolean isShowLoading) {
        super(context, isShowLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<InstallAreaListResp> result) {
        ArrayList<InstallAreaListResp> lst = result;
        // A null list does nothing. areaList is created lazily here, but areaNames, areaGroups and
        // areaSubGroups must already exist.
        if (lst != null) {
            if (activity.areaList == null) {
                activity.areaList = new ArrayList<>();
            }
            activity.areaList.addAll(lst);
            for (InstallAreaListResp resp : lst) {
                activity.areaNames.add(resp.getEstateName());
                ArrayList<String> groups = new ArrayList<>();
                ArrayList<ArrayList<String>> subGroups = new ArrayList<>();
                if (resp.getChildNodes() != null && resp.getChildNodes().size() > 0) {
                    for (InstallAreaListResp resp1 : resp.getChildNodes()) {
                        groups.add(resp1.getEstateName());
                        ArrayList<String> subSubGroups = new ArrayList<>();
                        // A child without children still gets an empty list, which keeps subGroups
                        // aligned with groups.
                        if (resp1.getChildNodes() != null && resp1.getChildNodes().size() > 0) {
                            for (InstallAreaListResp resp2 : resp1.getChildNodes()) {
                                subSubGroups.add(resp2.getEstateName());
                            }
                        }
                        subGroups.add(subSubGroups);
                    }
                    if (subGroups.size() == 0) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add("");
                        subGroups.add(list);
                    }
                }
                // An estate with no children gets one empty-string group and one list holding an
                // empty string, so the second and third columns always have an entry. For example,
                // an estate with null childNodes ends with groups [""] and subGroups [[""]].
                if (groups.size() == 0) {
                    groups.add("");
                    ArrayList<String> list = new ArrayList<>();
                    list.add("");
                    subGroups.add(list);
                }
                activity.areaSubGroups.add(subGroups);
                activity.areaGroups.add(groups);
            }
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg, boolean isNetWorkError) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // throwing.
        Toast.makeText(activity, "" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }
}
