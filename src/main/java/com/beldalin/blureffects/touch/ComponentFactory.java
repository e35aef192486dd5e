package com.beldalin.blureffects.touch;

import android.content.Context;
import android.view.View;

public class ComponentFactory {
    /** Type 0 is a movable overlay, a PhotoView. */
    public static View create(int type, Context context) {
        if (type == 0)
            return new PhotoView(context);
        // Any other type gives null.
        return null;
    }
}
