/*
 * Moves and transforms one overlay on screen. The host hands it the panels it toggles and a shared
 * frame image through setListener. A touch down hides three panels, shows the sticker controls,
 * moves the frame into this view and notifies the listener. Each later move shifts the view by the
 * finger's screen-space travel and notifies the listener again.
 */
package com.beldalin.blureffects.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One overlay, a sticker or text, shown as the view's background. A touch selects it: the shared
 * selection frame becomes its only child. A drag moves it.
 */
public class PhotoView extends RelativeLayout {
    public interface OnPhotoListener {
        void onModifyPhoto(PhotoView view);
    }

    private OnPhotoListener listener;
    private View rlcontrol, rltext, rlMore, rlstickercontrol;
    private ImageView ivBoder;
    private float lastX, lastY;

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * onTouchEvent uses all of these without null checks, so call this before the view can be
     * touched.
     */
    public void setListener(OnPhotoListener listener, View rlcontrol, View rltext, View rlMore,
                            View rlstickercontrol, ImageView ivBoder) {
        this.listener = listener;
        this.rlcontrol = rlcontrol;
        this.rltext = rltext;
        this.rlMore = rlMore;
        this.rlstickercontrol = rlstickercontrol;
        this.ivBoder = ivBoder;
    }

    @SuppressWarnings("deprecation")
    public void setImage(Bitmap bitmap) {
        setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setXY(int x, int y) {
        setX(x);
        setY(y);
    }

    public void RotateView(float degrees) {
        setRotation(getRotation() + degrees);
    }

    /**
     * Additive, not multiplied: from scale 1, three steps of 0.1 give 1.3.
     */
    public void ZoomView(float step) {
        setScaleX(getScaleX() + step);
        setScaleY(getScaleY() + step);
    }

    public void MoveViewHorizontal(int px) {
        setX(getX() + px);
    }

    public void MoveViewVertical(int px) {
        setY(getY() + px);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rlcontrol.setVisibility(View.GONE);
                rltext.setVisibility(View.GONE);
                rlMore.setVisibility(View.GONE);
                rlstickercontrol.setVisibility(View.VISIBLE);
                // A view can have only one parent, so the frame is taken off the overlay that had
                // it before addView.
                if (ivBoder.getParent() != null)
                    ((ViewGroup) ivBoder.getParent()).removeView(ivBoder);
                removeAllViews();
                addView(ivBoder);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves; coordinates
                // relative to it would shift with each step.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
            default:
                // Up, cancel and other actions are consumed without moving the view, updating the
                // last point or notifying the listener.
                return true;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        listener.onModifyPhoto(this);
        return true;
    }
}
