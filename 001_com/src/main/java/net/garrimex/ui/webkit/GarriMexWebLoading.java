/*
 * A circular loading indicator drawn on a Canvas: a gray ring, a highlight arc for progress, a
 * percentage in the centre and a localized loading label beneath. setProgress clamps its input to
 * 0–100. It then animates from the value on screen over 500 ms, and each frame stores progress and
 * invalidates, so onDraw redraws. The arc's starting point depends on a right-to-left check made
 * once at construction.
 */
package net.garrimex.ui.webkit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Locale;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class GarriMexWebLoading extends View {

    /**
     * Created once in init and reused on every draw.
     */
    private Paint trackPaint, fillPaint, textPaint, labelPaint;
    private Path progressPath;

    private int progress = 0;
    private int viewSize;

    /**
     * Read from the default locale once at construction; later locale changes are not picked up.
     */
    private boolean isRtl;

    public GarriMexWebLoading(Context context) {
        super(context);
        init(context);
    }

    public GarriMexWebLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GarriMexWebLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in raw pixels, not dp, so the ring's thickness varies with screen
        // density.
        trackPaint.setStrokeWidth(15);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Styles.getColor(ColorScheme.highlightColor));
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(15);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Styles.getColor(ColorScheme.textColor));
        textPaint.setTextSize(Styles.dpToPx(context, 15));
        textPaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Styles.getColor(ColorScheme.textColor));
        labelPaint.setTextSize(Styles.dpToPx(context, 15));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        progressPath = new Path();
    }

    /**
     * GONE also removes the view from layout, not just from sight.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A quarter of the smaller side, e.g. 540x660 px gives a radius of 135.
        int radius = Math.min(getWidth(), getHeight()) / 4;

        // 背景圈图
        float newCy = cy - (float) radius / 2;
        canvas.drawCircle(cx, newCy, radius, trackPaint);
        progressPath.reset();

        // 计算进度
        float startAngle = isRtl ? 90f : -90f;
        float sweepAngle = (progress / 100f) * 360f;
        // The arc is a polyline with a point every 5°. Progress 50 gives a sweep of 180, with
        // points at 0 through 175 degrees.
        for (int angle = 0; angle < sweepAngle; angle += 5) {
            double rad = Math.toRadians(angle + startAngle);
            float x = (float) (cx + radius * Math.cos(rad));
            float y = (float) (newCy + radius * Math.sin(rad));
            // The first point starts the path; the rest are joined to it with lines.
            if (angle == 0) {
                progressPath.moveTo(x, y);
            } else {
                progressPath.lineTo(x, y);
            }
        }
        canvas.drawPath(progressPath, fillPaint);

        // 绘制中间文字
        String percent = progress + "%";
        // Moving the baseline down a third of the text size roughly centres the digits in the
        // ring.
        float textY = newCy + textPaint.getTextSize() / 3;
        canvas.drawText(percent, cx, textY, textPaint);

        // 绘制底部文字
        canvas.drawText(ResResolver.getString("garrimex_loading"), cx, newCy + radius + (textPaint.getTextSize() * 2), labelPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int DEFAULT_WIDTH = Styles.dpToPx(getContext(), 180);
        final int DEFAULT_HEIGHT = Styles.dpToPx(getContext(), 220);

        // resolveSize uses the 180x220 dp default unless the parent's spec limits or fixes the
        // size.
        int width = resolveSize(DEFAULT_WIDTH, widthMeasureSpec);
        int height = resolveSize(DEFAULT_HEIGHT, heightMeasureSpec);
        setMeasuredDimension(width, height);

        viewSize = Math.min(width, height);
    }

    public void setProgress(int progress) {
        // Clamps the value, e.g. 150 becomes 100 and -3 becomes 0.
        int newProgress = Math.max(0, Math.min(progress, 100));

        // Starts from the value shown now, so the ring moves on smoothly from where it is.
        ValueAnimator animator = ValueAnimator.ofInt(this.progress, newProgress);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            // Each frame stores the animated value and invalidates, which triggers onDraw.
            this.progress = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
