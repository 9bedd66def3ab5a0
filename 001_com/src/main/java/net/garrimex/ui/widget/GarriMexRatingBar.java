package net.garrimex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.utils.Styles;

/** Five stars; a tap on star n rates n (1..5). Starts at 5. */
public class GarriMexRatingBar extends LinearLayout {
    private final TextView[] stars = new TextView[5];
    private int rating = 5;
    private OnStatusChangedListener listener;

    public GarriMexRatingBar(Context context) {
        this(context, null);
    }

    public GarriMexRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < stars.length; i++) {
            final int value = i + 1;
            stars[i] = new TextView(context);
            stars[i].setText("\u2605");
            stars[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            stars[i].setPadding(Styles.dpToPx(context, 4), 0, Styles.dpToPx(context, 4), 0);
            stars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value);
                    if (listener != null) {
                        listener.onRateStatusChanged(value);
                    }
                }
            });
            addView(stars[i]);
        }
        setRating(5);
    }

    public void setRating(int value) {
        rating = value;
        for (int i = 0; i < stars.length; i++) {
            stars[i].setTextColor(i < value ? Styles.getColor(ColorScheme.highlightColor) : Styles.getColorWithAlpha(ColorScheme.textColor, 0.3));
        }
    }

    public int getRating() {
        return rating;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStatusChangedListener {
        void onRateStatusChanged(int rateValue);
    }
}
