package com.beldalin.blureffects.filter;

import android.content.Context;

/** Warm and bright, with a soft vignette. */
public class IFAmaroFilter extends IFFilter {
    public IFAmaroFilter(Context context) {
        // Raises red and green and lowers blue. The shared vignette darkens the corners.
        super("c.rgb *= vec3(1.1, 1.05, 0.9);" + VIGNETTE);
    }
}
