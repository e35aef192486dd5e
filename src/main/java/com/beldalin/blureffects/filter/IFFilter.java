package com.beldalin.blureffects.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The frame the IF filters' fragment shaders share: each filter gives the GLSL lines that change the
 * texel c at the coordinate uv, with its constants written in.
 */
class IFFilter extends GPUImageFilter {
    /**
     * Darkens by up to 60%. Nothing within 0.3 of the centre changes, and corners, about 0.71
     * away, darken by nearly 60%.
     */
    static final String VIGNETTE = "c.rgb *= 1.0 - 0.6 * smoothstep(0.3, 0.75, distance(uv, vec2(0.5)));";

    IFFilter(String body) {
        // The body runs between the texel read and the write. The final clamp keeps colour within
        // 0 to 1, and alpha is left as read.
        super(NO_FILTER_VERTEX_SHADER, ""
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    highp vec2 uv = textureCoordinate;\n"
                + "    mediump vec4 c = texture2D(inputImageTexture, uv);\n"
                + "    " + body + "\n"
                + "    gl_FragColor = vec4(clamp(c.rgb, 0.0, 1.0), c.a);\n"
                + "}");
    }
}
