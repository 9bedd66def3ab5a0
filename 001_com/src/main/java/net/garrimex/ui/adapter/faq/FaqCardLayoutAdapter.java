package net.garrimex.ui.adapter.faq;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.common.FeatureConfig;
import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.data.model.faq.FaqListEntity;
import net.garrimex.ui.faq.FaqFlowListener;
import net.garrimex.ui.wrapper.FaqSelectedListenerWrapper;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * Rows of FAQ titles in a {@link net.garrimex.ui.widget.GarriMexFaqCardLayout}. A tapped row goes to the
 * selection listener, or, without one, straight to the host with the FAQ's ids in the bundle.
 */
public class FaqCardLayoutAdapter {
    private final Context mContext;
    private final boolean showIcon;
    private final List<FaqListEntity> mList = new ArrayList<>();
    private Bundle mBundle;
    private FaqFlowListener mFlowListener;
    private FaqSelectedListenerWrapper mSelectedListener;
    private LinearLayout mContainer;

    public FaqCardLayoutAdapter(Context context, boolean showIcon) {
        this.mContext = context;
        this.showIcon = showIcon;
    }

    public void setup(Bundle bundle, FaqFlowListener flowListener, Fragment fragment) {
        this.mBundle = bundle;
        this.mFlowListener = flowListener;
    }

    public void setOnFaqSelectedListener(FaqSelectedListenerWrapper listener) {
        this.mSelectedListener = listener;
    }

    public void attach(LinearLayout container) {
        mContainer = container;
        render();
    }

    public void update(List<FaqListEntity> list) {
        mList.clear();
        mList.addAll(list);
        render();
    }

    public List<FaqListEntity> getList() {
        return mList;
    }

    private void render() {
        if (mContainer == null) {
            return;
        }
        mContainer.removeAllViews();
        int padding = Styles.dpToPx(mContext, 12);
        for (final FaqListEntity faq : mList) {
            TextView row = new TextView(mContext);
            row.setId(ResResolver.getViewId("garrimex_tv_faq_title"));
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * ColorScheme.fontScale);
            Styles.reRenderTextView(row, (showIcon && FeatureConfig.Faq.showIcons ? "\u2022 " : "") + faq.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelected(faq);
                }
            });
            mContainer.addView(row);
        }
    }

    private void onSelected(FaqListEntity faq) {
        if (mSelectedListener != null) {
            mSelectedListener.onIntentToQuestionContent(faq);
        } else if (mFlowListener != null) {
            Bundle bundle = mBundle == null ? new Bundle() : new Bundle(mBundle);
            bundle.putString("faq_main_id", faq.getFaqMainId());
            bundle.putString("faq_content_id", faq.getFaqContentId());
            bundle.putString("faq_display_id", faq.getFaqDisplayId());
            mFlowListener.onIntentToQuestionContent(bundle, true);
        }
    }
}
