package com.beldalin.blureffects.filter;

import android.content.Context;

/** Saturated colour with a strong vignette. */
public class IFLomoFilter extends IFFilter {
    public IFLomoFilter(Context context) {
        // Mixing past 1.0 pushes colours away from grey. The vignette is applied twice.
        super("c.rgb = mix(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.rgb, 1.5);" + VIGNETTE + VIGNETTE);
    }
}
