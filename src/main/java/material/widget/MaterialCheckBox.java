/*
 * Makes a check box whose button tint comes either from the buttonTint attribute or, when
 * useMaterialThemeColors is on, from a state list built out of theme colors. The constructor reads
 * both attributes through the theme-wrapped context. onAttachedToWindow applies the theme colors
 * only when no tint is set yet, and the theme tint list is built once and then reused.
 */
package material.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.android.material.R;

/**
 * A check box that can tint its button with colors taken from the material theme.
 */
public class MaterialCheckBox extends AppCompatCheckBox {

  /**
   * Row i pairs with colors[i] in getMaterialThemeColorsTintList: enabled checked, enabled
   * unchecked, disabled checked, disabled unchecked.
   */
  private static final int[][] colorStates =
      new int[][] {
          new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
          new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
          new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

  private boolean useMaterialThemeColors;

  private ColorStateList themeTintList;

  public MaterialCheckBox(final Context context, final AttributeSet attrs) {
    this(context, attrs, R.attr.checkboxStyle);
  }

  public MaterialCheckBox(Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
    // Switches to the overlay-wrapped context so that attributes resolve against the material
    // theme overlay.
    context = getContext();

    TypedArray a =
        ThemeEnforcement.obtainStyledAttributes(
            context, attrs, R.styleable.MaterialCheckBox, defStyleAttr, defStyleRes);
    if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this,
          MaterialResources.getColorStateList(context, a, R.styleable.MaterialCheckBox_buttonTint));
    }
    useMaterialThemeColors = a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built on the first call and cached, so later calls return the same list.
    if (themeTintList == null) {
      int controlActivatedColor =
          MaterialColors.getColor(this, R.attr.colorControlActivated);
      int controlColor = MaterialColors.getColor(this, R.attr.colorControlNormal);
      int backgroundColor = MaterialColors.getColor(this, android.R.attr.colorBackground);
      int[] colors = new int[colorStates.length];

      // A checked enabled box uses the activated color at full opacity over the background.
      // Unchecked uses the normal color at 0.54, and both disabled states use 0.38.
      colors[0] = MaterialColors.layer(backgroundColor, controlActivatedColor, 1.0F);
      colors[1] = MaterialColors.layer(backgroundColor, controlColor, 0.54F);
      colors[2] = MaterialColors.layer(backgroundColor, controlColor, 0.38F);
      colors[3] = MaterialColors.layer(backgroundColor, controlColor, 0.38F);

      themeTintList = new ColorStateList(colorStates, colors);
    }
    return themeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Skipped when a tint already exists, such as one from buttonTint, so that tint is kept.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(final boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Turning theme colors off clears the button tint, including any tint set earlier.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }

}
