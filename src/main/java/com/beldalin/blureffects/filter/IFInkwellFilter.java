package com.beldalin.blureffects.filter;

import android.content.Context;

/** Black and white with raised contrast. */
public class IFInkwellFilter extends IFFilter {
    public IFInkwellFilter(Context context) {
        // Luma weights give grey, then contrast 1.2 maps 0.25 to 0.2.
        super("c.rgb = vec3((dot(c.rgb, vec3(0.299, 0.587, 0.114)) - 0.5) * 1.2 + 0.5);");
    }
}
