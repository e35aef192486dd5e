package com.beldalin.blureffects.filter;

import android.content.Context;

/** A warm burn with a vignette. */
public class IFToasterFilter extends IFFilter {
    public IFToasterFilter(Context context) {
        // Warms the channels. For dark pixels blue goes below zero, and the final clamp holds it
        // at 0.
        super("c.rgb = c.rgb * vec3(1.15, 0.95, 0.75) + vec3(0.05, 0.0, -0.02);" + VIGNETTE);
    }
}
