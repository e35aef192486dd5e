package com.beldalin.blureffects.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Passes the image through unchanged. */
public class NoneFilter extends GPUImageFilter {
}
