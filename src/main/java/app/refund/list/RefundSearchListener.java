/*
 * Feeds search box events into RefundAccessFragment. A search stores the given keyword and a clear
 * stores "". In both cases the keyword is set before loadData(true) is called.
 */
package app.refund.list;

import com.lorlemex.rentalhouse.widget.MTSearchEditView;

public class RefundSearchListener implements MTSearchEditView.SearchEventListener {

    public final RefundAccessFragment page;

    public RefundSearchListener(RefundAccessFragment page) {
        this.page = page;
    }

    @Override
    public void onClear() {
        page.keyword = "";
        page.loadData(true);
    }

    @Override
    public void onSearch(String keyword) {
        page.keyword = keyword;
        page.loadData(true);
    }
}
