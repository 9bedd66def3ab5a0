package net.garrimex.ui.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.logic.faq.FaqListPresenter;
import net.garrimex.data.model.faq.FaqListEntity;
import net.garrimex.ui.adapter.faq.FaqCardLayoutAdapter;
import net.garrimex.ui.widget.GarriMexFaqCardLayout;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

import org.json.JSONArray;
import org.json.JSONObject;

/** The help centre's first page: the FAQ sections from the server, one card each; an entry opens its article. */
public class FaqListFragment extends BaseFaqFragment<FaqListPresenter> {
    private LinearLayout llSections;

    public static FaqListFragment newInstance(Bundle args) {
        FaqListFragment fragment = new FaqListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return ResResolver.getLayoutId("garrimex_fra_faq_list");
    }

    @Override
    protected int getLoadingTargetViewId() {
        return ResResolver.getViewId("garrimex_sv_faq");
    }

    @Override
    protected void initEventAndData(View view) {
        view.setBackgroundColor(Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha));
        llSections = get("garrimex_ll_sections");
        mPresenter.requestFaqList();
    }

    public void refreshSections(JSONArray sections) {
        if (sections.length() == 0) {
            showEmpty();
            return;
        }
        llSections.removeAllViews();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = JsonHelper.getJsonObject(sections, i);
            Bundle bundle = getMergedBundle();
            bundle.putString("section_id", JsonHelper.optString(section, "sectionId"));
            FaqCardLayoutAdapter adapter = new FaqCardLayoutAdapter(getContext(), true);
            adapter.setup(bundle, getFaqFlowListener(), this);
            GarriMexFaqCardLayout card = new GarriMexFaqCardLayout(getContext());
            card.updateTitleText(true, JsonHelper.optString(section, "title"));
            card.setup(true, adapter);
            adapter.update(FaqListEntity.listOf(JsonHelper.getJsonArray(section, "faqs")));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = Styles.dpToPx(getContext(), 10);
            llSections.addView(card, params);
        }
        refreshQuestionContent(null, null, null);
    }
}
