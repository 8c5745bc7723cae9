/*
 * The home tab: an advert banner at the top, a bar with the latest pushed message and the unread
 * count, the grid of function tiles and the news board. onActivityCreated binds the views and
 * loads adverts, news and the unread count; login and logout (onPickReady, clearWebCookies) and
 * showing the tab again refresh the tiles and the unread count. The first advert load, successful
 * or not, posts EventHideLoading so MainActivity hides its loading view.
 */
package app.fragment.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.common.FunctionBean;
import com.lorlemex.rentalhouse.bean.resp.ALiMessageBean;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListItemResp;
import com.lorlemex.rentalhouse.bean.resp.AdvertsListResp;
import com.lorlemex.rentalhouse.bean.resp.NewsListItemResp;
import com.lorlemex.rentalhouse.bean.resp.NewsListResp;
import com.lorlemex.rentalhouse.bean.resp.UnReadCountResp;
import com.lorlemex.rentalhouse.bean.resp.UserDetailResp;
import com.lorlemex.rentalhouse.view.activity.LoginActivity;
import com.lorlemex.rentalhouse.view.activity.NoticeMsgListActivity;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import app.banner.AdvertBannerAdapter;
import app.event.EventHideLoading;
import app.event.RxBus;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.feedback.DebouncedClickListener;
import image.load.ImageLoader;
import net.ellazo.ApiService;

public class HomeFragment extends ImagePickerFragment {

    /**
     * Number of news items the board shows (the first page of all modules).
     */
    public static final int NEWS_PAGE_SIZE = 5;

    public Banner banner;
    public BannerAdvertAdapter bannerAdapter;
    public ArrayList<AdvertsListItemResp> advertList = new ArrayList<>();

    public View noticeLayout;
    public TextView noticeText;
    public TextView unreadCountText;

    public RecyclerView functionList;
    public FunctionListAdapter functionAdapter;
    public ArrayList<FunctionBean> functions = new ArrayList<>();

    public RecyclerView newsList;
    public NewsListAdapter newsAdapter;
    public ArrayList<NewsListItemResp> newsItems = new ArrayList<>();
    public View newsEmptyView;

    /**
     * Set once the first advert request has ended, so EventHideLoading is posted only once.
     */
    public boolean firstLoadDone;

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == noticeLayout) {
                // The messages belong to the account, so a logged-out user is sent to login.
                if (PushUtils.isLoggedIn(getContext())) {
                    startActivity(new android.content.Intent(getActivity(), NoticeMsgListActivity.class));
                } else {
                    LoginActivity.launch(getActivity());
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Order matters here: the views are bound first, each adapter is attached before its list is
     * filled, and the three requests go out last, so every callback finds a bound view and an
     * adapter to notify.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is non-null because onCreateView always returns an inflated view.
        View view = getView();
        banner = view.findViewById(R.id.home_banner);
        noticeLayout = view.findViewById(R.id.notice_layout);
        noticeText = view.findViewById(R.id.notice_text);
        unreadCountText = view.findViewById(R.id.unread_count_text);
        functionList = view.findViewById(R.id.function_list);
        newsList = view.findViewById(R.id.news_list);
        newsEmptyView = view.findViewById(R.id.news_empty_text);

        // Until adverts arrive the banner shows one placeholder page with the default picture.
        advertList.add(new AdvertsListItemResp("", ""));
        // The adapter is handed advertList while it holds only the placeholder; the success
        // callback later refills that same list and passes it to banner.setDatas.
        bannerAdapter = new BannerAdvertAdapter(advertList);
        // addBannerLifecycleObserver(this) ties the banner to this fragment's lifecycle, and the
        // CircleIndicator draws one dot per page.
        banner.setAdapter(bannerAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getActivity()));

        // The grid has four columns, so the twelve tiles from buildFunctions fill three rows.
        functionList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Nested scrolling is turned off so the grid does not scroll on its own, and the page
        // around it carries the scroll.
        functionList.setNestedScrollingEnabled(false);
        functionAdapter = new FunctionListAdapter();
        functionList.setAdapter(functionAdapter);
        // This call comes after setAdapter because buildFunctions ends by notifying
        // functionAdapter, which must exist by then.
        buildFunctions();

        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsList.setNestedScrollingEnabled(false);
        newsAdapter = new NewsListAdapter();
        newsList.setAdapter(newsAdapter);

        noticeLayout.setOnClickListener(clickListener);

        // The three requests run independently and their order of completion is not fixed; only
        // the advert request affects the loading view.
        loadAdverts();
        loadNews();
        loadUnreadCount();
    }

    /**
     * Fills the tile grid. A tenant (bind type 3) registers their stay, everyone else manages the
     * residents, so the first tile's label follows the stored bind type.
     */
    public void buildFunctions() {
        // The list is cleared before it is refilled, so calling this again on login or logout
        // replaces the tiles instead of doubling them.
        functions.clear();
        // A logged-out user is never treated as a tenant, whatever bind type is still stored.
        boolean tenant = PushUtils.isLoggedIn(getContext()) && PushUtils.getBindType(getContext()) == UserDetailResp.BIND_TYPE_RENTAL;
        functions.add(new FunctionBean(tenant ? "入住登记" : "住户管理", R.mipmap.ic_func_residents));
        functions.add(new FunctionBean("政府宣传栏", R.mipmap.ic_func_government));
        functions.add(new FunctionBean("防疫防控", R.mipmap.ic_func_epidemic));
        functions.add(new FunctionBean("警务室", R.mipmap.ic_func_police));
        functions.add(new FunctionBean("反诈宣传", R.mipmap.ic_func_antifraud));
        functions.add(new FunctionBean("红色党建", R.mipmap.ic_func_party));
        functions.add(new FunctionBean("村长有话说", R.mipmap.ic_func_village));
        functions.add(new FunctionBean("意见反馈", R.mipmap.ic_func_feedback));
        functions.add(new FunctionBean("门禁报修", R.mipmap.ic_func_repair));
        functions.add(new FunctionBean("门禁续费", R.mipmap.ic_func_renew));
        functions.add(new FunctionBean("租户注册", R.mipmap.ic_func_tenant_register));
        functions.add(new FunctionBean("门禁报装", R.mipmap.ic_func_install));
        // A full redraw is used because every entry may have changed, at least the first tile's
        // label.
        functionAdapter.notifyDataSetChanged();
    }

    public void loadAdverts() {
        LoadingSubscriber<AdvertsListResp> subscriber = new LoadingSubscriber<AdvertsListResp>(getContext(), false) {
            @Override
            public void onSuccess(AdvertsListResp data) {
                // An empty reply leaves the placeholder page in place, so the banner never ends up
                // with zero pages.
                if (data.getList().size() > 0) {
                    advertList.clear();
                    advertList.addAll(data.getList());
                    banner.setDatas(advertList);
                }
                // All three outcomes (success, failure and cancel) call onFirstLoadDone, so
                // MainActivity's loading view is hidden even when the adverts never arrive.
                onFirstLoadDone();
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                onFirstLoadDone();
            }

            @Override
            public void onCancelled() {
                onFirstLoadDone();
            }
        };
        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getAdverts(), subscriber);
        // Each request's subscriber is added to the inherited subscriptions, so it is tracked with
        // the fragment's other requests.
        subscriptions.add(subscriber);
    }

    /**
     * The flag makes the post happen once per fragment instance; any later completion finds
     * firstLoadDone true and posts nothing.
     */
    public void onFirstLoadDone() {
        if (!firstLoadDone) {
            firstLoadDone = true;
            // Subscribers get the event on this callback's thread, because the bus delivers on the
            // thread that posts.
            RxBus.Holder.INSTANCE.subject.onNext(new EventHideLoading());
        }
    }

    public void loadNews() {
        LoadingSubscriber<NewsListResp> subscriber = new LoadingSubscriber<NewsListResp>(getContext(), false) {
            @Override
            public void onSuccess(NewsListResp data) {
                // The board is replaced as a whole, not appended to, so each load shows exactly
                // what the latest reply holds.
                newsItems.clear();
                newsItems.addAll(data.getList());
                newsEmptyView.setVisibility(newsItems.isEmpty() ? View.VISIBLE : View.GONE);
                newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                // After a failure the items shown earlier stay, and the empty text appears only if
                // there were none.
                newsEmptyView.setVisibility(newsItems.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelled() {
            }
        };
        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getBulletinBoard(1, NEWS_PAGE_SIZE, null), subscriber);
        subscriptions.add(subscriber);
    }

    /**
     * The unread count needs a logged-in user; logged out, the badge is hidden without a request.
     */
    public void loadUnreadCount() {
        if (!PushUtils.isLoggedIn(getContext())) {
            // Passing 0 hides the badge, which clears any count left over from a session that has
            // ended.
            showUnreadCount(0);
            return;
        }
        LoadingSubscriber<UnReadCountResp> subscriber = new LoadingSubscriber<UnReadCountResp>(getContext(), false) {
            @Override
            public void onSuccess(UnReadCountResp data) {
                showUnreadCount(data.getUnReadCount());
            }

            // A failed count request leaves the badge as it was, rather than hiding it.
            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
            }

            @Override
            public void onCancelled() {
            }
        };
        ServiceFactory.execute(ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUnreadCount(), subscriber);
        subscriptions.add(subscriber);
    }

    public void showUnreadCount(int count) {
        // Only a positive count shows the badge: 3 shows "3", while 0 or a negative value hides
        // it.
        if (count > 0) {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText(String.valueOf(count));
        } else {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a pushed message in the notice bar and refreshes the unread count; tapping the bar
     * opens the message list.
     */
    public void showMessageNotice(ALiMessageBean message) {
        // Title and content are joined with a full-width colon, so title "A" and content "B" show
        // as "A：B".
        noticeText.setText(message.getTitle() + "：" + message.getContent());
        // The count is fetched again instead of being raised locally, so the badge keeps what the
        // server reports.
        loadUnreadCount();
    }

    @Override
    public void onPickReady() {
        // The tiles are rebuilt because the first tile's label depends on login state and bind
        // type.
        buildFunctions();
        loadUnreadCount();
    }

    @Override
    public void clearWebCookies() {
        // The base method runs first, then the tiles are rebuilt and the badge is zeroed directly
        // without a request.
        super.clearWebCookies();
        buildFunctions();
        showUnreadCount(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again refreshes only the unread count; adverts, news and tiles keep what
        // they last loaded.
        if (!hidden) {
            loadUnreadCount();
        }
    }

    /**
     * The home banner: the app.banner advert adapter, with a tap routed by the advert's id
     * (AdvertClickListener of this package) instead of always opening the advert's URL.
     */
    public class BannerAdvertAdapter extends AdvertBannerAdapter {
        /**
         * This field lets code that holds only the adapter reach the fragment.
         */
        public final HomeFragment fragment = HomeFragment.this;

        public BannerAdvertAdapter(List<AdvertsListItemResp> adverts) {
            super(HomeFragment.this.getActivity(), adverts);
        }

        @Override
        public void bindAdvert(@NonNull AdvertViewHolder holder, AdvertsListItemResp advert) {
            super.bindAdvert(holder, advert);
            // The listener is set after super.bindAdvert, so it replaces any click listener the
            // base adapter put on the image.
            holder.imageView.setOnClickListener(new AdvertClickListener(this, advert));
        }
    }

    public class FunctionListAdapter extends RecyclerView.Adapter<FunctionListAdapter.FunctionViewHolder> {
        public final HomeFragment fragment = HomeFragment.this;

        @NonNull
        @Override
        public FunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_function, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FunctionViewHolder holder, int position) {
            // Position indexes the same functions list that getItemCount measures, so the two stay
            // in step after each notifyDataSetChanged.
            FunctionBean function = functions.get(position);
            holder.nameText.setText(function.getName());
            holder.iconImage.setImageResource(function.getIconRes());
            // A new listener is made on every bind because holders are recycled, so each listener
            // carries the tile that is shown now.
            holder.itemView.setOnClickListener(new FunctionClickListener(holder, function));
        }

        @Override
        public int getItemCount() {
            return functions.size();
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder {
            /**
             * The holder keeps its adapter, and through the adapter's fragment field the fragment,
             * so a listener given only the holder can reach both.
             */
            public final FunctionListAdapter adapter = FunctionListAdapter.this;
            public ImageView iconImage;
            public TextView nameText;

            public FunctionViewHolder(View itemView) {
                super(itemView);
                iconImage = itemView.findViewById(R.id.function_icon);
                nameText = itemView.findViewById(R.id.function_name);
            }
        }
    }

    public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {
        public final HomeFragment fragment = HomeFragment.this;

        @NonNull
        @Override
        public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
            NewsListItemResp item = newsItems.get(position);
            holder.titleText.setText("" + item.getTitle());
            ImageLoader.fromView(holder.coverImage)
                    .display(item.getCoverImageUrl(), holder.coverImage, ImageLoader.defaultOptions, null);
            // The divider is hidden on the first row, so dividers appear only between items and
            // not above the first one.
            holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // As with the tiles, each bind creates a fresh listener, so a recycled row opens the
            // item it shows now.
            holder.itemView.setOnClickListener(new NewsClickListener(holder, item));
        }

        @Override
        public int getItemCount() {
            return newsItems.size();
        }

        public class NewsViewHolder extends RecyclerView.ViewHolder {
            /**
             * Like the tile holder, this lets a NewsClickListener built from the holder reach the
             * adapter and then the fragment.
             */
            public final NewsListAdapter adapter = NewsListAdapter.this;
            public TextView titleText;
            public ImageView coverImage;
            public View divider;

            public NewsViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.text);
                coverImage = itemView.findViewById(R.id.image);
                divider = itemView.findViewById(R.id.view_divider);
            }
        }
    }
}
