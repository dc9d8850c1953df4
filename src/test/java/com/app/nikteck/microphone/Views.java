/*
 * Depth-first, pre-order search that the tests use to reach views that have no id.
 */
package com.app.nikteck.microphone;

import android.view.View;
import android.view.ViewGroup;

/** Finds views that the screens make without an id of their own. */
final class Views {

    private Views() {
    }

    /** The first view of this type in the tree under view, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // The starting view itself is checked first, so a match at the root is returned as is.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree matches.
        return null;
    }
}
