package com.beldalin.blureffects.filter;

import android.content.Context;

/** A warm, faded tint. */
public class IFValenciaFilter extends IFFilter {
    public IFValenciaFilter(Context context) {
        // Blends 12% toward a warm cream.
        super("c.rgb = mix(c.rgb, vec3(0.95, 0.85, 0.7), 0.12);");
    }
}
