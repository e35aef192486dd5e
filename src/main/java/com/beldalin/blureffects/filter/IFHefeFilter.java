package com.beldalin.blureffects.filter;

import android.content.Context;

/** Contrast and warmth, with a vignette. */
public class IFHefeFilter extends IFFilter {
    public IFHefeFilter(Context context) {
        // Applies contrast 1.2 about mid-grey, then warms red and cools blue.
        super("c.rgb = ((c.rgb - 0.5) * 1.2 + 0.5) * vec3(1.08, 1.0, 0.9);" + VIGNETTE);
    }
}
