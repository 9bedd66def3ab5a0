package com.global.sdk.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with the SDK's icon font (assets/iconfont.ttf): the icon strings
 * (gm_email_icon, gm_google_icon ...) are glyphs of that font.
 */
public class IconFontTextView extends TextView {
    private static Typeface iconFont;

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
        }
        setTypeface(iconFont);
    }
}
