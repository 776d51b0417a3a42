package com.google.android.ads.nativetemplates;

/** Stand-in for the native ad templates' style, which no registry here serves: the default style. */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
