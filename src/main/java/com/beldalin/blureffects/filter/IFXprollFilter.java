package com.beldalin.blureffects.filter;

import android.content.Context;

/** Cross-processed: deep reds, lifted blues, a vignette. */
public class IFXprollFilter extends IFFilter {
    public IFXprollFilter(Context context) {
        // Squaring red deepens its low values, so 0.5 becomes 0.3. Blue is compressed into 0.1 to
        // 0.9.
        super("c.rgb = vec3(c.r * c.r * 1.2, c.g, c.b * 0.8 + 0.1);" + VIGNETTE);
    }
}
