/*
 * Holds the settings for one row of an about page: title, icon resource, day and night icon tint
 * resources, gravity, and either a click listener or an intent. Each setter returns the same
 * instance so calls can be chained, and AboutPage reads the getters once, when the row is added.
 */
package app.about;

import android.content.Intent;
import android.view.View;

public class AboutItem{
    private String title;
    /**
     * Drawable resource id; null means the row gets no icon and its text is padded instead.
     */
    private Integer iconRes;
    /**
     * Color resource id for the day-mode tint; null falls back to about_item_icon_color.
     */
    private Integer iconColor;
    private Integer nightIconColor;
    private String link;
    /**
     * Defaults to true; AboutPage tints the icon only while this is true.
     */
    private Boolean enabled = true;
    /**
     * When set, this listener takes precedence over intent for the row's click.
     */
    private View.OnClickListener clickListener;
    private Intent intent;
    /**
     * Gravity constant for the row's contents; null lets AboutPage pick START or END.
     */
    private Integer gravity;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @SuppressWarnings("unused")
    public AboutItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @SuppressWarnings("unused")
    public AboutItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @SuppressWarnings("unused")
    public AboutItem setGravity(Integer gravity) {
        this.gravity = gravity;
        return this;
    }

    public AboutItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public AboutItem setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    @SuppressWarnings("unused")
    public AboutItem setLink(String link) {
        this.link = link;
        return this;
    }

    public Integer getGravity() {
        return gravity;
    }

    @SuppressWarnings("unused")
    public AboutItem setIconColor(Integer iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public AboutItem setNightIconColor(Integer nightIconColor) {
        this.nightIconColor = nightIconColor;
        return this;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public Integer getIconColor() {
        return iconColor;
    }

    public Integer getNightIconColor() {
        return nightIconColor;
    }

    public Intent getIntent() {
        return intent;
    }

    public Boolean isEnabled() {
        return enabled;
    }
}
