/*
 * Resolves the accent colour attribute of a context's theme to a plain colour int.
 */
package app.about;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values from the current theme for AboutPage.
 */
public class AboutUtils {

    /**
     * Returns the theme's accent colour, used to tint icons in night mode when an item has no
     * night colour of its own.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so value.data ends up as the resolved colour instead of
        // a resource reference.
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
