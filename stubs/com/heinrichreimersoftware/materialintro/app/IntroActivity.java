/*
 * Slides change only through the two buttons or autoplay, and each change replaces the frame's
 * single view with a freshly inflated one that fades in; the library's IntroActivity pages slides
 * in a ViewPager that also answers swipes. Every show restarts the autoplay delay, so a button
 * press postpones the next automatic move.
 */
package com.heinrichreimersoftware.materialintro.app;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the intro library's activity, which no registry serves here. It shows the added
 * slides one at a time, each inflated from its layout, whose views it finds by the framework ids
 * title, summary and icon. Below them, Back (android.R.id.button2) and Next (android.R.id.button1)
 * move between slides; Next on the last slide finishes. Autoplay moves on after each delay and,
 * after the last slide, starts again from the first while repeats are left (-1: without end).
 */
public class IntroActivity extends AppCompatActivity {

    private final List<SimpleSlide> slides = new ArrayList<>();
    private final Handler handler = new Handler();
    private LinearLayout root;
    private FrameLayout frame;
    private Button back;
    private Button next;
    private int position = -1;
    private long scrollDuration;
    private int scrollInterpolator;
    private long autoplayDelay;
    private int autoplayRepeats;

    private final Runnable autoplay = new Runnable() {
        @Override
        public void run() {
            if (position < slides.size() - 1) {
                show(position + 1);
            } else if (autoplayRepeats != 0) {
                if (autoplayRepeats > 0) {
                    autoplayRepeats--;
                }
                show(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new FrameLayout(this);
        back = new Button(this);
        back.setId(android.R.id.button2);
        back.setText("Back");
        back.setOnClickListener(v -> {
            if (position > 0) {
                show(position - 1);
            }
        });
        next = new Button(this);
        next.setId(android.R.id.button1);
        next.setText("Next");
        next.setOnClickListener(v -> {
            if (position < slides.size() - 1) {
                show(position + 1);
            } else {
                finish();
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(back, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(autoplay);
        super.onDestroy();
    }

    private void show(int index) {
        position = index;
        SimpleSlide slide = slides.get(index);
        View view = getLayoutInflater().inflate(slide.layout, frame, false);
        ((TextView) view.findViewById(android.R.id.title)).setText(slide.title);
        TextView description = view.findViewById(android.R.id.summary);
        if (slide.description != 0) {
            description.setText(slide.description);
        } else {
            description.setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(android.R.id.icon)).setImageResource(slide.image);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.background));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, slide.backgroundDark));
        }
        if (scrollDuration > 0) {
            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(scrollDuration);
            if (scrollInterpolator != 0) {
                animation.setInterpolator(AnimationUtils.loadInterpolator(this, scrollInterpolator));
            }
            view.startAnimation(animation);
        }
        frame.removeAllViews();
        frame.addView(view);
        if (autoplayDelay > 0) {
            handler.removeCallbacks(autoplay);
            handler.postDelayed(autoplay, autoplayDelay);
        }
    }

    /** Adds a slide after the others; the first one added shows at once. */
    public void a(SimpleSlide slide) {
        slides.add(slide);
        if (position < 0) {
            show(0);
        }
    }

    /** Moves on every delay ms; after the last slide, starts again repeats times (-1: always). */
    public void a(long delay, int repeats) {
        autoplayDelay = delay;
        autoplayRepeats = repeats;
        handler.removeCallbacks(autoplay);
        handler.postDelayed(autoplay, delay);
    }

    /** The length of the change between slides, in ms. */
    public void a(long duration) {
        scrollDuration = duration;
    }

    /** The interpolator resource of the change between slides. */
    public void d(int interpolator) {
        scrollInterpolator = interpolator;
    }

    public void b(boolean showBack) {
        back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
    }

    public void c(boolean showNext) {
        next.setVisibility(showNext ? View.VISIBLE : View.INVISIBLE);
    }

    /** Accepted only: nothing here uses it. */
    public void e(int value) {
    }
}
