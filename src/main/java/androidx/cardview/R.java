package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 2130903159;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int cardCornerRadius = 2130903160;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int cardElevation = 2130903161;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int cardMaxElevation = 2130903163;

        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int cardPreventCornerOverlap = 2130903164;

        /**
         * <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int cardUseCompatPadding = 2130903165;

        /**
         * <p>May be a reference to another resource, in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>"
         * or to a theme attribute in the format "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int cardViewStyle = 2130903166;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int contentPadding = 2130903248;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int contentPaddingBottom = 2130903249;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int contentPaddingLeft = 2130903250;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int contentPaddingRight = 2130903251;

        /**
         * <p>Must be a dimension value, which is a floating point number appended with a
         * unit such as "<code>14.5sp</code>".
         * Available units are: px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
         *
         * <p>May also be a reference to a
         * {@link android.content.res.Resources#getDimension(int) dimension}
         * attribute or
         * {@link android.content.res.Resources#getDimensionPixelSize(int) dimension}
         * attribute on the current theme.
         */
        public static final int contentPaddingTop = 2130903252;
    }

    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 2131034157;

        public static final int cardview_light_background = 2131034158;

        public static final int cardview_shadow_end_color = 2131034159;

        public static final int cardview_shadow_start_color = 2131034160;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 2131099728;

        public static final int cardview_default_elevation = 2131099729;

        public static final int cardview_default_radius = 2131099730;
    }

    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 2131820561;

        public static final int CardView = 2131820775;

        public static final int CardView_Dark = 2131820776;

        public static final int CardView_Light = 2131820777;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CardView = {16843071, 16843072, 2130903159, 2130903160, 2130903161, 2130903163, 2130903164, 2130903165, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252};

        public static final int CardView_android_minHeight = 1;

        public static final int CardView_android_minWidth = 0;

        public static final int CardView_cardBackgroundColor = 2;

        public static final int CardView_cardCornerRadius = 3;

        public static final int CardView_cardElevation = 4;

        public static final int CardView_cardMaxElevation = 5;

        public static final int CardView_cardPreventCornerOverlap = 6;

        public static final int CardView_cardUseCompatPadding = 7;

        public static final int CardView_contentPadding = 8;

        public static final int CardView_contentPaddingBottom = 9;

        public static final int CardView_contentPaddingLeft = 10;

        public static final int CardView_contentPaddingRight = 11;

        public static final int CardView_contentPaddingTop = 12;
    }
}
