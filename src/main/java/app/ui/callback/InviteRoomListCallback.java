/*
 * Loads the room list for the invite screen. A non-empty list is stored on the activity. When an
 * apply id is present, it then fetches that application through ApiService.getApply with an
 * InviteDetailCallback and keeps that callback on the activity. An empty list, a cancellation or a
 * failure each show a room-list error toast and close the screen.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.view.activity.InviteActivity;

import java.util.ArrayList;

public class InviteRoomListCallback extends LoadingSubscriber<ArrayList<RoomsItemResp>> {
    public final InviteActivity activity;

    public InviteRoomListCallback(InviteActivity activity, Context context, boolean useProgress) {
        super(context, useProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<RoomsItemResp> result) {
        ArrayList rooms = (ArrayList) result;
        if (rooms != null && rooms.size() > 0) {
            // The rooms are stored before the detail request begins.
            activity.rooms = rooms;
            // Without an apply id, only the rooms are kept and nothing more is fetched.
            if (activity.applyId != null) {
                // The second argument is true only when bindStatus is 3.
                rx.Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getApply(activity.applyId, activity.bindStatus == 3);
                InviteDetailCallback callback = new InviteDetailCallback(activity, activity, true);
                ServiceFactory.execute(call, callback);
                // The callback is recorded in both pendingCallback and eventSubscriptions after
                // the call has been started.
                activity.pendingCallback = callback;
                activity.eventSubscriptions.add(callback);
            }
        } else {
            Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    @Override
    public void onCancelled() {
        Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg, boolean isNoNetwork) {
        Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
