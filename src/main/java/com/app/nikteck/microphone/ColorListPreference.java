/*
 * Keeps a list preference's choice as a colour int instead of text: a chosen #RRGGBB entry is
 * parsed on save and rebuilt on read, so the list can still match the stored value to an entry.
 */
package com.app.nikteck.microphone;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list of screen colours that stores the chosen one as an int, which every screen reads under
 * the "toolbar-key" key. The entry values are written as #RRGGBB in capitals.
 */
public class ColorListPreference extends ListPreference {

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Color.parseColor(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        // With nothing stored, the default is returned rather than formatting the 0 fallback as
        // #000000.
        if (!getSharedPreferences().contains(getKey())) {
            return defaultReturnValue;
        }
        // Masking drops alpha: #00897B is stored as 0xFF00897B and formats back to #00897B, the
        // same text as its entry value.
        return String.format("#%06X", getPersistedInt(0) & 0xFFFFFF);
    }
}
