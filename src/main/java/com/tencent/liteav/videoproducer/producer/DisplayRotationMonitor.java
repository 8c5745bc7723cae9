/*
 * Reports the device's physical orientation and the display rotation together through
 * RotationCallback. Degrees from OrientationEventListener are grouped into four Rotation values,
 * while a TimeoutTimer on the main looper polls the display rotation once a second. enable()
 * starts both sources and disable() stops both, discarding the timer so the next enable() builds a
 * new one. A sensor change refreshes both values before notifying, while a timer tick notifies
 * only when the display rotation changed.
 */
package com.tencent.liteav.videoproducer.producer;

import android.content.Context;
import android.os.Looper;
import android.view.OrientationEventListener;

import com.tencent.liteav.base.util.Rotation;
import com.tencent.liteav.base.util.SystemUtil;
import com.tencent.liteav.base.util.TimeoutTimer;

/**
 * 屏幕旋转角度监听和处理
 */
public final class DisplayRotationMonitor extends OrientationEventListener implements TimeoutTimer.TimeoutListener {

    public interface RotationCallback {

        /**
         * 屏幕旋转角度变更
         *
         * @param rotation        Home 键位置对应的屏幕旋转角度变更 (重力感应)
         * @param displayRotation 当前屏幕旋转角度变更
         */
        void onRotationChanged(Rotation rotation, Rotation displayRotation);
    }

    // 当前 Home 键位于的方向
    // 默认置为空，表示没有从 OrientationEventListener 获取到有效数据
    private Rotation              rotation;
    // 当前屏幕旋转角度，由定时器检测更新
    private Rotation              displayRotation;
    /**
     * Non-null only between enable() and disable(); the null check in enable() stops repeated
     * calls from starting a second timer.
     */
    private TimeoutTimer          timeoutTimer;
    private final RotationCallback callback;

    public DisplayRotationMonitor(Context context, RotationCallback callback) {
        super(context);
        this.callback = callback;
    }

    private void notifyRotationChanged() {
        if (callback != null) {
            callback.onRotationChanged(rotation, displayRotation);
        }
    }

    @Override
    public final void disable() {
        super.disable();
        if (timeoutTimer != null) {
            timeoutTimer.stop();
            timeoutTimer = null;
        }
    }

    @Override
    public final void enable() {
        super.enable();
        if (timeoutTimer == null) {
            timeoutTimer = new TimeoutTimer(Looper.getMainLooper(), this);
            // 定时器循环检测当前屏幕旋转角度变化
            timeoutTimer.start(0, 1000);
        }
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        // Unknown readings are dropped, so the last known rotation stays in place.
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }

        // 竖屏正方向[315°到360°]或者[0到45°]，Home 键位于下侧，屏幕不做旋转。
        // 竖屏反方向[135°到225°]，Home 键位于上侧，屏幕旋转180°。
        // 横屏正方向[45°到135°]，Home 键位于左侧，屏幕顺时针旋转90°。
        // 横屏反方向[225°到315°]，Home 键位于右侧，屏幕顺时针旋转270°。
        Rotation gSensorRotation = Rotation.NORMAL;
        // Upper bounds are inclusive: 0 to 45 stays NORMAL, 46 to 135 gives ROTATION_90, 136 to
        // 225 gives ROTATION_180, 226 to 315 gives ROTATION_270, and 316 to 359 keeps NORMAL.
        if (degrees > 45) {
            if (degrees <= 135) {
                gSensorRotation = Rotation.ROTATION_90;
            } else if (degrees <= 225) {
                gSensorRotation = Rotation.ROTATION_180;
            } else if (degrees <= 315) {
                gSensorRotation = Rotation.ROTATION_270;
            }
        }
        // Fires only when the reading moves into a different range; the first valid reading always
        // fires because rotation starts out null.
        if (rotation != gSensorRotation) {
            // 标注重力感应角度发生变化
            rotation = gSensorRotation;

            displayRotation = Rotation.fromDegrees(SystemUtil.getDisplayRotationDegree());
            // 重力感应角度发生变化，回调重力感应角度和常规屏幕旋转角度
            notifyRotationChanged();
        }
    }

    @Override
    public final void onTimeout() {
        Rotation rot = Rotation.fromDegrees(SystemUtil.getDisplayRotationDegree());
        if (displayRotation == rot) {
            return;
        }
        displayRotation = rot;

        // 尚未从 OrientationEventListener 获取到有效数据时，根据当前屏幕旋转角度推算 Home 键方向
        if (rotation == null) {
            if (rot != null) {
                // Display ROTATION_90 maps to ROTATION_270 and display ROTATION_270 maps to
                // ROTATION_90, while ROTATION_180 and NORMAL map to themselves.
                switch (rot) {
                    case ROTATION_90:
                        rot = Rotation.ROTATION_270;
                        break;
                    case ROTATION_180:
                        rot = Rotation.ROTATION_180;
                        break;
                    case ROTATION_270:
                        rot = Rotation.ROTATION_90;
                        break;
                    case NORMAL:
                    default:
                        rot = Rotation.NORMAL;
                        break;
                }
            } else {
                // A null display rotation falls back to NORMAL, so rotation is always non-null
                // after this branch.
                rot = Rotation.NORMAL;
            }
            rotation = rot;
        }
        notifyRotationChanged();
    }
}
