/*
 * Hosts the camera preview for barcode scanning and keeps the camera in step with the fragment
 * lifecycle. onCreate makes the shared CameraManager singleton. onResume either opens the camera
 * at once, if the surface already exists, or waits for surfaceCreated; both paths go through
 * initCamera, which opens the driver and creates one CaptureHandler. onPause tears down in order:
 * stop the preview, detach the callbacks, stop and join the decode thread, clear queued messages,
 * then release the camera. A single finger gives tap-to-focus and a pinch gives step-wise zoom.
 */
package app.scan;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.scan.camera.AutoFocusCallback;
import app.scan.camera.CameraManager;
import app.scan.camera.PreviewCallback;
import app.scan.decode.CaptureHandler;
import app.scan.decode.InactivityTimer;
import app.push.util.PushUtils;

import com.lorlemex.rentalhouse.R;
import com.lorlemex.rentalhouse.util.qrscan.view.ViewfinderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

    public interface CaptureListener {

    }

    /**
     * True from surfaceCreated until surfaceDestroyed; onResume checks it to decide whether to
     * open the camera now or wait for the callback.
     */
    public boolean surfaceReady;
    /**
     * Set by initCamera from CameraManager; the touch handlers skip focus and zoom while it is
     * null.
     */
    public Camera camera;
    public ViewfinderView viewfinder;
    public InactivityTimer inactivityTimer;
    public boolean playBeep;
    public MediaPlayer beepPlayer;
    /**
     * Finger spacing from the previous pinch move, used to pick the zoom direction; it is set to 0
     * when a second finger goes down.
     */
    public float pinchDistance = 1.0F;
    public CaptureListener listener;
    public SurfaceHolder surfaceHolder;
    public SurfaceView surfaceView;
    /**
     * Non-null while scanning runs; onPause sets it to null so the next initCamera builds a fresh
     * one.
     */
    public CaptureHandler handler;
    public boolean resumed;
    public ScanCallback scanCallback;

    /**
     * Limits value to min..max inclusive, e.g. clamp(1150, -1000, 1000) gives 1000 and clamp(-20,
     * -1000, 1000) gives -20.
     */
    public static int clamp(int value, int min, int max)
    {
        if (value > max)
            return max;
        if (value < min)
            return min;
        return value;
    }

    /**
     * 缩放
     * @param powerIn 放大/缩小
     * @param cam 相机
     */
    public static void adjustZoom(CaptureFragment captureFragment, boolean powerIn, Camera cam) {
        Objects.requireNonNull(captureFragment);
        try {
            // Moves the zoom by exactly one step per call, kept within 0..maxZoom. Cameras without
            // zoom support are left unchanged, and failures are only logged.
            Camera.Parameters params = cam.getParameters();
            if (params.isZoomSupported()) {
                int maxZoom = params.getMaxZoom();
                int zoom = params.getZoom();
                if (powerIn) {// 放大
                    if (zoom < maxZoom) {
                        zoom++;
                    }
                } else if (zoom > 0) {// 缩小
                    zoom--;
                }
                params.setZoom(zoom);
                try {
                    cam.setParameters(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到焦点区域
     * @param x F触摸区域中心点的x坐标
     * @param y F触摸区域中心点的y坐标
     * @param areaMultiple F区域的缩放倍数
     * @param viewWidth F视图宽
     * @param viewHeight F视图高
     * @return F计算后的区域
     */
    public static Rect focusRect(float x, float y, float areaMultiple, int viewWidth, int viewHeight) {
        RectF rectF;
        // Maps a view point into the camera area space of -1000..1000 on each axis and builds a
        // square of side 300 × areaMultiple around it. E.g. in a 1080-wide view at x = 540,
        // centerX = 2000 × 0.5 − 1000 = 0, so at multiple 1.0 the left and right edges are −150
        // and 150; at x = 0, centerX = −1000, and left clamps from −1150 to −1000, giving a
        // narrower rectangle at the edge.
        int areaSize = Float.valueOf(areaMultiple * 300.0F).intValue();
        int centerX = (int) (2000.0F * (x / viewWidth) - 1000.0F);
        int centerY = (int) (2000.0F * (y / viewHeight) - 1000.0F);
        rectF = new RectF(clamp(centerX - areaSize / 2, -1000, 1000), clamp(centerY - areaSize / 2, -1000, 1000),
                clamp(centerX + areaSize / 2, -1000, 1000), clamp(centerY + areaSize / 2, -1000, 1000));
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Distance between the first two pointers. With one pointer, getX(1) throws
     * IllegalArgumentException and 0 is returned, which callers treat as no pinch.
     */
    public static float pointerDistance(MotionEvent event) {
        float result;
        try
        {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float)Math.sqrt(x * x + y * y);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A layout_id of -1 selects the default capture layout; any layout used must contain
            // viewfinderView and preview_view, because both are used without a null check.
            int layoutId = bundle.getInt("layout_id");
            if (layoutId != -1) {
                result = inflater.inflate(layoutId, null);
            }
        }
        if (result == null)
            result = inflater.inflate(R.layout.activity_capture, null);
        viewfinder = result.findViewById(R.id.viewfinderView);
        surfaceView = result.findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // One finger with an open camera means tap-to-focus, and the event is consumed
                // here; every other case falls through to pinch handling.
                if (event.getPointerCount() == 1 && camera != null) {
                    int surfaceViewWidth = surfaceView.getWidth();
                    int surfaceViewHeight = surfaceView.getHeight();
                    Rect focusRect = focusRect(event.getX(), event.getY(), 1.0F, surfaceViewWidth, surfaceViewHeight);
                    // Both rectangles are centred on the touch point, and the metering area's side
                    // is 450 against the focus area's 300.
                    Rect meteringRect = focusRect(event.getX(), event.getY(), 1.5F, surfaceViewWidth, surfaceViewHeight);
                    try {
                        // Any focus pass in progress is cancelled before the areas and mode
                        // change.
                        camera.cancelAutoFocus();
                        Camera.Parameters params = camera.getParameters();
                        // Areas are set only when the camera reports support for at least one; the
                        // weight of 800 lies inside the Camera.Area range of 1 to 1000.
                        if (params.getMaxNumFocusAreas() > 0) {
                            ArrayList<Camera.Area> areas = new ArrayList<>();
                            areas.add(new Camera.Area(focusRect, 800));
                            params.setFocusAreas(areas);
                        }
                        if (params.getMaxNumMeteringAreas() > 0) {
                            ArrayList<Camera.Area> areas = new ArrayList<>();
                            areas.add(new Camera.Area(meteringRect, 800));
                            params.setMeteringAreas(areas);
                        }
                        // The current mode is kept so FocusModeRestorer can put it back once the
                        // macro focus pass ends.
                        String focusMode = params.getFocusMode();
                        params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                        camera.setParameters(params);
                        camera.autoFocus(new FocusModeRestorer(CaptureFragment.this, focusMode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_MOVE:
                        // Each move changes the zoom by one step toward the way the fingers moved
                        // since the last event, then stores the new distance; a distance of 0
                        // (fewer than two pointers) changes nothing.
                        if (pointerDistance(event) != 0.0F) {
                            float distance = pointerDistance(event);
                            if (distance > pinchDistance && camera != null)
                                adjustZoom(CaptureFragment.this, true, camera);
                            else if (distance < pinchDistance && camera != null)
                                adjustZoom(CaptureFragment.this, false, camera);
                            pinchDistance = distance;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // After this reset, the first two-finger move always has a larger distance
                        // and so zooms in one step.
                        if (pointerDistance(event) != 0.0F)
                            pinchDistance = 0.0F;
                        break;
                }
                return true;
            }
        });
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = getActivity().getApplication();
        // Built once with the Application, so the same CameraManager is shared by every fragment
        // instance.
        if (CameraManager.instance == null)
            CameraManager.instance = new CameraManager(app);
        surfaceReady = false;
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // A disabled view no longer passes touches to its OnTouchListener, so focus and zoom stop
        // during teardown.
        surfaceView.setEnabled(false);
        CaptureHandler captureHandler = handler;
        if (captureHandler != null) {
            captureHandler.state = CaptureHandler.State.DONE;
            CameraManager activeManager = CameraManager.instance;
            Camera activeCamera = activeManager.camera;
            if (activeCamera != null && activeManager.previewing) {
                if (!activeManager.useOneShotPreviewCallback) {
                    activeCamera.setPreviewCallback(null);
                }
                try {
                    activeManager.camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreviewCallback previewCallback = activeManager.previewCallback;
                previewCallback.previewHandler = null;
                previewCallback.previewMessage = 0;
                AutoFocusCallback autoFocusCallback = activeManager.autoFocusCallback;
                autoFocusCallback.autoFocusHandler = null;
                autoFocusCallback.autoFocusMessage = 0;
                activeManager.previewing = false;
            }
            // ask the decode thread to quit and wait for it
            Message.obtain(captureHandler.decodeThread.getHandler(), R.id.decode).sendToTarget();
            try {
                captureHandler.decodeThread.join();
            } catch (InterruptedException e) {
                // keep shutting down even if interrupted
            }
            // Messages already queued on the handler are removed so none run after teardown.
            captureHandler.removeMessages(R.id.decode_succeeded);
            captureHandler.removeMessages(R.id.decode_failed);
            // Clearing the field makes the next initCamera create a new handler.
            handler = null;
        }
        // The camera is released on every pause, whether or not a handler existed; the finally
        // block clears the reference even if release throws.
        CameraManager cameraManager = CameraManager.instance;
        Objects.requireNonNull(cameraManager);
        try {
            if (cameraManager.camera != null) {
                PushUtils.setFlashlight(false);
                cameraManager.camera.setPreviewCallback(null);
                cameraManager.camera.release();
                cameraManager.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cameraManager.camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        surfaceView.setEnabled(true);
        // surfaceReady means the surface already exists, so the camera opens here; otherwise the
        // fragment registers itself, and surfaceCreated opens it later.
        if (surfaceReady) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Beeping stays off unless the ringer is in normal mode.
        if (manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
            playBeep = false;
        // The player is built and prepared only once and kept across pauses; an IOException leaves
        // it null, so no beep plays.
        if (playBeep && beepPlayer == null) {
            getActivity().setVolumeControlStream(3);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // setDataSource does not need the descriptor kept open, so it is closed at once.
                file.close();
                beepPlayer.setVolume(0.1F, 0.1F);
                beepPlayer.prepare();
            } catch (IOException ioe) {
                beepPlayer = null;
            }
        }
        resumed = true;
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts a running inactivity task, and shutdown stops the executor from
        // taking new ones.
        super.onDestroy();
        InactivityTimer timer = inactivityTimer;
        ScheduledFuture<?> inactivityFuture = timer.inactivityFuture;
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            timer.inactivityFuture = null;
        }
        timer.executor.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
    }

    /**
     * If opening the driver fails, the method returns before any handler exists and camera stays
     * unset. A CaptureHandler is created only when none exists, so repeated calls do not stack
     * handlers.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.instance.openDriver(surfaceHolder);
            camera = CameraManager.instance.camera;
        } catch (Exception ioe) {
            if (listener != null) {
                CaptureListener listener = this.listener;

            }
            return;
        }
        if (listener != null) {
            CaptureListener listener = this.listener;

        }
        if (handler == null)
            handler = new CaptureHandler(this, null, null, viewfinder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened twice while the surface is ready.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops and the callbacks are detached, but the camera itself is released only
        // in onPause.
        surfaceReady = false;
        Camera activeCamera = this.camera;
        if (activeCamera != null) {
            CameraManager cameraManager = CameraManager.instance;
            if (cameraManager.previewing) {
                if (!cameraManager.useOneShotPreviewCallback) {
                    activeCamera.setPreviewCallback(null);
                }
                try {
                    this.camera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreviewCallback previewCallback = cameraManager.previewCallback;
                previewCallback.previewHandler = null;
                previewCallback.previewMessage = 0;
                AutoFocusCallback autoFocusCallback = cameraManager.autoFocusCallback;
                autoFocusCallback.autoFocusHandler = null;
                autoFocusCallback.autoFocusMessage = 0;
                cameraManager.previewing = false;
            }
        }
    }

    public final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each play lets the same prepared player sound the beep again.
            mediaPlayer.seekTo(0);
        }
    };
}
