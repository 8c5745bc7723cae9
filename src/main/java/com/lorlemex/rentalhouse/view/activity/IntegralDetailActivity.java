/*
 * Points detail: the user's current points (passed from the user centre as the "id" extra, the
 * points text shown there) and the pages of point records from GET /sso/point-records, ten per
 * page. Pull down reloads page 1, pull up appends the next page (IntegralRefreshListener calls
 * loadRecords). Each row shows what earned or spent the points, when, and the signed amount.
 */
package com.lorlemex.rentalhouse.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.net.client.LoadingSubscriber;
import app.net.client.ServiceFactory;
import app.push.util.PushUtils;
import app.ui.callback.IntegralRefreshListener;
import app.ui.feedback.DebouncedClickListener;
import app.util.ViewUtils;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.bean.resp.PointRecordsListItemResp;
import com.lorlemex.rentalhouse.bean.resp.PointRecordsListResp;

import net.ellazo.ApiService;

import java.util.ArrayList;

import rx.Observable;

/**
 * Rows live in the records list, which loadRecords fills and RecordAdapter reads directly, so
 * every change to the list must be followed by an adapter notification on the main thread.
 */
public class IntegralDetailActivity extends BaseActivity {
    public View backButton;
    public TextView titleText;
    public TextView pointText;
    public View emptyView;
    public SpringView springView;
    public RecyclerView recyclerView;
    /**
     * Created once in onCreate; it holds no copy of the rows and draws straight from records.
     */
    public RecordAdapter adapter;
    /**
     * Rows shown by the adapter; a refresh replaces them, a page load appends.
     */
    public ArrayList<PointRecordsListItemResp> records = new ArrayList<>();

    /**
     * Debounced so that rapid repeated taps on back count once; the back button is the only view
     * it handles.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == backButton) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);

        backButton = findViewById(R.id.integral_back);
        titleText = findViewById(R.id.integral_title);
        pointText = findViewById(R.id.integral_point_text);
        emptyView = findViewById(R.id.integral_empty_view);
        springView = findViewById(R.id.integral_spring_view);
        recyclerView = findViewById(R.id.integral_recycler_view);

        titleText.setText("积分明细");
        pointText.setText(getIntent().getStringExtra("id"));

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new IntegralRefreshListener(this));

        ViewUtils.setupLayoutManager(1, RecyclerView.VERTICAL, recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(clickListener);
        // The first load passes true, so it asks for page 1 and starts from an empty list.
        loadRecords(true);
    }

    /**
     * refresh asks for page 1 and replaces the rows; otherwise the next page (the usual rule of
     * these lists: size / 10 + 1 when the size is a multiple of 10, else + 2) is appended.
     */
    public void loadRecords(final boolean refresh) {
        // The third argument depends on whether the last page was full: 20 rows give 20 % 10 == 0
        // and pass 1, while 15 rows pass 2.
        int page = refresh ? 1 : ViewUtils.pageIndex(records, 10, records.size() % 10 == 0 ? 1 : 2);
        // The page size 10 here must match the 10 used in the page calculation above, or pages
        // would overlap or skip rows.
        Observable<String> call = ServiceFactory.InstanceHolder.INSTANCE.createService(ApiService.class)
                .getPointRecords("1", page, 10);
        LoadingSubscriber<PointRecordsListResp> callback = new LoadingSubscriber<PointRecordsListResp>(this, true) {
            @Override
            public void onSuccess(PointRecordsListResp resp) {
                // Every outcome (success, failure, cancel) ends the spring view's refresh or load
                // animation; without it the header or footer would stay open.
                springView.onFinishFreshAndLoad();
                // The rows are cleared only once the reply has arrived, so the old rows stay
                // visible while a refresh is running.
                if (refresh) {
                    records.clear();
                }
                // A null reply or an empty page adds nothing; on a refresh the list then stays
                // empty.
                if (resp != null && resp.getList().size() > 0) {
                    records.addAll(resp.getList());
                }
                // The empty view depends on the total row count, so an empty next page keeps the
                // rows loaded earlier and hides nothing.
                emptyView.setVisibility(records.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, boolean showMsg) {
                springView.onFinishFreshAndLoad();
                // A failed load keeps whatever rows are already shown; the empty view appears only
                // when there is nothing to show.
                if (records.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled() {
                springView.onFinishFreshAndLoad();
            }
        };
        // The subscriber is also kept in eventSubscriptions with the screen's other subscriptions.
        ServiceFactory.execute(call, callback);
        eventSubscriptions.add(callback);
    }

    public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

        @Override
        public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root means the layout params on the row's root element are not
            // applied.
            return new RecordViewHolder(View.inflate(parent.getContext(), R.layout.item_integral_record, null));
        }

        @Override
        public void onBindViewHolder(RecordViewHolder holder, int position) {
            // The position indexes straight into records, so getItemCount and this lookup always
            // see the same list.
            PointRecordsListItemResp item = records.get(position);
            holder.titleView.setText(item.getTitle());
            holder.timeView.setText(PushUtils.formatDateTime(item.getCreateTime()));
            // Earned points read "+5", spent points "-100".
            holder.pointView.setText((item.getPoint() > 0 ? "+" : "") + item.getPoint());
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Looks up the three text views once per inflated row, so binding only sets their text.
         */
        public class RecordViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView timeView;
            public TextView pointView;

            public RecordViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.integral_record_title);
                timeView = itemView.findViewById(R.id.integral_record_time);
                pointView = itemView.findViewById(R.id.integral_record_point);
            }
        }
    }
}
