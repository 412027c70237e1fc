/*
 * Lazily loads font files from the app's assets into static Typeface fields and hands them out, so
 * each face is created at most once per process once it loads successfully. Each getter checks its
 * field, creates the Typeface from a fixed asset path on first use through the context held by
 * AppContext, and returns the stored instance afterwards. getTypeface maps a numeric font id plus
 * a style to one of those getters, and getFontName maps the same ids to display names.
 */
package app.font;

import android.graphics.Typeface;

import com.lantavo.dalvitra.utils.AppContext;

/**
 * 缓存已加载的 Typeface，避免重复从 assets 创建
 */
public class FontCache {


    /**
     * Public static fields hold the loaded faces; each stays null until its getter has run once,
     * so read them through the getters rather than directly.
     */
    public static Typeface arialLight;
    public static Typeface arialBold;
    public static Typeface montserratLight;
    public static Typeface montserratBold;
    public static Typeface gothamLight;
    public static Typeface gothamBold;
    public static Typeface markForMc;
    public static Typeface markForMcBold;

    // opensans setting
    public static Typeface openSansRegular;
    public static Typeface openSansBold;
    public static Typeface openSansSemiBold;
    public static Typeface openSansExtraBold;


    /**
     * Creates the face only on the first call and reuses it afterwards; if the asset cannot be
     * loaded, createFromAsset throws, the field stays null and the next call tries again.
     */
    public static Typeface getArialBold() {
        if (arialBold == null) {
            arialBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/Arial_Bld.ttf");
        }
        return arialBold;
    }

    /**
     * Only a style exactly equal to Typeface.BOLD picks a bold face; any other style, including
     * BOLD_ITALIC, gets the light one. For example getTypeface(1, Typeface.BOLD_ITALIC) returns
     * Arial light.
     */
    public static Typeface getTypeface(int fontId, int style) {
        switch (fontId) {
            case 0:
                if (style == Typeface.BOLD) {
                    return getMontserratBold();
                } else {
                    return getMontserratLight();
                }
            case 1:
                if (style == Typeface.BOLD) {
                    return getArialBold();
                } else {
                    return getArialLight();
                }
            case 2:
                if (style == Typeface.BOLD) {
                    return getGothamBold();
                } else {
                    return getGothamLight();
                }
            // Id 4 has faces here but no case in getFontName, so its name comes back as "Unknown".
            case 4:
                if (style == Typeface.BOLD) {
                    return getMarkForMcBold();
                } else {
                    return getMarkForMc();
                }
            // Ids 5 to 8 each map to one fixed Open Sans weight, so the style argument is ignored
            // for them.
            case 5:
                return getOpenSansRegular();
            case 6:
                return getOpenSansSemiBold();
            case 7:
                return getOpenSansExtraBold();
            case 8:
                return getOpenSansBold();
            // Id 3 loads no asset and returns the platform default typeface for the given style.
            case 3:
                return Typeface.defaultFromStyle(style);
            // Any id without a case, including negative ones, falls back to Montserrat with the
            // same bold rule as id 0.
            default:
                if (style == Typeface.BOLD) {
                    return getMontserratBold();
                } else {
                    return getMontserratLight();
                }
        }
    }

    /**
     * Uses the same ids as getTypeface; ids without a case, such as 4 or 9, keep the initial
     * "Unknown".
     */
    public static String getFontName(int fontId) {
        String fontName = "Unknown";
        switch (fontId) {
            case 0:
                fontName = "Montserrat";
                break;
            case 1:
                fontName = "Arial";
                break;
            case 2:
                fontName = "Gotham";
                break;
            case 3:
                fontName = "System";
                break;
            case 5:
                fontName = "OpenSansRegular";
                break;
            case 6:
                fontName = "OpenSansSemiBold";
                break;
            case 7:
                fontName = "OpenSansExtraBold";
                break;
            case 8:
                fontName = "OpenSansBold";
                break;
        }
        return fontName;
    }

    /**
     * Same lazy create-once pattern as getArialBold; the getters below differ only in the field
     * they fill and the asset path they load.
     */
    public static Typeface getArialLight() {
        if (arialLight == null) {
            arialLight = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/Arial_Lgt.ttf");
        }
        return arialLight;
    }

    public static Typeface getMontserratBold() {
        if (montserratBold == null) {
            montserratBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/Montserrat-Bold.otf");
        }
        return montserratBold;
    }

    public static Typeface getGothamBold() {
        if (gothamBold == null) {
            gothamBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/GothamSSmBold.otf");
        }
        return gothamBold;
    }

    public static Typeface getGothamLight() {
        if (gothamLight == null) {
            gothamLight = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/GothamSSmLight.otf");
        }
        return gothamLight;
    }

    public static Typeface getMontserratLight() {
        if (montserratLight == null) {
            montserratLight = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/Montserrat-Light.otf");
        }
        return montserratLight;
    }

    public static Typeface getMarkForMcBold() {
        if (markForMcBold == null) {
            markForMcBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/MarkForMC-Bold.ttf");
        }
        return markForMcBold;
    }

    public static Typeface getMarkForMc() {
        if (markForMc == null) {
            markForMc = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/MarkForMC.ttf");
        }
        return markForMc;
    }

    /**
     * The Open Sans getters each back one id in getTypeface: 5 regular, 6 semibold, 7 extrabold
     * and 8 bold.
     */
    public static Typeface getOpenSansBold() {
        if (openSansBold == null) {
            openSansBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        }
        return openSansBold;
    }

    public static Typeface getOpenSansExtraBold() {
        if (openSansExtraBold == null) {
            openSansExtraBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/OpenSans-ExtraBold.ttf");
        }
        return openSansExtraBold;
    }

    public static Typeface getOpenSansRegular() {
        if (openSansRegular == null) {
            openSansRegular = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        return openSansRegular;
    }

    public static Typeface getOpenSansSemiBold() {
        if (openSansSemiBold == null) {
            openSansSemiBold = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/OpenSans-SemiBold.ttf");
        }
        return openSansSemiBold;
    }

}
