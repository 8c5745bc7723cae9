/*
 * Draws the scanner overlay: a laser bitmap slides down a fixed band of the screen with a changing
 * alpha, and dots mark candidate result points. The constructor reads styled attributes, writing
 * frame size and line width into static CameraManager fields, and places the laser band from the
 * screen size. Each onDraw advances the laser, then draws and swaps the point sets. It then
 * schedules the next redraw after 10 ms, so the animation keeps running while the camera's framing
 * rect is non-null.
 */
package com.lorlemex.rentalhouse.util.qrscan.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.ui.feedback.DensityUtils;
import app.scan.camera.CameraManager;

import com.google.zxing.ResultPoint;
import com.lorlemex.rentalhouse.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
    public final Paint paint;
    public final int laserColor;
    public final int frameColor;
    public final int pointColor;
    /**
     * Points for the current frame; onDraw replaces this with a fresh set each time it draws them.
     */
    public Collection<ResultPoint> possibleResultPoints;
    /**
     * The previous frame's points, drawn smaller and half transparent; null when the last frame
     * had none.
     */
    public Collection<ResultPoint> lastPossibleResultPoints;
    public int laserTop = 0;
    public int laserLeft = 0;
    public int laserHeight;
    /**
     * Current bottom edge of the laser. 0 means not started, and the first draw resets it to
     * laserTop.
     */
    public int scanLineY;
    public int scanSpeed;//扫描线每次重绘移动的像素
    public Bitmap laserBitmap;
    public boolean drawPoints;

    //delay between two redraws of the scan line
    private static final long ANIMATION_DELAY = 10L;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        laserColor = resources.getColor(R.color.viewfinder_laser);
        frameColor = resources.getColor(R.color.viewfinder_mask);
        pointColor = resources.getColor(R.color.possible_result_points);
        paint = new Paint();
        possibleResultPoints = new HashSet<>(5);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);
        // -1 acts as a sentinel, so CameraManager.lineWidth is only overwritten when the attribute
        // is present.
        float frameThickness = typedArray.getDimension(6, -1f);
        if (frameThickness != -1) {
            CameraManager.lineWidth = (int) frameThickness;
        }
        // The framing rect falls back to the full screen width and height when the attributes are
        // absent. These static fields are shared with CameraManager and with every instance of
        // this view.
        float rectWidth = typedArray.getDimension(13, DensityUtils.getScreenWidth(context));
        CameraManager.framingRectWidth = (int) rectWidth;
        float rectHeight = typedArray.getDimension(3, DensityUtils.getScreenHeight(context));
        CameraManager.framingRectHeight = (int) rectHeight;

        // On a 1080x1920 screen this gives laserTop 320 and laserLeft 135.
        this.laserTop = DensityUtils.getScreenHeight(context) / 6;
        this.laserLeft = DensityUtils.getScreenWidth(context) / 8;

        typedArray.getDimension(10, 0f);

        float laserThickness = typedArray.getDimension(9, 0f);
        this.laserHeight = (int) laserThickness;

        // Falls back to ic_scan_line when no laser image is set; scanSpeed defaults to 5 px per
        // redraw, and point drawing defaults to on.
        int resId = typedArray.getResourceId(8, R.drawable.ic_scan_line);
        laserBitmap = BitmapFactory.decodeResource(this.getResources(), resId);

        scanSpeed = typedArray.getInt(12, 5);
        drawPoints = typedArray.getBoolean(7, true);
        typedArray.recycle();
    }
    @Override
    public void onDraw(Canvas canvas) {
        // No frame means nothing is drawn. Returning here also skips postInvalidateDelayed, so the
        // animation loop stops until something else invalidates the view.
        Rect frame = CameraManager.instance.getFramingRect();
        if (frame == null) {
            return;
        }
        paint.setColor(this.laserColor);
        int laserTop = this.laserTop;
        int laserLeft = this.laserLeft;
        if (this.scanLineY == 0) {
            this.scanLineY = laserTop;
        }
        // The laser runs from laserTop to 3*laserTop. With laserTop 320 the band is 640 px; at
        // scanLineY 640 it has moved 320, giving alpha 255*320/640 = 127.
        int movedHeight = this.scanLineY - laserTop;
        int laserDrawBottom = laserTop * 3;
        int laserLen = laserDrawBottom - laserTop;
        int alphaVal = (255 * movedHeight) / laserLen;
        // Near the start (below 30) and at the very end (253 or more), alpha is forced to 30
        // (0x1e), so the line never fully vanishes.
        alphaVal = (alphaVal < 30 || alphaVal >= 253) ? 0x1e : alphaVal;
        paint.setAlpha(alphaVal);
        // Past the bottom, the line jumps back to laserTop + laserHeight, so its top edge restarts
        // at laserTop; otherwise it moves down by scanSpeed each frame.
        if (this.scanLineY >= laserDrawBottom) {
            this.scanLineY = laserTop + laserHeight;
        } else {
            this.scanLineY = this.scanLineY + scanSpeed;
        }
        // Horizontally the laser spans from 1/8 to 7/8 of the screen width; vertically it reaches
        // laserHeight above scanLineY.
        Rect laserDst = new Rect(laserLeft, scanLineY - laserHeight, laserLeft * 7, scanLineY);
        canvas.drawBitmap(laserBitmap, null, laserDst, paint);

        Collection<ResultPoint> currentPossible = possibleResultPoints;
        Collection<ResultPoint> currentLast = lastPossibleResultPoints;
        // Each draw consumes the current point set: it becomes lastPossibleResultPoints for the
        // next frame, and a new empty set takes its place.
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            possibleResultPoints = new HashSet<>(5);
            lastPossibleResultPoints = currentPossible;
            paint.setAlpha(0xff);
            paint.setColor(pointColor);
            if (drawPoints) {
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are relative to the framing rect, hence the frame.left and
                    // frame.top offsets.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
                }
            }
        }
        if (currentLast != null) {
            paint.setAlpha(0x7f);
            paint.setColor(pointColor);
            if (drawPoints) {
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
                }
            }
        }

        // Request another update at the animation interval, repainting only the framing rect.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);

    }
}
