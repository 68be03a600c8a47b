// Stand-in for the scanner SDK's camera view (outside code). The camera is a device and is not here:
// the view shows its caption over a dark preview area, and a capture takes the page in front of it as a
// plain white page of the preview's proportions, handed on as the SDK hands on a captured page.
package com.zoho.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zoho.scanner.listeners.CameraListener;
import com.zoho.scanner.listeners.ZCameraCallback;
import com.zoho.scanner.model.ImageBitmapModel;

import java.util.ArrayList;

public class ZCameraViewManager extends FrameLayout {

    private static final int PAGE_WIDTH = 600;

    private final TextView caption;
    private ZCameraCallback.CameraImageCallback imageCallback;
    private CameraListener.CameraAutoFrameTrigger autoFrameListener;
    private boolean autoCapture;
    private boolean running = true;
    private int cameraMode;
    private int cameraFacing;
    private boolean flashEnabled;

    public ZCameraViewManager(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.DKGRAY);
        caption = new TextView(context);
        caption.setTextColor(Color.WHITE);
        addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void setImagePreviewAnimate(boolean animate, ArrayList<Integer> animations) {
    }

    public void setCaptionTitle(String title) {
        caption.setText(title);
    }

    public void setCaptionLayoutVisible(boolean visible) {
        caption.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setImageCaptureCallback(ZCameraCallback.CameraImageCallback callback) {
        this.imageCallback = callback;
    }

    public void setAutoFrameListener(CameraListener.CameraAutoFrameTrigger listener) {
        this.autoFrameListener = listener;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    public void setCameraMode(int mode) {
        this.cameraMode = mode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void focusOnTouch(MotionEvent event, float x, float y) {
    }

    public void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    public void setFlashEnable(boolean enable) {
        this.flashEnabled = enable;
    }

    public void start() {
        running = true;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void stop() {
        running = false;
    }

    /** Takes the page in front of the camera; a paused or stopped camera takes nothing. */
    public void captureImage() {
        if (imageCallback == null) return;
        if (!running) {
            imageCallback.onImageFailed("Camera is not running");
            return;
        }
        if (autoFrameListener != null) autoFrameListener.OnFrameTrigger();
        int width = getWidth() > 0 ? getWidth() : PAGE_WIDTH;
        int height = getHeight() > 0 ? getHeight() : PAGE_WIDTH * 4 / 3;
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        ImageBitmapModel model = new ImageBitmapModel();
        model.setUnCroppedBitmap(page);
        model.setCroppedBitmap(page.copy(Bitmap.Config.ARGB_8888, false));
        imageCallback.onImageCaptured(model);
    }
}
