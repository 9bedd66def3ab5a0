package net.garrimex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig;
import net.garrimex.data.track.statistic.StatisticTracker;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * The FAQ helpfulness footer. State 1 asks "was this helpful?" with yes and no; state 2 hides it. A rating is
 * sent to the statistics (152 helpful, 153 unhelpful), then the footer thanks the user and reports
 * onEvaluated(helpful).
 */
public class GarriMexEvaluateView extends LinearLayout {
    private final TextView tvQuestion;
    private final GarriMexButton btnYes;
    private final GarriMexButton btnNo;
    private String title;
    private String mainId;
    private String contentId;
    private OnGarriMexEvaluateViewCallback callback;

    public GarriMexEvaluateView(Context context) {
        this(context, null);
    }

    public GarriMexEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvQuestion = new TextView(context);
        tvQuestion.setGravity(Gravity.CENTER);
        addView(tvQuestion);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        btnYes = new GarriMexButton(context).setText(ResResolver.getString("garrimex_yes")).useSmallSize();
        btnYes.setId(ResResolver.getViewId("garrimex_btn_helpful"));
        btnNo = new GarriMexButton(context).setText(ResResolver.getString("garrimex_no")).useSmallSize();
        btnNo.setId(ResResolver.getViewId("garrimex_btn_unhelpful"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(Styles.dpToPx(context, 8), Styles.dpToPx(context, 8), Styles.dpToPx(context, 8), 0);
        buttons.addView(btnYes, params);
        buttons.addView(btnNo, params);
        addView(buttons);
        btnYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticTracker.getInstance().markedHelpful(mainId, contentId, title);
                onRated(true);
            }
        });
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticTracker.getInstance().markedUnhelpful(mainId, contentId, title);
                onRated(false);
            }
        });
        setEvaluateState(2);
    }

    private void onRated(boolean helpful) {
        Styles.reRenderTextView(tvQuestion, helpful ? FeatureConfig.Faq.positiveFeedbackText : FeatureConfig.Faq.negativeFeedbackText);
        btnYes.setVisibility(GONE);
        btnNo.setVisibility(GONE);
        if (callback != null) {
            callback.onEvaluated(helpful);
        }
    }

    public void setFaqData(String title, String mainId, String contentId) {
        this.title = title;
        this.mainId = mainId;
        this.contentId = contentId;
    }

    public void setEvaluateState(int state) {
        if (state == 1) {
            Styles.reRenderTextView(tvQuestion, ResResolver.getString("garrimex_helpful_article"));
            btnYes.setVisibility(VISIBLE);
            btnNo.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnGarriMexEvaluateViewCallback(OnGarriMexEvaluateViewCallback callback) {
        this.callback = callback;
    }

    public interface OnGarriMexEvaluateViewCallback {
        /** helpful: the user found the article helpful. */
        void onEvaluated(boolean helpful);
    }
}
