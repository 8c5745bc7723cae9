/*
 * Implements RefundListAdapter.RefundActionListener for one RefundAccessFragment and declares no
 * methods of its own.
 */
package app.refund.list;

public class RefundPageListener implements RefundListAdapter.RefundActionListener {

    public final RefundAccessFragment page;

    public RefundPageListener(RefundAccessFragment page) {
        this.page = page;
    }
}
