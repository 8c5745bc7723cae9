/*
 * Subscriber for a news request. It ignores the activity argument and casts a successful response
 * to String. Failures and cancellations have no handling, so no message is shown.
 */
package app.ui.callback;

import android.content.Context;

import app.net.client.LoadingSubscriber;
import com.lorlemex.rentalhouse.view.activity.NewsListActivity;

public class NewsCallback extends LoadingSubscriber<Object>
{
    public NewsCallback(NewsListActivity activity, Context context, boolean progress)
    {
        super(context, progress);
    }

    @Override
    public void onSuccess(Object response)
    {
        String content = (String)response;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, boolean network)
    {

    }

    @Override
    public void onCancelled()
    {

    }
}
