/*
 * Averages each colour half and half with its sepia-matrix version, maps v to 0.9v + 0.06, then
 * darkens the edges.
 */
package com.beldalin.blureffects.filter;

import android.content.Context;

/** A faded sepia with a vignette. */
public class IFEarlybirdFilter extends IFFilter {
    public IFEarlybirdFilter(Context context) {
        super("c.rgb = mix(c.rgb, vec3(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)), dot(c.rgb, vec3(0.272, 0.534, 0.131))), 0.5) * 0.9 + 0.06;" + VIGNETTE);
    }
}
