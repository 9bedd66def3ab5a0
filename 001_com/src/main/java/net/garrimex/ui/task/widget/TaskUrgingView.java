/*
 * A pair of negative and positive buttons, each with a "+N" counter label. A tap raises that
 * side's counter by one, updates its label and passes a new floating icon to ViewAnimator. It then
 * reports the direction and the new count to the ITaskEventListener. setupView can seed both
 * counters and reveal the negative side. Taps and setupView both write the same two fields.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * @ClassName: TaskUrgingView
 * Description: 点赞/踩View
 * @see ITaskEventListener
 */
public class TaskUrgingView extends FrameLayout implements View.OnClickListener {

    private ITaskEventListener listener;
    /**
     * Counters start at 0; taps add one, and setupView replaces them only with positive values.
     */
    private int negativeCount = 0;
    private int positiveCount = 0;

    public TaskUrgingView(Context context) {
        this(context, null);
    }

    public TaskUrgingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskUrgingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this frame, so the later findViewById calls search the inflated layout.
        View.inflate(context, ResResolver.getLayoutId("garrimex_evaluate_ticket_view"), this);

        setBackground(Styles.getDrawable(Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha), 0));

        AppCompatImageView ivUnHelpful = findViewById(ResResolver.getViewId("garrimex_iv_un_helpful"));
        Styles.reRenderImageView(ivUnHelpful, "garrimex_svg_ic_un_helpful", Color.parseColor("#ff4747"));
        TextView tvUnHelpfulCount = findViewById(ResResolver.getViewId("garrimex_tv_unhelpful_count"));
        // Both count labels start empty until setupView or a first tap writes "+N".
        Styles.reRenderTextView(tvUnHelpfulCount, "", Color.parseColor("#ff4747"));

        AppCompatImageView ivHelpful = findViewById(ResResolver.getViewId("garrimex_iv_helpful"));
        Styles.reRenderImageView(ivHelpful, "garrimex_svg_ic_helpful", true);
        TextView tvHelpfulCount = findViewById(ResResolver.getViewId("garrimex_tv_helpful_count"));
        Styles.reRenderTextView(tvHelpfulCount, "", Styles.getColor(ColorScheme.highlightColor));

        ivUnHelpful.setOnClickListener(this);
        ivHelpful.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResResolver.getViewId("garrimex_iv_un_helpful")) {
            animateFloatingText(v, false);
            if (listener != null) {
                // The count is read after animateFloatingText has raised it, so a tap starting
                // from 2 reports 3.
                listener.onUrged(false, negativeCount);
            }
        }

        // A separate if; a given view id matches at most one of the two checks.
        if (v.getId() == ResResolver.getViewId("garrimex_iv_helpful")) {
            animateFloatingText(v, true);
            if (listener != null) {
                listener.onUrged(true, positiveCount);
            }
        }
    }

    private void animateFloatingText(View startView, boolean isPositive) {
        // A fresh icon view is made on each tap and handed to ViewAnimator.
        ImageView floatingTextView = new ImageView(getContext());
        if (isPositive) {
            Styles.reRenderImageView(floatingTextView, "garrimex_svg_ic_laugh");
        } else {
            Styles.reRenderImageView(floatingTextView, "garrimex_svg_ic_angry", Color.parseColor("#ff4747"));
        }
        TextView textView;
        if (isPositive) {
            textView = findViewById(ResResolver.getViewId("garrimex_tv_helpful_count"));
            // Pre-increment means the label shows the new total, "+1" on the first tap.
            textView.setText(String.format("+%s", ++positiveCount));
        } else {
            textView = findViewById(ResResolver.getViewId("garrimex_tv_unhelpful_count"));
            textView.setText(String.format("+%s", ++negativeCount));
        }

        // Passes the tapped button, the updated count label and the new icon to the shared
        // ViewAnimator instance.
        ViewAnimator.getInstance().start(
                startView,
                textView,
                floatingTextView);
    }

    /**
     * 设置事件监听
     *
     * @param listener 点赞/踩监听
     */
    public void setOnTaskEventListener(ITaskEventListener listener) {
        this.listener = listener;
    }


    /**
     * 设置View
     *
     * @param visible       是否可见
     * @param negativeCount 不赞同的次数
     * @param positiveCount 赞同的次数
     */
    public void setupView(boolean visible, int negativeCount, int positiveCount) {

        // True only shows the views; false leaves their current visibility unchanged.
        if (visible) {
            findViewById(ResResolver.getViewId("garrimex_ll_unhelpful")).setVisibility(View.VISIBLE);
            findViewById(ResResolver.getViewId("garrimex_v_anchor")).setVisibility(View.VISIBLE);
        }

        // Zero or negative inputs leave the stored count and label as they are. For example,
        // setupView(true, 0, 5) keeps the negative side and shows "+5" on the positive one.
        if (negativeCount > 0) {
            this.negativeCount = negativeCount;
            TextView tvUnHelpfulCount = findViewById(ResResolver.getViewId("garrimex_tv_unhelpful_count"));
            tvUnHelpfulCount.setText(String.format("+%s", negativeCount));
        }

        if (positiveCount > 0) {
            this.positiveCount = positiveCount;
            TextView tvHelpfulCount = findViewById(ResResolver.getViewId("garrimex_tv_helpful_count"));
            tvHelpfulCount.setText(String.format("+%s", positiveCount));
        }
    }

}
