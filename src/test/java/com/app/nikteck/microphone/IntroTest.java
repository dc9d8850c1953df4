/*
 * Drives CanteenIntroActivity through its three slides, both by the next button and by advancing
 * the main looper's clock. After each move it checks the slide's title, optional description and
 * image, plus the background and status bar colours, which stay the same on every slide. setUp
 * builds a fresh activity for each test, so both tests start on the first slide.
 */
package com.app.nikteck.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The intro's three slides, its next button and its autoplay. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private CanteenIntroActivity intro;

    @Before
    public void setUp() {
        intro = Robolectric.buildActivity(CanteenIntroActivity.class).setup().get();
    }

    /**
     * A description of 0 means the slide has none, and the summary view must then be gone rather
     * than merely empty.
     */
    private void assertSlide(int title, int description, int image) {
        assertEquals(intro.getString(title), ((TextView) intro.findViewById(android.R.id.title)).getText().toString());
        TextView summary = intro.findViewById(android.R.id.summary);
        if (description == 0) {
            assertEquals(View.GONE, summary.getVisibility());
        } else {
            assertEquals(intro.getString(description), summary.getText().toString());
        }
        ImageView icon = intro.findViewById(android.R.id.icon);
        assertEquals(image, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The content frame's first child is the slide root, whose background must be a
        // ColorDrawable in the canteen colour.
        View root = ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intro.getColor(R.color.color_canteen), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(intro.getColor(R.color.color_dark_canteen), intro.getWindow().getStatusBarColor());
    }

    @Test
    public void nextButtonWalksTheSlidesInOrderThenLeaves() {
        View next = intro.findViewById(android.R.id.button1);
        assertSlide(R.string.Welcome, R.string.About_Description, R.mipmap.logotest3);
        next.performClick();
        assertSlide(R.string.dialog_title, R.string.Dialog_not_connected, R.mipmap.test_intro);
        next.performClick();
        assertSlide(R.string.intro_get_started, 0, R.mipmap.rocket);
        // Reaching the last slide does not finish the intro; only the next press after it does.
        assertFalse(intro.isFinishing());
        next.performClick();
        assertTrue(intro.isFinishing());
    }

    private void idle(long millis) {
        // Runs every main-looper task that falls due within the given time, moving the clock
        // forward as it goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each change also runs the 500 ms slide animation, whose frames move the clock on: hence the steps. */
    @Test
    public void autoplayMovesOnEvery8000MsAndWraps() {
        // 7000 ms in, the first slide still shows; the change lands by the 8000 ms mark checked
        // next.
        idle(7000);
        assertSlide(R.string.Welcome, R.string.About_Description, R.mipmap.logotest3);
        idle(1000);
        assertSlide(R.string.dialog_title, R.string.Dialog_not_connected, R.mipmap.test_intro);
        idle(7000);
        assertSlide(R.string.dialog_title, R.string.Dialog_not_connected, R.mipmap.test_intro);
        idle(1000);
        assertSlide(R.string.intro_get_started, 0, R.mipmap.rocket);
        // From the last slide, autoplay wraps back to the first and never finishes, unlike the
        // next button.
        idle(8000);
        assertSlide(R.string.Welcome, R.string.About_Description, R.mipmap.logotest3);
        assertFalse(intro.isFinishing());
    }
}
