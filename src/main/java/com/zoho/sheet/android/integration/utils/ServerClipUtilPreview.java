/*
 * Process-wide singleton holding flags about the current server clip: whether one is available,
 * and whether it is locked, a range, a drag or a drop. The instance is created eagerly when the
 * class loads, and the private constructor leaves getInstance as the only way to reach it.
 */
package com.zoho.sheet.android.integration.utils;

public class ServerClipUtilPreview {
    boolean isClipObjectAvailable = false;
    boolean isLocked;
    boolean isRange;
    boolean isDrag;
    boolean isDrop;
    /**
     * Created at class initialisation, so getInstance never returns null.
     */
    private static ServerClipUtilPreview instance =new ServerClipUtilPreview();

    public static ServerClipUtilPreview getInstance(){
        return instance;
    }

    private ServerClipUtilPreview(){}

    public boolean isClipObjectAvailable() {
        return isClipObjectAvailable;
    }

    public void setClipObjectAvailable(boolean clipObjectAvailable) {
        isClipObjectAvailable = clipObjectAvailable;
    }


    /**
     * Resets only availability, drag and drop; isLocked and isRange keep their last values and the
     * same instance stays in use.
     */
    public void nullifyInstance(){
        isClipObjectAvailable = false;
        isDrop = false;
        isDrag = false;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }
    public boolean isRange() {
        return isRange;
    }

    public void setRange(boolean range) {
        isRange = range;
    }

    public boolean isDrag() {
        return isDrag;
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    public boolean isDrop() {
        return isDrop;
    }

    public void setDrop(boolean drop) {
        isDrop = drop;
    }
}
