/*
 * Loads the room list for the person list screen, appending each returned item's estate name to
 * the activity's roomNames in response order. Failure, cancellation and an empty or null result
 * all show the same room-list-failed toast.
 */
package app.ui.callback;

import android.content.Context;
import android.widget.Toast;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.bean.resp.RoomsItemResp;
import com.lorlemex.rentalhouse.view.activity.PersonListActivity;

import java.util.ArrayList;

public class RoomListCallback extends LoadingSubscriber<ArrayList<RoomsItemResp>> {
    public final PersonListActivity activity;

    public RoomListCallback(PersonListActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
        Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int code, String error, boolean netError) {
        Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ArrayList<RoomsItemResp> result) {
        // An empty list counts as an error: after the toast the activity is closed, while a
        // network failure or cancellation leaves it open.
        if (result != null && result.size() > 0) {
            for (RoomsItemResp temp : result) {
                activity.roomNames.add(temp.getEstateName());
            }
        } else {
            Toast.makeText(activity, "获取房间列表失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
