/*
 * Holds a name and a filter type; the type is NONE until setFtype changes it, and only the type
 * can be read back.
 */
package com.beldalin.blureffects;

public class FilterKind {
    public enum FilterType {
        NONE, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO,
        I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN,
        I_XPROII, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, MONOCHROME, EDGE, GRAYSCALE,
        SHARPEN, EMBOSS, INVERT, SATURATION, SKETCH, CARTOON
    }

    private String name;
    private FilterType ftype = FilterType.NONE;

    public void setName(String name) {
        this.name = name;
    }

    public void setFtype(FilterType ftype) {
        this.ftype = ftype;
    }

    public FilterType getFtype() {
        return ftype;
    }
}
