/*
 * Checks the page AboutPage builds by inspecting the views it produces: the order of rows, what a
 * click on a row does, how rows are aligned, how a website address is completed, how icons are
 * tinted by day and by night, and when the description and header image are filled. Each test
 * builds a page on a set-up AboutActivity and reads the children of R.id.about_providers. There,
 * every row is followed by a separator, so rows sit at even indexes and separators at odd ones.
 */
package com.app.nikteck.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.about.AboutItem;
import app.about.AboutPage;

/** The rules of the app.about library, through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    /**
     * A fully set-up activity gives the page a themed context and lets started activities be read
     * back through its shadow.
     */
    private final Activity context = Robolectric.buildActivity(AboutActivity.class).setup().get();

    private static ViewGroup rows(View page) {
        return page.findViewById(R.id.about_providers);
    }

    private static AboutItem iconItem() {
        return new AboutItem().setTitle("Icon").setIconRes(R.drawable.about_icon_link);
    }

    /**
     * In a centred page the icon is the row's second child, so this takes whichever of the first
     * two children is the ImageView.
     */
    private static int tint(ViewGroup row) {
        ImageView icon = (ImageView) (row.getChildAt(0) instanceof ImageView ? row.getChildAt(0) : row.getChildAt(1));
        // The tint is read by reflection from the field named mTint on the drawable's constant
        // state.
        ColorStateList tint = ReflectionHelpers.getField(icon.getDrawable().getConstantState(), "mTint");
        return tint.getDefaultColor();
    }

    @Test
    public void rowsComeInCallOrderEachFollowedByASeparator() {
        View page = new AboutPage(context).addItem(new AboutItem().setTitle("First")).addEmail("a@b.example")
                .addWebsite("https://c.example").addPlayStore("d.example").build();

        ViewGroup rows = rows(page);
        List<String> titles = new ArrayList<>();
        // Steps by two, reading the row at i and its separator at i + 1; the title is always the
        // row's last child, after any icon.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            titles.add(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
            View separator = rows.getChildAt(i + 1);
            // The separator must be a plain View, not a subclass, with the about_separator_height
            // dimension as its height in pixels.
            assertEquals(View.class, separator.getClass());
            assertEquals(context.getResources().getDimensionPixelSize(R.dimen.about_separator_height), separator.getLayoutParams().height);
        }
        // The email, website and store rows carry these fixed titles, in the order they were
        // added.
        assertEquals(List.of("First", "Email", "Website", "Play Store"), titles);
    }

    @Test
    public void clickListenerComesBeforeTheIntent() {
        // A one-element array lets the lambda set a flag the test can read.
        boolean[] clicked = {false};
        AboutItem both = new AboutItem().setTitle("Both").setClickListener(v -> clicked[0] = true)
                .setIntent(new Intent(Intent.ACTION_VIEW));
        ViewGroup rows = rows(new AboutPage(context).addItem(both).addItem(new AboutItem().setTitle("Intent").setIntent(new Intent("only.intent"))).build());

        rows.getChildAt(0).performClick();
        assertTrue(clicked[0]);
        // No started activity shows the intent was skipped because the item also had a listener.
        assertNull(shadowOf(context).getNextStartedActivity());
        // Index 2 is the second row, just past the first separator.
        rows.getChildAt(2).performClick();
        assertEquals("only.intent", shadowOf(context).getNextStartedActivity().getAction());
    }

    @Test
    public void centeredRowsEndWithTheIconAndItemGravityWins() {
        ViewGroup centered = rows(new AboutPage(context).setCentered(true).addItem(iconItem())
                .addItem(iconItem().setGravity(Gravity.LEFT)).build());
        LinearLayout row = (LinearLayout) centered.getChildAt(0);
        // A centred row aligns to the end, with the text first and the icon last.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, row.getGravity());
        assertTrue(row.getChildAt(0) instanceof TextView);
        assertTrue(row.getChildAt(1) instanceof ImageView);
        // The second item's own LEFT replaces the page's END but still keeps CENTER_VERTICAL.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((LinearLayout) centered.getChildAt(2)).getGravity());

        // Without setCentered, the row aligns to the start and the icon comes first.
        row = (LinearLayout) rows(new AboutPage(context).addItem(iconItem()).build()).getChildAt(0);
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, row.getGravity());
        assertTrue(row.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void websiteWithoutSchemeGetsHttp() {
        ViewGroup rows = rows(new AboutPage(context).addWebsite("blog.example").addWebsite("https://secure.example").build());
        rows.getChildAt(0).performClick();
        assertEquals("http://blog.example", shadowOf(context).getNextStartedActivity().getDataString());
        rows.getChildAt(2).performClick();
        assertEquals("https://secure.example", shadowOf(context).getNextStartedActivity().getDataString());
    }

    @Test
    public void dayIconsTakeTheItemColourElseTheDefault() {
        // The second item sets only a night colour, which is ignored by day, so its icon falls
        // back to about_item_icon_color.
        ViewGroup rows = rows(new AboutPage(context).addItem(iconItem().setIconColor(R.color.dark_red))
                .addItem(iconItem().setNightIconColor(R.color.white)).build());
        assertEquals(context.getColor(R.color.dark_red), tint((ViewGroup) rows.getChildAt(0)));
        assertEquals(context.getColor(R.color.about_item_icon_color), tint((ViewGroup) rows.getChildAt(2)));
    }

    @Test
    @Config(qualifiers = "night")
    public void nightIconsTakeTheNightColourElseTheThemeColour() {
        // The night qualifier makes the resources resolve in night mode. The second item has only
        // a day colour, so it takes the theme's accent, which the test expects to equal
        // colorAccent.
        ViewGroup rows = rows(new AboutPage(context).addItem(iconItem().setIconColor(R.color.dark_red).setNightIconColor(R.color.white))
                .addItem(iconItem().setIconColor(R.color.dark_red)).build());
        assertEquals(context.getColor(R.color.white), tint((ViewGroup) rows.getChildAt(0)));
        assertEquals(context.getColor(R.color.colorAccent), tint((ViewGroup) rows.getChildAt(2)));
    }

    @Test
    public void descriptionAndHeaderImageShowOnlyWhenSet() {
        // A page with nothing set leaves the description empty and the header image without a
        // drawable.
        View bare = new AboutPage(context).build();
        assertEquals("", ((TextView) bare.findViewById(R.id.description)).getText().toString());
        assertNull(((ImageView) bare.findViewById(R.id.image)).getDrawable());

        View full = new AboutPage(context).setDescription("Said").setIconResId(R.mipmap.headerabout).build();
        assertEquals("Said", ((TextView) full.findViewById(R.id.description)).getText().toString());
        // The shadow records the resource that created the drawable, so this checks that the id
        // given to setIconResId reached the image view.
        assertEquals(R.mipmap.headerabout, shadowOf(((ImageView) full.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }
}
