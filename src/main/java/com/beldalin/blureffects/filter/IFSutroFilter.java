package com.beldalin.blureffects.filter;

import android.content.Context;

/** Dark purple tones with a vignette. */
public class IFSutroFilter extends IFFilter {
    public IFSutroFilter(Context context) {
        // Lowers green the most. The vignette is applied twice, so the corners darken more.
        super("c.rgb *= vec3(0.95, 0.85, 0.95);" + VIGNETTE + VIGNETTE);
    }
}
