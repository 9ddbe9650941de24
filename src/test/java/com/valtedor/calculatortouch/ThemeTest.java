/*
 * Checks theme presets both through the screen and through ThemeDrawer alone. On screen, each
 * preset on the theme card recolours the equation, keys, status bar and background, and the pick
 * is kept for the next launch. Through ThemeDrawer, setThemeName fills each property from its
 * preset laid over a base theme. A ThemeDrawer keeps its state between calls, and the transButton
 * test shows that a property the next preset leaves alone keeps its old value.
 */
package com.valtedor.calculatortouch;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The theme card applies each preset, wallpapers load, and the choice stays for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final CalculatorApp app = new CalculatorApp();

    /**
     * Resolves a colour name used by the theme, such as White, to the int the views report.
     */
    private static int color(MenuActivity menu, String name) {
        return menu.getColorByName(name);
    }

    @Test
    public void theFirstStartOpensTheThemeCardWithItsHintAndATapOutsideClosesIt() {
        // On a first launch SetUp comes first, and its start button opens MenuActivity, which is
        // fetched with next().
        SetUp setUp = (SetUp) app.launch();
        setUp.findViewById(R.id.setup_start).performClick();
        MenuActivity menu = (MenuActivity) app.next();
        View card = menu.findViewById(R.id.themecard);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(1f, menu.findViewById(R.id.designdesc).getAlpha(), 0f);
        // A tap near the top left, outside the card, closes the card and hides the hint.
        CalculatorApp.tapAt(menu, 20, 100);
        CalculatorApp.settle(20);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.designdesc).getVisibility());

        menu.showMenu(null);
        CalculatorApp.settle(20);
        menu.showThemeCard(null);
        CalculatorApp.settle(20);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertTrue(menu.themeCardOpened);
    }

    @Test
    public void eachPresetOfTheCardRecoloursTheScreenAndTheChoiceStays() {
        MenuActivity menu = app.firstStart();
        menu.showThemeCard(null);
        CalculatorApp.waitFor(() -> ((ViewGroup) menu.findViewById(R.id.themecard)).getChildCount() > 0);
        // The presets sit two levels inside the theme card, under its first child's first child,
        // as twenty views tagged by theme name.
        ViewGroup presets = (ViewGroup) ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.themecard)).getChildAt(0)).getChildAt(0);
        assertEquals(20, presets.getChildCount());
        for (int i = 0; i < presets.getChildCount(); i++) {
            Drawable before = menu.maincontainerCalculator.getBackground();
            presets.getChildAt(i).performClick();
            ThemeDrawer theme = menu.theme;
            // Wallpapers load after the click, so the test waits until the background drawable
            // object changes, or does not wait at all for a colour-only preset.
            CalculatorApp.waitFor(() -> theme.getWallpaperImage() == null || menu.maincontainerCalculator.getBackground() != before);
            assertEquals(presets.getChildAt(i).getTag(), theme.getThemeName());
            // The preset name is the failure message, so a failed check names the preset.
            assertEquals(theme.getThemeName(), color(menu, theme.getTextColor()), ((TextView) menu.findViewById(R.id.equation)).getCurrentTextColor());
            assertEquals(color(menu, theme.getTextColorKeys()), ((Button) menu.findViewById(R.id.btn5)).getCurrentTextColor());
            // The light status bar flag must be set exactly when the preset's statusbar is light.
            int statusBar = menu.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            assertEquals(theme.getStatusbar().equals("light"), statusBar != 0);
            if (theme.getWallpaperImage() == null) {
                assertEquals(color(menu, theme.getBackgroundColor()), ((ColorDrawable) menu.maincontainerCalculator.getBackground()).getColor());
            } else {
                BitmapDrawable wallpaper = (BitmapDrawable) menu.maincontainerCalculator.getBackground();
                // A tiling wallpaper repeats on x, while any other has no tile mode, which reads
                // as null.
                assertEquals(theme.getWallpaperRepeat() ? Shader.TileMode.REPEAT : null, wallpaper.getTileModeX());
            }
        }

        menu.pickTheme(presets.findViewWithTag("wallpaper_redlines"));
        CalculatorApp.settle(20);
        // A new launch must restore the last pick, with its tiled wallpaper and white text.
        MenuActivity again = (MenuActivity) app.launch();
        assertEquals("wallpaper_redlines", again.theme.getThemeName());
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) again.maincontainerCalculator.getBackground()).getTileModeX());
        assertEquals(color(again, "White"), ((TextView) again.findViewById(R.id.equation)).getCurrentTextColor());
    }

    @Test
    public void aPresetIsLaidOverItsBaseTheme() {
        ThemeDrawer theme = new ThemeDrawer();
        theme.setThemeName("round_white_basic");
        assertEquals("light", theme.getStatusbar());
        assertEquals("White", theme.getBackgroundColor());
        assertEquals("buttonroundblack", theme.getButtonDrawable());
        assertNull(theme.getWallpaperImage());

        theme = new ThemeDrawer();
        theme.setThemeName("wallpaper_lightbluespecs");
        assertEquals("transparent", theme.getStatusbar());
        assertEquals("TransWhiteFour", theme.getForegroundColor());
        assertEquals("background/bluepaint.jpg", theme.getWallpaperImage());
        assertFalse(theme.getWallpaperRepeat());

        // This call is made again on the same ThemeDrawer, and the new preset's properties replace
        // the old ones.
        theme.setThemeName("wallpaper_whitemanycols");
        assertEquals("thm_buttonbg_transborder_one", theme.getButtonDrawable());
        assertTrue(theme.transButton);
        assertEquals("ThemeWhite84", theme.getExtendBG());
    }

    @Test
    public void transButtonStaysUntilAPresetSetsItAndOnlyLinenTiles() {
        ThemeDrawer theme = new ThemeDrawer();
        theme.setThemeName("wallpaper_blueblurryapps");
        assertTrue(theme.transButton);
        // wallpaper_purple does not change transButton, so it keeps the true left by the previous
        // preset, and wallpaper_greylines then sets it to false.
        theme.setThemeName("wallpaper_purple");
        assertTrue(theme.transButton);
        theme.setThemeName("wallpaper_greylines");
        assertFalse(theme.transButton);
        assertTrue(theme.getWallpaperRepeat());
        assertEquals("background/grey_black_linen.png", theme.getWallpaperImage());
        theme.setThemeName("round_dark_basic");
        assertEquals("round_dark_basic", theme.getThemeName());
        assertEquals("Black", theme.getBackgroundColor());
        // As an ARGB colour int, -1 is opaque white.
        assertEquals(-1, theme.getTRAIL_COLOR());
    }
}
