package net.garrimex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import net.garrimex.utils.Styles;

/** A scroll view no taller than part of the screen (2/5 upright, 1/3 sideways). */
public class GarriMexScrollView extends ScrollView {
    private int maxHeight;

    public GarriMexScrollView(Context context) {
        this(context, null);
    }

    public GarriMexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMaxHeight() {
        int screen = Styles.getScreenHeight(getContext());
        maxHeight = Styles.isLandscape() ? screen / 3 : screen * 2 / 5;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
