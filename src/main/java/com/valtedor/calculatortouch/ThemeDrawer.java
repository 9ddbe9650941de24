/*
 * Holds one set of calculator theme settings: strings that name colours, drawables and image
 * paths, a packed trail colour int, and a few Boolean flags. setThemeName records a name and
 * passes it to setTheme, which matches it against fixed theme keys. Each case first calls
 * setBasicTheme to lay down base values for the status bar, background, foreground, big ripple and
 * button drawable, then overwrites chosen fields through the setters. Callers read the result
 * through the getters. Nothing is cleared between calls, so any field a case does not set keeps
 * whatever an earlier theme or caller left in it.
 */
package com.valtedor.calculatortouch;

import android.graphics.Color;

public class ThemeDrawer {
    public void ThemeDrawer() {
	}

    /**
     * Name last passed to setThemeName, kept even when setTheme does not recognise it.
     */
    String themeName;
    /**
     * Every recognised theme in setTheme writes the same value here, "BlueOneButton".
     */
    String blinkerColor;
    /**
     * Colours, drawables and image paths are all kept as plain strings that this class never
     * resolves or checks; each starts null until a theme or a caller sets it.
     */
    String statusbar,foregroundColor, backgroundColor, textColorKeys,textColor, penColour,keyboardBackground,
            penGradient, buttonRippleColor, bigRippleColour, mainHighlight, secondHightlight,gestZoomColour,
            rippleOneDrawable,rippleTwoDrawable,wallpaperImage,primaryButtonColor, secondaryButtonColor,extendBG,
            expanseText,buttonDrawable;
    /**
     * Public, so callers can read or overwrite it without the setter; every theme sets it except
     * wallpaper, wallpaper_purple, wallpaper_pinklight and wallpaper_darkblue.
     */
    public String rippleTint;
    /**
     * These Boolean wrappers start false rather than null because of their initialisers.
     */
    Boolean penHasGradient = false;
    /**
     * contHeight and contWidth start at 0; TRAIL_COLOR holds a packed ARGB int from Color.rgb and
     * is 0, fully transparent black, until a recognised theme sets it.
     */
    int contHeight, contWidth, TRAIL_COLOR;
    String fontFamily;
    Boolean dropShadow = false;
    Boolean wallpaperRepeat = false;
    /**
     * Set true by exactly the themes that also store their own button drawable, and false by the
     * later cases; wallpaper, wallpaper_purple, wallpaper_pinklight and wallpaper_darkblue leave
     * it as it was.
     */
    Boolean transButton = false;

    public void setTRAIL_COLOR(int TRAIL_COLOR) {
        this.TRAIL_COLOR = TRAIL_COLOR;
    }

    public int getTRAIL_COLOR() {
        return TRAIL_COLOR;
    }

    /**
     * Matches theme with String.equals, so matching is case-sensitive: "Wallpaper" falls to
     * default here. A null argument makes the switch throw NullPointerException before any field
     * changes.
     */
    public void setTheme(String theme){
        switch (theme) {
            case "wallpaper":
                // The base call must come first in every case, because it writes buttonDrawable,
                // bigRippleColour and foregroundColor, which several later cases overwrite;
                // calling it after them would undo those overrides.
                setBasicTheme("Wallpaper");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("RippleGrey");
                // Color.rgb adds full alpha to the three channels, so (150, 150, 150) packs to
                // 0xFF969696.
                setTRAIL_COLOR(Color.rgb(150, 150, 150));
                setMainHighlight("White");
                setSecondHightlight("White");
                break;
            case "wallpaper_purple":
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_pink_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                // Stored verbatim as a path string; this class neither loads the image nor checks
                // that it exists.
                setWallpaperImage("background/purple_one.png");
                setMainHighlight("White");
                setSecondHightlight("White");
                setPrimaryButtonColor("WhiteTransMax");
                // Storing "" overwrites any secondary colour left by an earlier theme, so it does
                // not carry over.
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("White");
                break;
            case "wallpaper_pinklight":
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_pink_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/pinklight.png");
                setMainHighlight("White");
                setSecondHightlight("White");
                setPrimaryButtonColor("WhiteTransMax");
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("Black");
                break;
            case "wallpaper_darkblue":
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/darkblue.png");
                setMainHighlight("White");
                setSecondHightlight("White");
                setPrimaryButtonColor("WhiteTransButton");
                setSecondaryButtonColor("WhiteTransButton");
                setTextColor("White");
                setTextColorKeys("Black");
                break;
            case "wallpaper_whitemanycols":
                setBasicTheme("Wallpaper_bbutton");
                // Replaces the "buttonroundwhite" drawable that setBasicTheme stored one line
                // earlier; this only holds because it runs after the base call.
                setButtonDrawable("thm_buttonbg_transborder_one");
                // Assigned directly, since the class has no setter for transButton.
                transButton = true;

                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                // Color.rgb(50, 50, 50) packs to 0xFF323232.
                setTRAIL_COLOR(Color.rgb(50, 50, 50));
                setWallpaperImage("background/manycolours.jpg");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_whitewhite_sec");
                setTextColor("Black");
                setTextColorKeys("Black");
                setExtendBG("ThemeWhite84");
                setExpanseText("Black");
                setWallpaperRepeat(false);
                // Overrides the "TransGreyDark" that the Wallpaper_bbutton base wrote into
                // bigRippleColour.
                setBigRippleColour("White");
                setRippleTint("Black");

                break;
            case "wallpaper_lightblueshades":
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_five");
                transButton = true;

                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/lightblueshades.png");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_blacktwo_sec");
                setTextColor("White");
                setTextColorKeys("White");
                setExtendBG("ThemeBlack64");
                setExpanseText("White");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("White");
                break;

            // Identical to wallpaper_lightblueshades except for the wallpaper image.
            case "wallpaper_darkpurpleshades":
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_five");
                transButton = true;

                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");

                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/purplemountain.png");

                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_blacktwo_sec");
                setTextColor("White");
                setTextColorKeys("White");


                setExtendBG("ThemeBlack64");
                setExpanseText("White");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("White");
                break;
            // Uses the same image as wallpaper_whitemanycols but differs in button drawable,
            // secondary colour, text colour, extend background and ripple tint.
            case "wallpaper_greywhitemanycols":
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_four");
                transButton = true;


                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(50, 50, 50));
                setWallpaperImage("background/manycolours.jpg");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");

                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_greygrey_sec");
                setTextColor("White");
                setTextColorKeys("Black");
                setExtendBG("ThemeGrey84");
                setExpanseText("Black");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("White");
                break;
            // This case and the next two differ only in the wallpaper image they store.
            case "wallpaper_white_greenspecs": //white background specks
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_three");
                transButton = true;
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(50, 50, 50));
                setWallpaperImage("background/white_greenspecs.png");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_white_sec");
                setTextColor("Black");
                setTextColorKeys("Black");
                setExtendBG("White");
                setExpanseText("Black");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("Black");
                break;
            case "wallpaper_white_pinkglow": //wallpaper white pink glow
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_three");
                transButton = true;
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(50, 50, 50));
                setWallpaperImage("background/pinkglow.png");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_white_sec");
                setTextColor("Black");
                setTextColorKeys("Black");
                setExtendBG("White");
                setExpanseText("Black");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("Black");
                break;
            case "wallpaper_white_purplered":
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_three");
                transButton = true;
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(50, 50, 50));
                setWallpaperImage("background/purplered.png");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");

                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_white_sec");
                setTextColor("Black");
                setTextColorKeys("Black");
                setExtendBG("White");
                setExpanseText("Black");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("Black");
                break;

            // This case and the next differ only in the wallpaper image they store.
            case "wallpaper_blueblurryapps": //bluebackgroundapps
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_two");
                transButton = true;
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/appsblue_blurry.png");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_blacklack_sec");
                setTextColor("White");
                setTextColorKeys("White");
                setExtendBG("ThemeBlack50");
                setExpanseText("White");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("White");
                break;
            case "wallpaper_greenblurryapps": //greenbackgroundapps
                setBasicTheme("Wallpaper_bbutton");
                setButtonDrawable("thm_buttonbg_transborder_two");
                transButton = true;
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");

                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/appsgreen_blurry.png");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("thm_buttonbg_blacklack_sec");
                setTextColor("White");
                setTextColorKeys("White");
                setExtendBG("ThemeBlack50");
                setExpanseText("White");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("White");
                break;
            // Unlike wallpaper_darkblue, this case sets transButton, extendBG, expanseText,
            // wallpaperRepeat and rippleTint, and overrides the base's big ripple colour, so none
            // of these carry over from the previous theme.
            case "wallpaper_darkblue_bbutton":
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setWallpaperImage("background/darkblue.png");
                transButton = false;
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("WhiteTransMax");
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("White");
                setExtendBG("TransBlackTwo");
                setExpanseText("White");
                setWallpaperRepeat(false);
                setBigRippleColour("White");
                setRippleTint("White");
                break;
            case "wallpaper_lightbluespecs": //light blue background specks
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                // Color.rgb(69, 117, 120) packs to 0xFF457578.
                setTRAIL_COLOR(Color.rgb(69, 117, 120));
                setWallpaperImage("background/bluepaint.jpg");
                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("TransWhiteThree");
                setSecondaryButtonColor("RippleBlack");
                setTextColor("Black");
                setTextColorKeys("Black");
                transButton = false;
                setWallpaperRepeat(false);
                // Overrides the "Transparent" foreground that the Wallpaper_bbutton base just
                // wrote.
                setForegroundColor("TransWhiteFour");
                setBigRippleColour("White");
                setRippleTint("Black");
                break;
            case "wallpaper_bluepurplespecs":
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                // Color.rgb(89, 101, 139) packs to 0xFF59658B.
                setTRAIL_COLOR(Color.rgb(89, 101, 139));
                setWallpaperImage("background/bluepurple_specs.jpg");

                setMainHighlight("BlueOneDark");
                setSecondHightlight("White");
                setPrimaryButtonColor("TransWhiteThree");
                setSecondaryButtonColor("RippleBlack");
                setTextColor("Black");
                setTextColorKeys("Black");
                transButton = false;
                setWallpaperRepeat(false);
                setForegroundColor("TransWhiteFour");
                setBigRippleColour("White");
                setRippleTint("Black");
                break;
            case "wallpaper_greylines": //grey lines
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which differs from the unset
                // value 0.
                setTRAIL_COLOR(Color.rgb(0, 0, 0));
                setWallpaperImage("background/grey_black_linen.png");
                transButton = false;
                setMainHighlight("White");
                setSecondHightlight("White");

                setPrimaryButtonColor("");
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("Black");
                // wallpaper_greylines, wallpaper_greylinesfull and wallpaper_redlines are the only
                // themes that set wallpaperRepeat to true.
                setWallpaperRepeat(true);
                setForegroundColor("White");
                setBigRippleColour("White");
                setRippleTint("Black");
                break;


            // Same image as wallpaper_greylines, but with a white trail, a primary button colour,
            // white key text, a transparent foreground and a white ripple tint.
            case "wallpaper_greylinesfull": //grey lines full
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                transButton = false;
                setWallpaperImage("background/grey_black_linen.png");

                setMainHighlight("White");
                setSecondHightlight("White");
                setPrimaryButtonColor("WhiteTransMax");
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("White");
                setWallpaperRepeat(true);
                setForegroundColor("Transparent");
                setBigRippleColour("White");
                setRippleTint("White");
                break;
            case "wallpaper_redlines": //red lines
                setBasicTheme("Wallpaper_bbutton");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(0, 0, 0));
                setWallpaperImage("background/red_black_linen.png");

                transButton = false;
                setMainHighlight("White");
                setSecondHightlight("White");
                setPrimaryButtonColor("");
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("Black");
                setWallpaperRepeat(true);
                setForegroundColor("White");
                setBigRippleColour("White");
                setRippleTint("Black");
                break;
            // Neither round theme sets wallpaperImage, extendBG, expanseText or wallpaperRepeat,
            // so values from an earlier wallpaper theme remain in those fields.
            case "round_white_basic":
                // The Light base stores the "light" status bar, a white background and foreground,
                // and the "buttonroundblack" drawable.
                setBasicTheme("Light");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(0, 0, 0));
                setMainHighlight("Black");
                setSecondHightlight("White");
                transButton = false;
                setPrimaryButtonColor("GreyTrans");
                setSecondaryButtonColor("");
                setTextColor("Black");
                setTextColorKeys("Black");
                setRippleTint("Black");

                break;
            case "round_dark_basic":

                // The Dark base's "buttonroundwhite" drawable and "TransGreyDark" big ripple are
                // kept, because this case does not override them.
                setBasicTheme("Dark");
                setBlinkerColor("BlueOneButton");
                setButtonRippleColor("ripple_lightblue_one");
                setTRAIL_COLOR(Color.rgb(255, 255, 255));
                setMainHighlight("BlueLightDark");
                setSecondHightlight("White");
                transButton = false;
                setPrimaryButtonColor("TransWhiteTwo");
                setSecondaryButtonColor("");
                setTextColor("White");
                setTextColorKeys("White");
                setRippleTint("White");

                break;
            // An unknown name leaves every field untouched; if it arrived through setThemeName,
            // themeName still holds it.
            default:

        }

    }

    public String getBlinkerColor(){
        return blinkerColor;
    }

    public void setBlinkerColor(String blinkerColor) {
        this.blinkerColor = blinkerColor;
    }

    /**
     * Writes the shared base: fontFamily and penGradient become "", plus the status bar,
     * background, foreground, big ripple and button drawable. A name outside the four cases
     * changes nothing, because there is no default case, and a null name throws
     * NullPointerException.
     */
    public void setBasicTheme(String basicTheme) {
        switch (basicTheme) {
            case "Dark":
                fontFamily = "";
                setStatusbar("dark");
                setBackgroundColor("Black");
                setForegroundColor("Black");
                setBigRippleColour("TransGreyDark");
                setButtonDrawable("buttonroundwhite");
                penGradient = "";
                break;
            // Only setTheme's "wallpaper" case uses this base; it differs from Wallpaper_bbutton
            // only in its big ripple ("ripple_white") and button drawable ("round_border_black").
            case "Wallpaper":
                fontFamily = "";
                setStatusbar("transparent");
                setBackgroundColor("Transparent");
                setForegroundColor("Transparent");
                setBigRippleColour("ripple_white");
                setButtonDrawable("round_border_black");
                penGradient = "";
                break;
            case "Wallpaper_bbutton":
                fontFamily = "";
                setStatusbar("transparent");
                setBackgroundColor("Transparent");
                setForegroundColor("Transparent");
                setBigRippleColour("TransGreyDark");
                setButtonDrawable("buttonroundwhite");
                penGradient = "";
                break;
            case "Light":
                fontFamily = "";
                setStatusbar("light");
                setBackgroundColor("White");
                setForegroundColor("White");
                setBigRippleColour("greyAccent");
                setButtonDrawable("buttonroundblack");
                penGradient = "";
                break;
        }
    }

    /**
     * Stores the name before applying it, so getThemeName reports it even when setTheme finds no
     * match; with null, the name is stored and then setTheme throws.
     */
    public void setThemeName(String name){
        themeName=name;
        setTheme(name);
    }

    public void setPrimaryButtonColor(String primaryButtonColor) {
        this.primaryButtonColor = primaryButtonColor;
    }

    public String getPrimaryButtonColor() {
        return primaryButtonColor;
    }


    public String getButtonDrawable() {
        return buttonDrawable;
    }


    public void setButtonDrawable(String buttonDrawable) {
        this.buttonDrawable = buttonDrawable;
    }


    public String getTextColorKeys() {
        return textColorKeys;
    }



    public void setTextColorKeys(String textColorKeys) {
        this.textColorKeys = textColorKeys;
    }

    public void setSecondaryButtonColor(String secondaryButtonColor) {
        this.secondaryButtonColor = secondaryButtonColor;
    }

    public String getSecondaryButtonColor() {
        return secondaryButtonColor;
    }

    public String getThemeName(){
        return themeName;
    }

    /**
     * No theme in setTheme assigns penColour, so it stays null until this setter is called.
     */
    public void setPenColour(String penColour) {
        this.penColour = penColour;
    }

    public String getPenColour() {
        return penColour;
    }


    public int getContHeight() {
        return contHeight;
    }

    public void setContHeight(int contHeight) {

    }

    public void setContWidth(int contWidth) {
    }
    public int getContWidth() {
        return contWidth;
    }

    /**
     * The base themes store "dark", "transparent" or "light" here.
     */
    public void setStatusbar(String statusbar) {
        this.statusbar = statusbar;
    }

    public String getStatusbar() {
        return statusbar;
    }


    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setButtonRippleColor(String buttonRippleColor) {
        this.buttonRippleColor = buttonRippleColor;
    }

    public String getButtonRippleColor() {
        return buttonRippleColor;
    }


    public void setBigRippleColour(String bigRippleColour) {
        this.bigRippleColour = bigRippleColour;
    }

    public String getBigRippleColour() {
        return bigRippleColour;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Written by every base theme and again by some wallpaper themes, so the last write within
     * setTheme decides the value.
     */
    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }



    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextColor() {
        return textColor;
    }


    public void setMainHighlight(String mainHighlight) {
        this.mainHighlight = mainHighlight;
    }

    public String getMainHighlight() {
        return mainHighlight;
    }

    /**
     * No theme assigns gestZoomColour; it changes only through this setter.
     */
    public void setGestZoomColour(String gestZoomColour) {
        this.gestZoomColour = gestZoomColour;
    }


    public String getGestZoomColour() {
        return gestZoomColour;
    }


    public void setSecondHightlight(String secondHightlight) {
        this.secondHightlight = secondHightlight;
    }

    public String getSecondHightlight() {
        return secondHightlight;
    }

    /**
     * Neither ripple drawable is set by any theme, so both getters return null until these setters
     * run.
     */
    public void setRippleOneDrawable(String rippleOneDrawable) { this.rippleOneDrawable=rippleOneDrawable;}
    public void setRippleTwoDrawable(String rippleTwoDrawable) { this.rippleTwoDrawable=rippleTwoDrawable;}


    public String getRippleOneDrawable(){
        return rippleOneDrawable;
    }
    public String getRippleTwoDrawable(){
        return rippleTwoDrawable;
    }

    public void setWallpaperImage(String wallpaperImage){this.wallpaperImage = wallpaperImage;
    }
    public String getWallpaperImage(){
        return wallpaperImage;
    }

    /**
     * Takes a Boolean wrapper, so a null argument is stored and replaces the false default.
     */
    public void setWallpaperRepeat(Boolean wallpaperRepeat) {
        this.wallpaperRepeat = wallpaperRepeat;
    }

    /**
     * False by default; true only after wallpaper_greylines, wallpaper_greylinesfull or
     * wallpaper_redlines, or after a caller sets it.
     */
    public Boolean getWallpaperRepeat(){
        return wallpaperRepeat;
    }
    /**
     * No theme assigns keyboardBackground; it changes only through this setter.
     */
    public void setKeyboardBackground(String keyboardBackground) {
        this.keyboardBackground = keyboardBackground;
    }

    public String getKeyboardBackground() {
        return keyboardBackground;
    }

    /**
     * Writes the same public field that callers can also assign directly.
     */
    public void setRippleTint(String rippleTint) {
        this.rippleTint = rippleTint;
    }

    public String getRippleTint() {
        return rippleTint;
    }

    /**
     * Only the ten later wallpaper themes with their own extend background set this; the others
     * leave the previous value in place.
     */
    public void setExtendBG(String extendBG) {
        this.extendBG = extendBG;
    }

    public String getExtendBG(){
        return extendBG;
    }
    /**
     * Set by exactly the same themes as extendBG, so the two always change together within
     * setTheme.
     */
    public void setExpanseText(String expanseText) {
        this.expanseText = expanseText;
    }

    public String getExpanseText(){
        return expanseText;
    }

}
