/*
 * Stand-in for GPUImage 1.x's GPUImageView, a renderer this project does not rebuild: GPUImage draws
 * only through OpenGL ES, which the host here lacks. It shows the image as set, keeps the filter it is
 * handed and compiles or runs no shader.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
    private final ImageView mImageView;
    private Bitmap mCurrent;
    private GPUImageFilter mFilter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The image is shown unfiltered; the library draws it through the current filter.
     */
    public void setImage(Bitmap bitmap) {
        mCurrent = bitmap;
        mImageView.setImageBitmap(bitmap);
    }

    /** Touches no view: the effect lists call it from a background thread. */
    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void requestRender() {
        postInvalidate();
    }

    public void EmptyBitmap() {
        setImage(null);
    }

    /** The current frame; with no renderer it is the image as set. */
    public Bitmap getCurrent() {
        return mCurrent;
    }
}
