/*
 * Holds one layout resource id as an int constant for lookup.
 */
package com.lantavo.dalvitra.modules;

public final class LayoutRes2 {
    public static final int activity_boxing_image_viewer = 2131558400;

    public LayoutRes2() {
    }
}
