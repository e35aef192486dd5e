/*
 * Scales red down and blue up, then adds 0.03 to every channel.
 */
package com.beldalin.blureffects.filter;

import android.content.Context;

/** A cool, bright tint. */
public class IFHudsonFilter extends IFFilter {
    public IFHudsonFilter(Context context) {
        super("c.rgb = c.rgb * vec3(0.9, 1.0, 1.15) + 0.03;");
    }
}
