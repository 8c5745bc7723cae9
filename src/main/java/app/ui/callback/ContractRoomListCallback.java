/*
 * Loads the room list EnrollmentContractActivity needs. A non-empty list is stored in
 * activity.rooms. Any other outcome shows "获取房间列表失败" and finishes the activity: an empty or null
 * list, a failure, or a cancellation.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.view.activity.EnrollmentContractActivity;

import java.util.ArrayList;

/**
 * 房间列表回调2
 */
public class ContractRoomListCallback extends LoadingSubscriber<ArrayList<RoomsItemResp>> {
    public final EnrollmentContractActivity activity;

    public ContractRoomListCallback(EnrollmentContractActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<RoomsItemResp> result) {
        ArrayList rooms = (ArrayList) result;
        // An empty list is treated like a failure, so the screen does not stay open with zero
        // rooms from this request.
        if (rooms != null && rooms.size() > 0) {
            activity.rooms = rooms;
        } else {
            Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String error, boolean networkError) {
        Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onCancelled() {
        Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
