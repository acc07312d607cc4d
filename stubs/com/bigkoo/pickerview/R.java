// Stand-in for Android-PickerView's R: only the style DropDownTime names, mapped to the framework's slide-up animation.
package com.bigkoo.pickerview;

public final class R {
    public static final class style {
        public static final int picker_view_slide_anim = android.R.style.Animation_InputMethod;
    }
}
