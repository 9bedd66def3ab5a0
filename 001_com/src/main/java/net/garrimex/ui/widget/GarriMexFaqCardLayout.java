package net.garrimex.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.ui.adapter.faq.FaqCardLayoutAdapter;
import net.garrimex.utils.Styles;

/** A card of FAQ entries under a title. */
public class GarriMexFaqCardLayout extends LinearLayout {
    private final TextView tvTitle;
    private final LinearLayout itemContainer;

    public GarriMexFaqCardLayout(Context context) {
        this(context, null);
    }

    public GarriMexFaqCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Styles.dpToPx(context, 8);
        setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * ColorScheme.fontScale);
        addView(tvTitle);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        addView(itemContainer);
    }

    public void updateTitleIcon(boolean show, Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        tvTitle.setCompoundDrawablesRelative(show ? icon : null, null, null, null);
    }

    public void updateTitleText(boolean show, String title) {
        Styles.reRenderTextView(tvTitle, title, Styles.getColor(ColorScheme.highlightColor), show, 0);
    }

    public void setup(boolean rounded, FaqCardLayoutAdapter adapter) {
        setBackground(Styles.getDrawable(Styles.getColorWithAlpha(ColorScheme.textColor, 0.08), rounded ? 8 : 0));
        adapter.attach(itemContainer);
    }
}
