/* Stand-in for GPUImage 1.x's filter of this name: kept and handed on, never run (see GPUImageView). */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
}
