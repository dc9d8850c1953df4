/*
 * Builder setters only record ids, and a() copies them into an immutable slide; any id left unset
 * stays 0.
 */
package com.heinrichreimersoftware.materialintro.slide;

/**
 * Stand-in for the intro library's simple slide, which no registry serves here: the resource ids
 * of a slide's title, description, image, background and status-bar colours and layout. IntroActivity
 * shows it. A description of 0 means none.
 */
public class SimpleSlide {

    public final int title;
    public final int description;
    public final int image;
    public final int background;
    public final int backgroundDark;
    public final int layout;

    private SimpleSlide(Builder builder) {
        title = builder.title;
        description = builder.description;
        image = builder.image;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
        layout = builder.layout;
    }

    public static class Builder {

        private int title;
        private int description;
        private int image;
        private int background;
        private int backgroundDark;
        private int layout;

        public Builder c(int title) {
            this.title = title;
            return this;
        }

        public Builder d(int description) {
            this.description = description;
            return this;
        }

        public Builder e(int image) {
            this.image = image;
            return this;
        }

        public Builder a(int background) {
            this.background = background;
            return this;
        }

        public Builder b(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder f(int layout) {
            this.layout = layout;
            return this;
        }

        public SimpleSlide a() {
            return new SimpleSlide(this);
        }
    }
}
