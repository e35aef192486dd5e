/*
 * Mixes 15% pink into each colour, then maps v to 0.9v + 0.08, lifting black.
 */
package com.beldalin.blureffects.filter;

import android.content.Context;

/** A pink, faded look. */
public class IF1977Filter extends IFFilter {
    public IF1977Filter(Context context) {
        super("c.rgb = mix(c.rgb, vec3(1.0, 0.75, 0.8), 0.15) * 0.9 + 0.08;");
    }
}
