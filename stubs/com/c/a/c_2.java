/*
 * Setters record ids or pass them to an AlertDialog.Builder; b() then builds the coloured title
 * view, shows the dialog and tints its buttons, which exist only once it shows. Both colours must
 * be set by then, because resource id 0 fails the lookup.
 */
package com.c.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for a styled dialog library, which no registry serves here: an AlertDialog whose title
 * bar has the top colour, the icon and the title, with a message and up to three buttons in the
 * button colour. Colours, icon and texts are resource ids. A button closes the dialog, then calls
 * its listener, if it has one.
 */
public class c_2 {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int topColor;
    private int buttonColor;
    private int icon;
    private int title;

    public c_2(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public c_2 e(int topColor) {
        this.topColor = topColor;
        return this;
    }

    public c_2 j(int buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }

    public c_2 c(int icon) {
        this.icon = icon;
        return this;
    }

    public c_2 b(int title) {
        this.title = title;
        return this;
    }

    public c_2 a(int message) {
        builder.setMessage(message);
        return this;
    }

    public c_2 a(int text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    public c_2 c(int text, View.OnClickListener listener) {
        builder.setNeutralButton(text, click(listener));
        return this;
    }

    public c_2 b(int text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    public AlertDialog b() {
        TextView top = new TextView(context);
        // 16 dp in pixels.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        top.setPadding(padding, padding, padding, padding);
        top.setCompoundDrawablePadding(padding);
        top.setBackgroundColor(ContextCompat.getColor(context, topColor));
        top.setTextColor(Color.WHITE);
        top.setTextSize(20);
        top.setText(title);
        top.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        AlertDialog dialog = builder.setCustomTitle(top).show();
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            dialog.getButton(which).setTextColor(ContextCompat.getColor(context, buttonColor));
        }
        return dialog;
    }

    private DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
