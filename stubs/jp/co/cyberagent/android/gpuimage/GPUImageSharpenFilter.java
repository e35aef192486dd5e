/* Stand-in for GPUImage 1.x's sharpen filter: it keeps its sharpness (see GPUImageView). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness;

    public void setSharpness(float sharpness) {
        mSharpness = sharpness;
    }
}
