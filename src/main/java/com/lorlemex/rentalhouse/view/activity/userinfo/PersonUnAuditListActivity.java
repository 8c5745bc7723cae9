/*
 * Shows a paged, searchable list of residents' profile-change applications and lets the user
 * filter them by review status. loadPage builds its query from the shared keyword and statusIndex
 * fields and fetches one page of ten through ApiService. On success it merges the page into
 * auditItems, which AuditListAdapter reads directly for its rows. The status filter opens a popup
 * listing statusOptions, and picking one sets statusIndex and reloads from page one. initData
 * fills the options and does the first load, and it runs again whenever a UserAuditChangedEvent
 * arrives, so the list is refetched after an application changes.
 */
package com.lorlemex.rentalhouse.view.activity.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListItemResp;
import com.lorlemex.rentalhouse.bean.resp.PersonUnAuditApplyListResp;
import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.widget.MTSearchEditView;
import net.ellazo.ApiService;
import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.event.UserAuditChangedEvent;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;
import app.userinfo.AuditDetailOpenListener;
import app.userinfo.PersonUnAuditItemClickListener;
import app.userinfo.PersonUnAuditPickCallback;
import app.userinfo.PersonUnAuditRefreshListener;
import app.userinfo.PersonUnAuditSearchListener;
import com.lorlemex.rentalhouse.R;

import rx.Observable;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonUnAuditListActivity extends BaseActivity {
    public SpringView springView;
    public AuditListAdapter listAdapter;
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public View backButton;
    public View emptyView;
    public LinearLayout statusFilterView;
    public TextView statusText;
    public PopupWindow statusPopup;
    public MTSearchEditView searchView;

    /**
     * Backing list for AuditListAdapter, changed only in loadPage's success callback, which clears
     * it on a refresh and appends to it otherwise. Its size also decides which page is requested
     * next.
     */
    public ArrayList<PersonUnAuditApplyListItemResp> auditItems = new ArrayList<>();
    /**
     * An empty keyword means no name filter is sent; only a non-empty value is added as the name
     * parameter.
     */
    public String keyword = "";
    /**
     * Index into statusOptions of the chosen filter; 0 sends no status, and any higher value is
     * itself sent as the status.
     */
    public int statusIndex = 0;
    public ArrayList<String> statusOptions = new ArrayList<>();

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Back and the status filter share this one listener, so the clicked view is compared
            // by identity to pick the action.
            if (view == backButton) {
                finish();
                return;
            }
            if (view == statusFilterView) {
                ArrayList<String> statusOptions = PersonUnAuditListActivity.this.statusOptions;
                OnOptionSelectedListener onOptionSelected = new OnOptionSelectedListener() {
                    @Override
                    public void onOptionSelected(String option) {
                        statusText.setText(option);
                        // Finds the picked label's position by its text and stops at the first
                        // equal entry. If no entry matches, statusIndex keeps its old value even
                        // though the label text has already changed.
                        for (int index = 0; index < PersonUnAuditListActivity.this.statusOptions.size(); ++index) {
                            if (option.equals(PersonUnAuditListActivity.this.statusOptions.get(index))) {
                                PersonUnAuditListActivity.this.statusIndex = index;
                                break;
                            }
                        }
                        // A new filter restarts from page one, so the page count from the previous
                        // filter does not carry over.
                        PersonUnAuditListActivity.this.loadPage(true);
                    }
                };
                // The popup content is inflated afresh on every click, so each tap builds a new
                // option list and a new PopupWindow.
                View view1 = PersonUnAuditListActivity.this.getLayoutInflater().inflate(R.layout.popup_option_list, null);
                RecyclerView recyclerView = view1.findViewById(R.id.content);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PersonUnAuditListActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                // Picks reach onOptionSelected through PersonUnAuditPickCallback rather than
                // directly.
                StatusOptionAdapter statusOptionAdapter = new StatusOptionAdapter(PersonUnAuditListActivity.this, statusOptions, new PersonUnAuditPickCallback(PersonUnAuditListActivity.this, onOptionSelected));
                recyclerView.setAdapter(statusOptionAdapter);
                // -2 is WRAP_CONTENT. With fewer than 15 options the popup sizes to its rows;
                // otherwise its height is fixed at twice the filter view's width. With the four
                // options initData adds, it wraps.
                if (statusOptions.size() < 15) {
                    PersonUnAuditListActivity.this.statusPopup = new PopupWindow(view1, PersonUnAuditListActivity.this.statusFilterView.getWidth(), -2);
                } else {
                    PersonUnAuditListActivity.this.statusPopup = new PopupWindow(view1, PersonUnAuditListActivity.this.statusFilterView.getWidth(), PersonUnAuditListActivity.this.statusFilterView.getWidth() * 2);
                }

                PersonUnAuditListActivity.this.statusPopup.setOutsideTouchable(false);
                PersonUnAuditListActivity.this.statusPopup.setFocusable(true);
                PersonUnAuditListActivity.this.statusPopup.showAsDropDown(PersonUnAuditListActivity.this.statusFilterView);
                return;
            }
        }
    };

    /**
     * Rows are drawn straight from the enclosing activity's auditItems, so the adapter holds no
     * copy of its own and must be notified after that list changes.
     */
    public class AuditListAdapter extends RecyclerView.Adapter {
        public PersonUnAuditListActivity activity = PersonUnAuditListActivity.this;
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_person_unaudit, null);
            return new AuditHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AuditHolder h = (AuditHolder) holder;
            // The position indexes auditItems directly, so the adapter must be notified after
            // every change to that list for the index to stay in range.
            PersonUnAuditApplyListItemResp itemData = getActivity().auditItems.get(position);
            // A fresh click listener is attached on every bind, capturing this row's holder and
            // its item.
            h.rootView.setOnClickListener(new AuditDetailOpenListener(h, itemData));
            h.nameText.setText(itemData.getName());
            h.roomText.setText(itemData.getRoomName());
            // The address and change lines get fixed prefixes, for example the address label
            // followed by getBuildingName().
            h.addressText.setText(ViewUtils.newBuilder("房产地址：").append(itemData.getBuildingName()).toString());
            h.changeText.setText(ViewUtils.newBuilder("修改内容：").append(itemData.getUpdateInfo()).toString());
            // statusBuild both restyles the view and returns the text, so the colour, the
            // background and the text all come from one status code.
            h.statusText.setText(this.statusBuild(itemData.getStatus(), h.statusText));
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so an item's id changes when rows before it are inserted
            // or removed.
            return (long) position;
        }

        @Override
        public int getItemCount() {
            return PersonUnAuditListActivity.this.auditItems.size();
        }

        // Styles the status label and returns its text.
        private String statusBuild(int status, TextView view) {
            String text;
            // Codes 1, 2 and 3 map to pending, rejected and approved. The last two share a text
            // colour and differ only in background, and any other code gets the unknown text with
            // no style call.
            switch (status) {
                case 1:
                    text = "等待审核";
                    view.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.text_blue));
                    view.setBackgroundResource(R.drawable.bg_status_waiting);
                    break;
                case 2:
                    text = "已拒绝";
                    view.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.text_dark));
                    view.setBackgroundResource(R.drawable.bg_status_refused);
                    break;
                case 3:
                    text = "已通过";
                    view.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.text_dark));
                    view.setBackgroundResource(R.drawable.bg_status_passed);
                    break;
                default:
                    text = "未知";
            }

            return text;
        }

        private PersonUnAuditListActivity getActivity() {
            return PersonUnAuditListActivity.this;
        }

        public class AuditHolder extends RecyclerView.ViewHolder {
            public AuditListAdapter adapter = AuditListAdapter.this;
            public View rootView;
            public TextView nameText;
            public TextView roomText;
            public TextView statusText;
            public TextView addressText;
            public TextView changeText;

            /**
             * Looks up the five row views once per holder, so binding does not search the layout
             * again.
             */
            public AuditHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.nameText = itemView.findViewById(R.id.name_text);
                this.roomText = itemView.findViewById(R.id.room_text);
                this.statusText = itemView.findViewById(R.id.status_text);
                this.addressText = itemView.findViewById(R.id.address_text);
                this.changeText = itemView.findViewById(R.id.change_text);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The light-status-bar flag, which requests dark status bar icons, is set on the decor
        // view before the base onCreate runs.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_person_unaudit_list);
        this.backButton = this.findViewById(R.id.back_button);
        this.findViewById(R.id.nav_center);
        this.findViewById(R.id.nav_right);
        this.findViewById(R.id.nav_left);
        this.emptyView = this.findViewById(R.id.empty_layout);
        this.searchView = this.findViewById(R.id.search_view);
        this.statusFilterView = this.findViewById(R.id.status_filter);
        this.statusText = this.findViewById(R.id.status_title);
        this.springView = this.findViewById(R.id.spring_view);
        // Header, footer, FOLLOW type and PersonUnAuditRefreshListener are all set on the
        // SpringView before the list is built.
        this.springView.setHeader(new DefaultHeader(this));
        this.springView.setFooter(new DefaultFooter(this));
        this.springView.setType(SpringView.Type.FOLLOW);
        this.springView.setListener(new PersonUnAuditRefreshListener(this));
        this.recyclerView = this.findViewById(R.id.recycler_view);
        ViewUtils.setupLayoutManager(LinearLayoutManager.VERTICAL, 1, this.recyclerView);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before initData so that the first response's
        // notifyDataSetChanged has a bound list to update.
        this.listAdapter = new AuditListAdapter();
        this.recyclerView.setAdapter(this.listAdapter);
        this.searchView.setEditTextHints("请输入住户姓名、房产地址");
        this.searchView.setEventListener(new PersonUnAuditSearchListener(this));
        this.backButton.setOnClickListener(this.clickListener);
        this.statusFilterView.setOnClickListener(this.clickListener);
        // initData has to come last: it starts the first request, whose callbacks use springView,
        // emptyView and listAdapter, all set up above.
        this.initData();
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        // Any audit change reloads from page one through initData. Neither statusIndex nor keyword
        // is reset, so the current filters carry into the reload.
        this.subscribeEvent(UserAuditChangedEvent.class, new Action1() {
            @Override
            public void call(Object value) {
                UserAuditChangedEvent event = (UserAuditChangedEvent) value;
                PersonUnAuditListActivity.this.initData();
            }
        });
    }

    public final void loadPage(boolean refresh) {
        // Page size is fixed at ten; it is sent with the request and also used to work out the
        // next page.
        int pageSize = 10;
        // Next page number is derived from the number of items already loaded.
        int page;
        // A refresh always asks for page 1, however many items are already loaded.
        if (refresh) {
            page = 1;
        } else if (this.auditItems.size() % pageSize == 0) {
            page = ViewUtils.pageIndex(this.auditItems, pageSize, 1);
        } else {
            page = ViewUtils.pageIndex(this.auditItems, pageSize, 2);
        }

        HashMap<String, String> params = new HashMap<>();
        // Optional filters go into a map, so absent ones are simply left out of the request.
        if (!this.keyword.equals("")) {
            params.put("name", this.keyword);
        }

        if (this.statusIndex > 0) {
            // For example, picking the second option (index 1) sends status "1", the same code
            // statusBuild shows as pending.
            params.put("status", "" + this.statusIndex);
        }

        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class).getUserInfoUpdateApplies(page, pageSize, params);
        LoadingSubscriber<PersonUnAuditApplyListResp> subscriber = new LoadingSubscriber<PersonUnAuditApplyListResp>(this, true) {
            @Override
            public void onFailure(int code, String message, boolean flag) {
                // The SpringView's onFinishFreshAndLoad() is called on failure, on cancel and on success alike, so
                // every outcome goes through it.
                PersonUnAuditListActivity.this.springView.onFinishFreshAndLoad();
            }

            @Override
            public void onCancelled() {
                PersonUnAuditListActivity.this.springView.onFinishFreshAndLoad();
            }

            @Override
            public void onSuccess(PersonUnAuditApplyListResp resp) {
                PersonUnAuditListActivity.this.springView.onFinishFreshAndLoad();
                // The old rows are cleared only when the response arrives. They stay on screen
                // during a refresh and are replaced in one step.
                if (refresh) {
                    PersonUnAuditListActivity.this.auditItems.clear();
                }

                // A null response or an empty page adds nothing; on a refresh this leaves the list
                // empty.
                if (resp != null && resp.getList().size() > 0) {
                    PersonUnAuditListActivity.this.auditItems.addAll(resp.getList());
                }

                // The empty view follows the total item count rather than this page alone, so an
                // empty later page leaves the existing rows visible.
                if (PersonUnAuditListActivity.this.auditItems.size() > 0) {
                    PersonUnAuditListActivity.this.emptyView.setVisibility(View.GONE);
                } else {
                    PersonUnAuditListActivity.this.emptyView.setVisibility(View.VISIBLE);
                }

                PersonUnAuditListActivity.this.listAdapter.notifyDataSetChanged();
            }
        };
        ServiceFactory.execute(call, subscriber);
        // The subscriber is kept in eventSubscriptions alongside the activity's other
        // subscriptions.
        this.eventSubscriptions.add(subscriber);
    }

    // The position of a status option is sent as the status filter value.
    public final void initData() {
        // A new list replaces the old one on each call, so repeated calls from the audit-change
        // event never pile up duplicate options.
        this.statusOptions = new ArrayList<>();
        this.statusOptions.add("默认");
        this.statusOptions.add("等待审核");
        this.statusOptions.add("已拒绝");
        this.statusOptions.add("已通过");
        this.loadPage(true);
    }

    /**
     * Declared static, so it keeps no reference to the outer activity; picks leave it only through
     * the listener passed to the constructor.
     */
    public static class StatusOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> items;
        public OnOptionSelectedListener listener;
        public LayoutInflater inflater;

        public StatusOptionAdapter(Context context, ArrayList<String> items, OnOptionSelectedListener listener) {
            this.items = items;
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(R.layout.item_option_check, parent, false);
            return new StatusOptionAdapter.ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StatusOptionAdapter.ItemHolder itemHolder = (StatusOptionAdapter.ItemHolder) holder;
            String option = this.items.get(position);
            // 4 is View.INVISIBLE. The indicator is hidden on every bind, so no option is marked
            // as current, but it keeps its space in the row.
            itemHolder.indicatorView.setVisibility(View.INVISIBLE);
            itemHolder.labelView.setText(option);
            // Each row's click hands its own label, along with this adapter, to
            // PersonUnAuditItemClickListener.
            itemHolder.itemView.setOnClickListener(new PersonUnAuditItemClickListener(this, option));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public TextView indicatorView;
            public TextView labelView;

            public ItemHolder(View itemView) {
                super(itemView);
                this.indicatorView = itemView.findViewById(R.id.check_mark);
                this.labelView = itemView.findViewById(R.id.content);
            }
        }
    }

    /**
     * Receives the label text rather than an index, so the receiver maps it back to a position
     * itself.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }
}
