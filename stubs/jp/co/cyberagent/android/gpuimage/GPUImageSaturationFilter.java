/* Stand-in for GPUImage 1.x's saturation filter: it keeps its saturation (see GPUImageView). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }
}
