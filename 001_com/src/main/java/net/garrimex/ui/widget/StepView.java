/*
 * Draws a horizontal step track: one circle per step joined by lines, the steps up to the current
 * one filled in the highlight colour, labels alternating above and below, and an elapsed-time tip
 * beside the current step. update sets the steps, current step and duration, recomputes the
 * spacing, and posts a scroll that centres the current step in the visible area. The track can be
 * wider than the visible area and is dragged by touch, with scrollStepView clamping the offset.
 * offsetToCurrentStep is filled while drawing and read by the posted scroll.
 */
package net.garrimex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.bus.Subscribe;
import net.garrimex.core.util.bus.ThreadMode;
import net.garrimex.data.event.OrientationChangeEvent;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class StepView extends View {

    /**
     * In raw pixels, unlike textSize and textPadding, which hold dp values until init overwrites
     * them with pixels.
     */
    private final float radius = 12;
    private int backgroundColor = Color.GRAY;
    private int progressColor = Color.WHITE;
    private int textSize = 14;
    private float bgCenterY;
    private Paint bgPaint;
    private Paint progressPaint;
    /**
     * Visible area of the view on screen, filled only after a global layout pass.
     */
    private final Rect viewRect = new Rect();
    /**
     * Becomes -1 when the status given to update is not in the list, so nothing is filled and no
     * tip is drawn.
     */
    private int currentStep = 0;
    private long duration;

    private int textPadding = 10;
    private int interval = 30;
    private float lastX;
    private List<String> steps = new ArrayList<>();
    /**
     * Maps a step index to the scroll offset that brings that step's centre to the middle of the
     * visible area, e.g. a centre of 212 with a visible width of 300 stores 62. Rebuilt on every
     * drawBg.
     */
    private final HashMap<Integer, Integer> offsetToCurrentStep = new HashMap<>();

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // get the view's visible position on the screen once it has been laid out
    private void calculateViewPosition() {
        // The listener removes itself after its first call, so the rectangle is taken once per
        // registration; onEventComing registers it again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getGlobalVisibleRect(viewRect);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Circle centres sit at interval * i + radius, e.g. 12, 112, 212 with interval 100 and radius
     * 12. Each line runs from a circle's right edge towards the next circle's left edge: 24 to 100
     * for the first.
     */
    private void drawBg(Canvas canvas) {
        for (int i = 0; i <= steps.size() - 1; i++) {
            float cx = interval * i + radius;
            canvas.drawCircle(cx, bgCenterY, radius, bgPaint);
            canvas.drawLine(cx + radius, bgCenterY, cx - radius + interval, bgCenterY, bgPaint);
            offsetToCurrentStep.put(i, (int) (cx - (viewRect.right - viewRect.left) / 2));
        }
    }

    private void drawProgress(Canvas canvas) {
        // In right-to-left layouts x values are mirrored as |width - x|: with width 500, interval
        // 100 and current step 2, the line runs from 500 to 300 instead of from 0 to 200.
        float defaultStartX = isLayoutRtl() ? getWidth() : 0;
        if (currentStep >= 0) {
            canvas.drawLine(defaultStartX, bgCenterY, Math.abs(defaultStartX - currentStep * interval),
                    bgCenterY, progressPaint);
            for (int i = 0; i <= currentStep; i++) {
                float cx = interval * i + radius;
                float currentCx = Math.abs(defaultStartX - cx);
                canvas.drawCircle(currentCx, bgCenterY, radius, progressPaint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        // Labels sit one text size off the track's centre line and the tip in drawTip two text
        // sizes off it, so the tip lies further out than the label.
        for (int i = 0; i <= steps.size() - 1; i++) {
            // even steps are labelled above the line, odd steps below it
            int baseLine = (int) (i % 2 == 0 ? getBaseLine(bgCenterY, progressPaint) - textSize
                    : getBaseLine(bgCenterY, progressPaint) + textSize);
            if (i <= currentStep) {
                float textXPos = getDrawTextStartPosition(i, progressPaint);
                canvas.drawText(steps.get(i), textXPos, baseLine, progressPaint);
            } else {
                float textXPos = getDrawTextStartPosition(i, bgPaint);
                canvas.drawText(steps.get(i), textXPos, baseLine, bgPaint);
            }
        }
    }

    /**
     * Only the current step gets a tip, and none once the last step is reached or when the
     * formatted duration is empty.
     */
    private void drawTip(Canvas canvas) {
        for (int i = 0; i <= steps.size() - 1; i++) {
            // even steps get the tip above the line, odd steps below it
            int baseLine = (int) (i % 2 == 0 ? getBaseLine(bgCenterY, progressPaint) - textSize * 2
                    : getBaseLine(bgCenterY, progressPaint) + textSize * 2);
                if (currentStep < steps.size() - 1 && i == currentStep) {
                    String timeTip = DateFormatUtil.getFormattedMilliSeconds(duration);
                    if (!TextUtils.isEmpty(timeTip)) {
                        float textXPos = getDrawTextStartPosition(i, progressPaint);
                        float tipTextWidth = progressPaint.measureText(timeTip);
                        float currentPaintTextSize = progressPaint.getTextSize();
                        int iconSize = 0;

                        // The icon is created and tinted on every draw. If creation fails,
                        // iconSize stays 0 and the tip text is drawn at its anchor with no icon
                        // gap.
                        VectorDrawableCompat timeIcon = VectorDrawableCompat.create(getResources(), ResResolver.getDrawableId("garrimex_svg_ic_time"), null);
                        if (timeIcon != null) {
                            DrawableCompat.setTint(DrawableCompat.wrap(timeIcon).mutate(), Styles.getColor(ColorScheme.highlightColor));

                            iconSize = dpToPx(12);
                            // save and restore undo the translate, so the tip text below is drawn
                            // in untranslated coordinates.
                            canvas.save();
                            // Step 0 is aligned to the start edge, so the icon starts at the text
                            // anchor (ending there right to left); other steps shift it left by half
                            // the text width plus half the icon plus a 5px gap.
                            float offsetXCoefficient = i == 0 ? (isLayoutRtl() ? iconSize : 0) : tipTextWidth / 2 + iconSize / 2f + 5;
                            float textStartX = textXPos - offsetXCoefficient;
                            float textStartY = baseLine - iconSize / 2f - currentPaintTextSize / 2 + 5;
                            canvas.translate(textStartX, textStartY);
                            timeIcon.setBounds(0, 0, iconSize, iconSize);
                            timeIcon.draw(canvas);
                            canvas.restore();
                        }

                        // Pushes the tip text past the icon: a full icon width on step 0 (to the
                        // left right to left), half of one to the right on centred steps.
                        float startPositionOffsetCoefficient = i == 0 ? (isLayoutRtl() ? -iconSize : iconSize) : iconSize / 2f;
                        canvas.drawText(timeTip, textXPos + startPositionOffsetCoefficient, baseLine, progressPaint);
                    }
                }
        }
    }

    /**
     * Also sets the paint's alignment, which the caller's drawText relies on. The first label
     * starts at its circle's outer edge, the last ends at its outer edge, and middle labels are
     * centred. Example, left to right with radius 12: step 0 gives x = 0, aligned left; the last
     * of 4 steps at interval 100 has anchor 312, giving x = 324, aligned right.
     */
    private float getDrawTextStartPosition(int i, Paint paint) {
        float textAnchorPosition = interval * i + radius;
        if (isLayoutRtl()) {
            textAnchorPosition = getWidth() - textAnchorPosition;
        }
        float textXPos;
        if (i == 0) {
            textXPos = isLayoutRtl() ? textAnchorPosition + radius : textAnchorPosition - radius;
            paint.setTextAlign(isLayoutRtl() ? Paint.Align.RIGHT : Paint.Align.LEFT);
        } else if (i == steps.size() - 1) {
            textXPos = isLayoutRtl() ? textAnchorPosition - radius : textAnchorPosition + radius;
            paint.setTextAlign(isLayoutRtl() ? Paint.Align.LEFT : Paint.Align.RIGHT);
        } else {
            textXPos = textAnchorPosition;
            paint.setTextAlign(Paint.Align.CENTER);
        }
        return textXPos;
    }

    public boolean isLayoutRtl() {
        return Styles.isLayoutRtl(this);
    }

    private int getParentPadding() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            return parent.getPaddingLeft() + parent.getPaddingRight();
        } else {
            return 0;
        }
    }

    /**
     * The spacing is the larger of the widest label and an equal share of the screen width. Labels
     * are measured with a throwaway TextView in its default style, not with the paints. Example:
     * screen 1080, parent padding 40, radius 12 and 4 steps give (1080 - 40 - 24) / 3, truncated
     * to 338.
     */
    private int getStepInterval() {
        int maxStepTextWidth = 0;
        for (String step : steps) {
            if (!TextUtils.isEmpty(step)) {
                TextView tempTextView = new TextView(getContext());
                tempTextView.setText(step);
                tempTextView.measure(0, 0);
                maxStepTextWidth = Math.max(maxStepTextWidth, tempTextView.getMeasuredWidth());
            }
        }
        return Math.max(maxStepTextWidth, (int) ((Styles.getScreenWidth(getContext()) - getParentPadding() - 2 * radius) / (steps.size() - 1)));
    }

    /**
     * The two paints differ only in colour: the background uses the text colour at 20% alpha, the
     * progress the highlight colour. The position listener is registered here for the first
     * layout.
     */
    private void init() {
        backgroundColor = Styles.getColorWithAlpha(ColorScheme.textColor, 0.2f);
        progressColor = Styles.getColor(ColorScheme.highlightColor);

        textSize = dpToPx(textSize);
        textPadding = dpToPx(textPadding);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(backgroundColor);
        bgPaint.setStrokeWidth(2);
        bgPaint.setTextSize(textSize);
        bgPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(2);
        progressPaint.setTextSize(textSize);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        calculateViewPosition();
    }

    /**
     * Scrolls by x, then clamps to the part that lies outside the visible area. offset is the
     * measured width minus the visible width, e.g. 1200 - 1000 = 200. Left to right the scroll
     * stays within 0..200, right to left within -200..0.
     */
    private void scrollStepView(int x) {
        int parentWidth = getMeasuredWidth();
        int offset = parentWidth - (viewRect.right - viewRect.left);
        scrollBy(x, 0);
        if (isLayoutRtl()) {
            if (getScrollX() > 0) {
                scrollTo(0, 0);
            } else if (getScrollX() < -offset) {
                scrollTo(-offset, 0);
            }
        } else {
            if (getScrollX() < 0) {
                scrollTo(0, 0);
            } else if (getScrollX() > offset) {
                scrollTo(offset, 0);
            }
        }
    }

    /**
     * Posted so it runs after pending layout and drawing. Stored offsets are measured from the
     * origin, so the scroll is reset to 0 first; if no draw has filled the entry, nothing moves.
     */
    private void scrollToCurrentStep() {
        post(new Runnable() {
            @Override
            public void run() {
                Integer step = offsetToCurrentStep.get(currentStep);
                if (step != null) {
                    scrollTo(0, 0);
                    Integer offset = Styles.isLayoutRtl(StepView.this) ? -step : step;
                    scrollStepView(offset);
                }
            }
        });
    }

    /**
     * Truncates, e.g. 14dp at density 2.75 gives 38.5, stored as 38.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Baseline that centres the font's height on centerY: half the height from top to bottom,
     * minus the part below the baseline.
     */
    public float getBaseLine(float centerY, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        return centerY + offsetY;
    }

    /**
     * Also true while the list is empty, since currentStep 0 is at least -1. False when
     * currentStep is -1 and steps are present.
     */
    public boolean isFinished() {
        return currentStep >= (steps.size() - 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so onEventComing is subscribed only while the view is
        // attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: progress is painted over the background track, and the labels and tip
        // come last. drawBg also refreshes offsetToCurrentStep.
        drawBg(canvas);
        drawProgress(canvas);
        drawText(canvas);
        drawTip(canvas);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComing(OrientationChangeEvent event) {
        // Re-registers the visible-area listener, recomputes the spacing from the new screen
        // width, then redraws and centres the current step again.
        calculateViewPosition();
        interval = getStepInterval();
        forceLayout();
        invalidate();
        scrollToCurrentStep();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero height spec is replaced by an AT_MOST spec, so the height below is computed from
        // the content.
        if (heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST);
        }

        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        } else {
            // Content width is the number of gaps times interval plus one circle diameter, e.g. 4
            // steps at 338 with radius 12 give 3 * 338 + 24 = 1038, plus padding.
            widthSize = (int) ((steps.size() - 1) * interval + 2 * radius) + getPaddingLeft() + getPaddingRight();
        }

        int heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        } else {
            // Leaves room for the circle, plus a label row and a tip row on each side, plus
            // textPadding. With radius 12, textSize 38 and textPadding 27 that is 24 + 152 + 27 =
            // 203.
            heightSize = (int) (2 * radius + 2 * textSize + textPadding + 2 * textSize) + getPaddingTop() + getPaddingBottom();
        }
        bgCenterY = heightSize * 1.0f / 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops the parent from intercepting, so horizontal drags stay with this view
                // until up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // A finger moving left by 30px gives x = 30, so the content scrolls 30px further
                // along.
                int x = (int) (lastX - moveX);
                lastX = moveX;
                scrollStepView(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null or empty list is ignored, keeping the previous state and visibility. The list is kept
     * by reference, not copied. A status missing from it makes currentStep -1.
     */
    public void update(long createDuration, List<String> stepStrList, String currentStatus) {
        if (stepStrList == null || stepStrList.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        duration = createDuration;
        steps = stepStrList;
        currentStep = steps.indexOf(currentStatus);
        interval = getStepInterval();
        requestLayout();
        invalidate();
        scrollToCurrentStep();
    }
}
