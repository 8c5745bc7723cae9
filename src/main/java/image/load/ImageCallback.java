/*
 * Receives the outcome of an image load together with the address that was requested.
 */
package image.load;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
    /**
     * 失败回调
     */
    boolean onError(Exception e, String imgUrl);

    /**
     * 加载成功回调
     */
    boolean onReady(Drawable drawable, String imgUrl);
}
