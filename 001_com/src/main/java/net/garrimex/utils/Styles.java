package net.garrimex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.init.GarriMexSupport;

/** Sizes, colours and the themed look of the help centre's views. */
public final class Styles {

    private Styles() {}

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        return GarriMexSupport.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    public static int getColorWithAlpha(String color, double alpha) {
        int rgb = getColor(color);
        return Color.argb((int) Math.round(Math.max(0, Math.min(1, alpha)) * 255),
                Color.red(rgb), Color.green(rgb), Color.blue(rgb));
    }

    public static int[] getColorRGB(String color) {
        int rgb = getColor(color);
        return new int[]{Color.red(rgb), Color.green(rgb), Color.blue(rgb)};
    }

    /** A filled rectangle; a radius of 999 makes it round. */
    public static Drawable getDrawable(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (radiusDp >= 999) {
            drawable.setShape(GradientDrawable.OVAL);
        } else {
            drawable.setCornerRadius(dpToPx(GarriMexSupport.getContext(), radiusDp));
        }
        return drawable;
    }

    public static Drawable getClickableDrawable(Context context, String icon, int color, boolean mirrored) {
        Drawable drawable = ContextCompat.getDrawable(context, ResResolver.getDrawableId(icon));
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        DrawableCompat.setAutoMirrored(drawable, mirrored);
        return drawable;
    }

    public static void reRenderTextView(TextView view, String text) {
        reRenderTextView(view, text, getColor(ColorScheme.textColor));
    }

    public static void reRenderTextView(TextView view, String text, int color) {
        reRenderTextView(view, text, color, true, 0);
    }

    /** Sets the text (the hint of an EditText), its colour and size (sp, 0 keeps it), and shows or hides it. */
    public static void reRenderTextView(TextView view, String text, int color, boolean visible, int sizeSp) {
        if (view == null) {
            return;
        }
        if (view instanceof EditText) {
            view.setHint(text);
            view.setHintTextColor(getColorWithAlpha(ColorScheme.textColor, 0.5));
        } else {
            view.setText(text);
        }
        view.setTextColor(color);
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp * ColorScheme.fontScale);
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void reRenderImageView(ImageView view, String icon) {
        reRenderImageView(view, icon, getColor(ColorScheme.textColor));
    }

    /** themedTint: the highlight colour, else the text colour. */
    public static void reRenderImageView(ImageView view, String icon, boolean themedTint) {
        reRenderImageView(view, icon, getColor(themedTint ? ColorScheme.highlightColor : ColorScheme.textColor));
    }

    public static void reRenderImageView(ImageView view, String icon, int color) {
        if (view != null) {
            view.setImageDrawable(getClickableDrawable(view.getContext(), icon, color, true));
        }
    }
}
