package net.garrimex.data.model.rpa.msg.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.utils.Styles;

/** Sizes of rich-text parts: the file card and the message text's width. */
public final class SpanSize {
    private SpanSize() {}

    private static float getScaledSize(float size) {
        return size * Math.min(1.3f, ColorScheme.fontScale);
    }

    /** Screen width less the margins and the file card's two icons. */
    public static int getRightfulMaxWidthForFileName(Context context) {
        return Styles.getScreenWidth(context) - Styles.dpToPx(context, 10) - Styles.dpToPx(context, 20)
                - Styles.dpToPx(context, getScaledSize(36)) - Styles.dpToPx(context, 20)
                - Styles.dpToPx(context, getScaledSize(23)) - Styles.dpToPx(context, 60);
    }

    public static void renderImageViewWithFixedWidthAndHeight(ImageView imageView, String icon, int fixedWidth, int fixedHeight) {
        Context context = imageView.getContext();
        imageView.setImageDrawable(Styles.getClickableDrawable(context, icon, Styles.getColor(ColorScheme.iconColor), false));
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = Styles.dpToPx(context, getScaledSize(fixedWidth));
        layoutParams.height = Styles.dpToPx(context, getScaledSize(fixedHeight));
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Caps the text's width (list: the screen less the bubble margins and, for a failed message, the retry icon;
     * preview: the screen less the dialog margins) and reports the margins the bubble needs.
     */
    public static void adjustTextWidth(TextView textView, int displayMode, boolean failed,
                                       RichSlicer.OnRichTextEventListener listener) {
        Context context = textView.getContext();
        int margins = displayMode == RichSlicer.DISPLAY_MODE_PREVIEW ? 40 : 80 + (failed ? 30 : 0);
        textView.setMaxWidth(Styles.getScreenWidth(context) - Styles.dpToPx(context, margins));
        if (listener != null) {
            listener.onTextWidthCalculated(Styles.dpToPx(context, 10), Styles.dpToPx(context, 5));
        }
    }
}
