/*
 * Connects the news list's SpringView to its activity. onRefresh reloads the news with
 * loadNews(true) and also reloads the config, while a() calls only loadNews(false).
 */
package app.ui.callback;

import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.view.activity.NewsListActivity;

public class NewsRefreshListener implements SpringView.OnFreshListener
{
    public final NewsListActivity activity;
    public NewsRefreshListener(NewsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        this.activity.loadNews(true);
        this.activity.loadConfig();
    }

    @Override
    public void onLoadmore()
    {
        this.activity.loadNews(false);
    }
}
