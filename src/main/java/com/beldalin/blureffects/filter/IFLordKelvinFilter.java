/*
 * Averages each colour with an orange-weighted copy lifted by 0.1; white becomes (1.0, 0.85, 0.65)
 * after clamping.
 */
package com.beldalin.blureffects.filter;

import android.content.Context;

/** An orange, sunlit cast. */
public class IFLordKelvinFilter extends IFFilter {
    public IFLordKelvinFilter(Context context) {
        super("c.rgb = mix(c.rgb, c.rgb * vec3(1.0, 0.6, 0.2) + 0.1, 0.5);");
    }
}
