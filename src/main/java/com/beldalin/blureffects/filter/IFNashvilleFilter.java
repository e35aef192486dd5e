/*
 * Scales green and blue down, then adds an offset; black becomes (0.1, 0.05, 0.15).
 */
package com.beldalin.blureffects.filter;

import android.content.Context;

/** A pink and blue fade. */
public class IFNashvilleFilter extends IFFilter {
    public IFNashvilleFilter(Context context) {
        super("c.rgb = c.rgb * vec3(1.0, 0.9, 0.8) + vec3(0.1, 0.05, 0.15);");
    }
}
