/*
 * Builds an about screen by inflating one root layout in the constructor and appending a row plus
 * a separator for each item added. Each add call creates its row view immediately, so setCentered
 * must be called before the items it should affect. The header icon and description are applied
 * only when build runs. The email, store and website helpers wrap a prepared intent in an
 * AboutItem and pass it through addItem. Every call to build returns the same root view.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutPage {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Inflated once with no parent; addItem and build both work on this same view tree.
     */
    private final View rootView;
    private String description;
    /**
     * Zero means no header icon; build applies only values above zero.
     */
    private int iconResId = 0;
    /**
     * Read as each row is created: true puts the text before the icon and defaults gravity to END.
     */
    private boolean centered = false;
    // The typeface that will be used in the texts
    private Typeface typeface;

    public AboutPage(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.about_page, null);
    }

    private View createSeparatorView() {
        return inflater.inflate(R.layout.about_page_separator, null);
    }

    /**
     * A click listener on the item takes precedence over its intent. The background comes from the
     * theme's selectable-item attribute. An icon, when present, is tinted for the current day or
     * night mode.
     */
    private View createItemView(final AboutItem item) {
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        rowView.setClickable(true);
        if (item.getClickListener() != null) {
            rowView.setOnClickListener(item.getClickListener());
        } else if (item.getIntent() != null) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception while starting the activity, such as no app handling the
                    // intent, is caught and ignored, so a tap cannot crash the page.
                    try {
                        context.startActivity(item.getIntent());
                    } catch (Exception ignored) {
                    }
                }
            });
        }
        // resolveAttribute with resolveRefs true yields the drawable resource id, so the row shows
        // the theme's press feedback.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        rowView.setBackgroundResource(typedValue.resourceId);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.about_text_padding);
        rowView.setPadding(padding, padding, padding, padding);
        rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        TextViewCompat.setTextAppearance(textView, R.style.about_elementTextAppearance);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        if (typeface != null) textView.setTypeface(typeface);
        ImageView imageView = null;
        if (item.getIconRes() != null) {
            imageView = new ImageView(context);
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.about_icon_size);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            int iconPadding = context.getResources().getDimensionPixelSize(R.dimen.about_icon_padding);
            imageView.setPadding(iconPadding, 0, iconPadding, 0);
            // Platform vector drawables need Lollipop, so older versions load the icon through
            // VectorDrawableCompat.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                imageView.setImageDrawable(VectorDrawableCompat.create(imageView.getResources(), item.getIconRes(), imageView.getContext().getTheme()));
            } else {
                imageView.setImageResource(item.getIconRes());
            }
            // Wrapping and mutating gives this row its own drawable state, so its tint does not
            // carry over to other uses of the same resource.
            Drawable icon = DrawableCompat.wrap(imageView.getDrawable()).mutate();
            if (item.isEnabled()) {
                // Masks uiMode down to its night bits; any value other than UI_MODE_NIGHT_YES,
                // including undefined, takes the day branch.
                int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    default: // Night mode is not active, we're using the day theme
                        if (item.getIconColor() != null) {
                            DrawableCompat.setTint(icon, ContextCompat.getColor(context, item.getIconColor()));
                        } else {
                            DrawableCompat.setTint(icon, ContextCompat.getColor(context, R.color.about_item_icon_color));
                        }
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                        if (item.getNightIconColor() != null) {
                            DrawableCompat.setTint(icon, ContextCompat.getColor(context, item.getNightIconColor()));
                        } else {
                            DrawableCompat.setTint(icon, AboutUtils.getThemeColor(context));
                        }
                        break;
                }
            }
        } else {
            // Without an icon, the text takes the icon padding on all four sides instead.
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.about_icon_padding);
            textView.setPadding(spacing, spacing, spacing, spacing);
        }
        textView.setText(item.getTitle());
        // Centered rows add the text, then the icon, and default to END; other rows add the icon,
        // then the text, and default to START. An item gravity replaces the default in both cases,
        // and CENTER_VERTICAL is always OR-ed in; for example, Gravity.LEFT (3) becomes 3 | 16 =
        // 19.
        if (centered) {
            int gravity = GravityCompat.END;
            if (item.getGravity() != null) {
                gravity = item.getGravity();
            }
            rowView.setGravity(gravity | Gravity.CENTER_VERTICAL);
            // This params object is already attached to textView, so setting its gravity here
            // still applies at layout time.
            layoutParams.gravity = gravity | Gravity.CENTER_VERTICAL;
            rowView.addView(textView);
            // imageView exists only when an icon resource was given, so the same check keeps a
            // null view from being added.
            if (item.getIconRes() != null) rowView.addView(imageView);
        } else {
            int gravity = GravityCompat.START;
            if (item.getGravity() != null) {
                gravity = item.getGravity();
            }
            rowView.setGravity(gravity | Gravity.CENTER_VERTICAL);
            layoutParams.gravity = gravity | Gravity.CENTER_VERTICAL;
            if (item.getIconRes() != null) rowView.addView(imageView);
            rowView.addView(textView);
        }

        return rowView;
    }

    /**
     * When the description is null or empty, the layout's own text stays. Calling build again
     * reapplies the same values to the same view.
     */
    public View build() {
        TextView description = rootView.findViewById(R.id.description);
        ImageView image = rootView.findViewById(R.id.image);
        if (iconResId > 0) image.setImageResource(iconResId);
        if (!TextUtils.isEmpty(this.description)) description.setText(this.description);
        description.setGravity(Gravity.CENTER);
        if (typeface != null) description.setTypeface(typeface);
        return rootView;
    }

    public AboutPage setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }


    /**
     * Appends the row and then a full-width separator sized by about_separator_height, so the last
     * item is also followed by a separator.
     */
    public AboutPage addItem(AboutItem item) {
        LinearLayout layout = rootView.findViewById(R.id.about_providers);
        layout.addView(createItemView(item));
        layout.addView(createSeparatorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.about_separator_height)));
        return this;
    }

    @SuppressWarnings("unused")
    public AboutPage addEmail(String email) {
        return addEmail(email, context.getString(R.string.about_contact_us));
    }

    @SuppressWarnings("all")
    public AboutPage addEmail(String email, String title) {
        AboutItem rowItem = new AboutItem();
        rowItem.setTitle(title);
        rowItem.setIconRes(R.drawable.about_icon_email);
        rowItem.setIconColor(R.color.about_item_icon_color);
        // ACTION_SEND with the message/rfc822 type is aimed at email apps. The address goes into
        // EXTRA_EMAIL as a one-element array because that extra takes a string array.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        rowItem.setIntent(intent);
        addItem(rowItem);
        return this;
    }

    @SuppressWarnings("unused")
    public AboutPage setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    @SuppressWarnings("unused")
    public AboutPage addPlayStore(String link) {
        return addPlayStore(link, context.getString(R.string.about_play_store));
    }

    @SuppressWarnings("all")
    public AboutPage addPlayStore(String link, String title) {
        AboutItem rowItem = new AboutItem();
        rowItem.setTitle(title);
        rowItem.setIconRes(R.drawable.about_icon_google_play);
        rowItem.setIconColor(R.color.about_play_store_color);
        rowItem.setLink(link);
        Uri uri = Uri.parse("market://details?id=" + link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        rowItem.setIntent(goToMarket);
        addItem(rowItem);
        return this;
    }

    @SuppressWarnings("unused")
    public AboutPage addWebsite(String link) {
        return addWebsite(link, context.getString(R.string.about_website));
    }

    @SuppressWarnings("all")
    public AboutPage addWebsite(String link, String title) {
        if (!link.startsWith("http://") && !link.startsWith("https://"))
            link = "http://" + link;
        AboutItem rowItem = new AboutItem();
        rowItem.setTitle(title);
        rowItem.setIconRes(R.drawable.about_icon_link);
        rowItem.setIconColor(R.color.about_item_icon_color);
        rowItem.setLink(link);
        Uri uri = Uri.parse(link);
        Intent goToWebsite = new Intent(Intent.ACTION_VIEW, uri);
        rowItem.setIntent(goToWebsite);
        addItem(rowItem);
        return this;
    }

    public AboutPage setDescription(String description) {
        this.description = description;
        return this;
    }


}
