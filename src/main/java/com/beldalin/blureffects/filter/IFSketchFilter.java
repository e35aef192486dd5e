/*
 * Renders a grey pencil look on the GPU. The luma differences across the neighbouring samples in x
 * and y give an edge strength, which is doubled, clamped and subtracted from white, with alpha set
 * to 1. A flat area stays white, while a black-to-white step in x gives gx = 1, clamped to full
 * black.
 */
package com.beldalin.blureffects.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** A grey pencil look: the brightness edges, inverted so that lines are dark on white. */
public class IFSketchFilter extends GPUImageFilter {
    public IFSketchFilter() {
        // px is a fixed 1/512 of the texture's span, so on a 1024-texel-wide image the samples sit
        // two texels apart and lines come out thicker.
        super(NO_FILTER_VERTEX_SHADER, ""
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "const highp float px = 1.0 / 512.0;\n"
                + "mediump float lum(highp vec2 p) {\n"
                + "    return dot(texture2D(inputImageTexture, p).rgb, vec3(0.299, 0.587, 0.114));\n"
                + "}\n"
                + "void main() {\n"
                + "    highp vec2 uv = textureCoordinate;\n"
                + "    mediump float gx = lum(uv + vec2(px, 0.0)) - lum(uv - vec2(px, 0.0));\n"
                + "    mediump float gy = lum(uv + vec2(0.0, px)) - lum(uv - vec2(0.0, px));\n"
                + "    gl_FragColor = vec4(vec3(1.0 - clamp(2.0 * length(vec2(gx, gy)), 0.0, 1.0)), 1.0);\n"
                + "}");
    }
}
