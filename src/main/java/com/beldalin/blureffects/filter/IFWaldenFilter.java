package com.beldalin.blureffects.filter;

import android.content.Context;

/** A bright yellow wash. */
public class IFWaldenFilter extends IFFilter {
    public IFWaldenFilter(Context context) {
        // Raises and lifts red and green while lowering blue, which gives the yellow.
        super("c.rgb = c.rgb * vec3(1.05, 1.05, 0.85) + vec3(0.06, 0.05, 0.0);");
    }
}
