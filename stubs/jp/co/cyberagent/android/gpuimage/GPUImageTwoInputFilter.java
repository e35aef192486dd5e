/* Stand-in for GPUImage 1.x's two-input filter: it keeps its second image (see GPUImageView). */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
    private Bitmap mBitmap;

    /**
     * The library skips a recycled bitmap; this stub keeps any bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
