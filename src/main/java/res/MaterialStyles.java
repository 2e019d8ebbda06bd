package res;

import com.google.android.material.R;

/**
 * Material Components' default check box style.
 */
public final class MaterialStyles {
    public static final int checkBoxDefaultStyle = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
}
