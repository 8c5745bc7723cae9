/*
 * Shows custom-layout toasts and keeps at most one on screen, because each show call cancels the
 * Toast held in the shared static mToast before it builds a new one. Window animations are set by
 * reading the Toast's private mTN and mParams fields through reflection. The icon variant places
 * the toast near the top, using a cached pixel offset, and picks one of three backgrounds. The
 * plain variant centers a text-only view.
 */
package app.ui.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlemex.rentalhouse.R;

import java.lang.reflect.Field;

public class ToastUtil {
    /**
     * Holds the last toast shown by either method, so a new call replaces whatever is on screen
     * instead of queueing behind it.
     */
    public static Toast mToast;
    /**
     * Cached top offset in pixels; -1 means it has not yet been computed from resources.
     */
    public static int textViewPaddingLandV = -1;
    // 据不同提示类型，设置不同的背景样式
    public static int[] backgroundResIds = {
            R.drawable.bg_toast,
            R.drawable.bg_warning_toast,
            R.drawable.bg_success_toast,
    };

    /**
     * Looks only at fields declared on the object's runtime class itself, not inherited ones, and
     * makes the field accessible before reading it; a missing field throws to the caller.
     */
    public static Object getPrivateField(Object obj, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(obj);
        }
        return null;
    }

    /**
     * Any reflection failure is printed and swallowed, so the toast still shows with its window
     * animation left unchanged.
     */
    public static void setToastWindowAnimations(Toast toast, int window_animations) {
        try {
            Object obj = getPrivateField(toast, "mTN");
            if (obj != null) {
                obj = getPrivateField(obj, "mParams");
                // The animation is written only when mParams really is a
                // WindowManager.LayoutParams; any other value is left alone.
                if (obj != null && obj instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams)obj;
                    lp.windowAnimations = window_animations;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 封装的Toast方法（带icon图标），顶部显示
    public static void showToastWithIcon(Context context, String message, Integer res,
                                         int duration, int gravity) {
        if(context == null) {
            return;
        }

        // 计算Y轴偏移量
        if (textViewPaddingLandV < 0) {
            // Computed once per process: if dp_16 resolves to 48 px, the offset is 48 * 5 / 4 = 60
            // px below the top edge.
            textViewPaddingLandV = context.getResources().getDimensionPixelSize(R.dimen.dp_16) * 5 / 4;
        }
        int gravityY = textViewPaddingLandV;

        // 背景类型约束在 0~2 范围内
        gravity = Math.max(gravity, 0);
        gravity = Math.min(gravity, 2);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_icon, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView textView = (TextView) view.findViewById(R.id.message);
        view.setBackgroundResource(backgroundResIds[gravity]);
        // A null res hides the icon, so the layout keeps only the message.
        if (res == null){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(res);
        }
        textView.setText(message);

        // 取消绘制旧的toast，展示新的
        if (mToast != null){
            mToast.cancel();
        }
        // Cancelling before reassigning means quick repeated calls replace the message rather than
        // stacking toasts.
        mToast = new Toast(context);
        setToastWindowAnimations(mToast, R.style.ToastAnimationIcon);
        mToast.setDuration(duration);
        mToast.setView(view);
        // Top center, pushed down by the cached offset.
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, gravityY);
        mToast.show();
    }

    // 封装的Toast方法（没有icon图标），居中
    public static void showToast(Context context, String message, Integer res, int duration) {
        if(context == null) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_custom_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView textView = (TextView) view.findViewById(R.id.message);
        imageView.setVisibility(View.GONE);
        textView.setText(message);

        if (mToast != null){
            mToast.cancel();
        }
        mToast = new Toast(context);
        setToastWindowAnimations(mToast, R.style.ToastAnimationMessage);
        mToast.setDuration(duration);
        mToast.setView(view);
        // Centered on screen with no offset.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
