package net.garrimex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.utils.Styles;

/** The help centre's button: highlight colour, rounded, white text. */
public class GarriMexButton extends TextView {

    public GarriMexButton(Context context) {
        this(context, null);
    }

    public GarriMexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Styles.getColor("#FFFFFF"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * ColorScheme.fontScale);
        setBackground(Styles.getDrawable(Styles.getColor(ColorScheme.highlightColor), 20));
        int padding = Styles.dpToPx(context, 10);
        setPadding(padding * 2, padding, padding * 2, padding);
    }

    public GarriMexButton setText(String text) {
        super.setText(text);
        return this;
    }

    public void setFullWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public GarriMexButton useSmallSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13 * ColorScheme.fontScale);
        int padding = Styles.dpToPx(getContext(), 5);
        setPadding(padding * 2, padding, padding * 2, padding);
        return this;
    }
}
