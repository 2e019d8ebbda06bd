/*
 * Checks under Robolectric how MaterialCheckBox picks its button tint. An explicit buttonTint wins
 * over theme colours, while useMaterialThemeColors gives a theme-derived tint only once the box is
 * attached, and switching the flag off removes that tint. Each test builds MainActivity and adds
 * the box to the activity's content view so that the attach path runs.
 */
package material.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.widget.CompoundButtonCompat;

import com.dravarix.MainActivity;
import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialCheckBoxTest {
    private static final int[] ENABLED_CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    /**
     * Leaving out state_enabled makes these the disabled states, checked and unchecked.
     */
    private static final int[] DISABLED_CHECKED = {android.R.attr.state_checked};
    private static final int[] DISABLED_UNCHECKED = {};

    private static int themeColor(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data holds the final colour rather than a reference to it.
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    private static MaterialCheckBox attached(Activity activity, AttributeSet attrs) {
        MaterialCheckBox box = new MaterialCheckBox(activity, attrs);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box);
        return box;
    }

    @Test
    public void explicitButtonTintIsKept() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        // The explicit red must survive even though the theme-colour flag is also set.
        MaterialCheckBox box = attached(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#ff0000")
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());
        assertEquals(Color.RED, CompoundButtonCompat.getButtonTintList(box).getDefaultColor());
    }

    @Test
    public void themeColorsTintOnceAttachedUntilTurnedOff() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build();
        // Built but never attached, the box has no tint yet.
        assertNull(CompoundButtonCompat.getButtonTintList(new MaterialCheckBox(activity, attrs)));

        MaterialCheckBox box = attached(activity, attrs);
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
        int background = themeColor(activity, android.R.attr.colorBackground);
        // Expected disabled colour: colorControlNormal at 38% opacity layered over the window
        // background, the same whether the box is checked or not.
        int disabled = MaterialColors.layer(background, themeColor(activity, R.attr.colorControlNormal), 0.38f);
        assertEquals(themeColor(activity, R.attr.colorControlActivated), tint.getColorForState(ENABLED_CHECKED, 0));
        assertEquals(disabled, tint.getColorForState(DISABLED_CHECKED, 0));
        assertEquals(disabled, tint.getColorForState(DISABLED_UNCHECKED, 0));

        // Switching the flag off clears the tint instead of keeping the theme one.
        box.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(box));
    }
}
