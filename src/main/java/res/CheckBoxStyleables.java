package res;

import com.google.android.material.R;

/**
 * The MaterialCheckBox styleable of Material Components and the indices the check box reads.
 */
public final class CheckBoxStyleables {
    public static final int[] MaterialCheckBox = R.styleable.MaterialCheckBox;
    public static final int MaterialCheckBox_buttonTint = R.styleable.MaterialCheckBox_buttonTint;
    public static final int MaterialCheckBox_useMaterialThemeColors =
            R.styleable.MaterialCheckBox_useMaterialThemeColors;
}
