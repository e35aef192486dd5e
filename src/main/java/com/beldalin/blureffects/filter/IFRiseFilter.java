package com.beldalin.blureffects.filter;

import android.content.Context;

/** A soft, glowing lift of the shadows. */
public class IFRiseFilter extends IFFilter {
    public IFRiseFilter(Context context) {
        // Lifts the shadows: black becomes (0.15, 0.12, 0.08), while white stays near 1.
        super("c.rgb = c.rgb * 0.85 + vec3(0.15, 0.12, 0.08);");
    }
}
