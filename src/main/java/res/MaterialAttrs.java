package res;

import com.google.android.material.R;

/**
 * Theme attributes the check box resolves.
 */
public final class MaterialAttrs {
    public static final int checkboxStyle = R.attr.checkboxStyle;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorControlNormal = R.attr.colorControlNormal;
    public static final int colorBackground = android.R.attr.colorBackground;
}
