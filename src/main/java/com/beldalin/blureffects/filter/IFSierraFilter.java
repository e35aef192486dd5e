/*
 * Flattens contrast to 80% around mid-grey, then shifts up 0.05; black becomes 0.15.
 */
package com.beldalin.blureffects.filter;

import android.content.Context;

/** Faded, with lowered contrast. */
public class IFSierraFilter extends IFFilter {
    public IFSierraFilter(Context context) {
        super("c.rgb = (c.rgb - 0.5) * 0.8 + 0.55;");
    }
}
