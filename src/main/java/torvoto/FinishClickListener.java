/*
 * Click handler that finishes the given AlbumFolderActivity on any click, whichever view it is
 * attached to.
 */
package torvoto;

import android.view.View;

import com.lorlemex.rentalhouse.widget.imageselector.AlbumFolderActivity;

public class FinishClickListener implements View.OnClickListener {

    public final AlbumFolderActivity activity;

    public FinishClickListener(AlbumFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
