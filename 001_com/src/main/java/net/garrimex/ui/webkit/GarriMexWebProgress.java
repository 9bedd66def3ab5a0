package net.garrimex.ui.webkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.utils.Styles;

/** A thin bar across the top of a web page that fills as it loads. */
public class GarriMexWebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public GarriMexWebProgress(Context context) {
        this(context, null);
    }

    public GarriMexWebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Styles.getColor(ColorScheme.highlightColor));
    }

    public void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        setVisibility(progress >= 100 ? GONE : VISIBLE);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
