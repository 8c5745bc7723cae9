/*
 * Implements RefundListAdapter.RefundActionListener for one RefundListFragment2 and declares no
 * methods of its own.
 */
package app.refund.list;

public class RefundPageListener implements RefundListAdapter.RefundActionListener {

    public final RefundListFragment2 page;

    public RefundPageListener(RefundListFragment2 page) {
        this.page = page;
    }
}
