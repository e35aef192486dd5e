package com.beldalin.blureffects.filter;

import android.content.Context;

/** High contrast with a yellow cast. */
public class IFBrannanFilter extends IFFilter {
    public IFBrannanFilter(Context context) {
        // Applies contrast 1.3 about mid-grey, so 0.8 becomes 0.89 before the yellow tint.
        super("c.rgb = ((c.rgb - 0.5) * 1.3 + 0.5) * vec3(1.05, 1.0, 0.85);");
    }
}
