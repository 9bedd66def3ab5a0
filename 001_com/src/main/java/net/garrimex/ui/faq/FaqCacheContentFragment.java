package net.garrimex.ui.faq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garrimex.common.ApiEndpoints;
import net.garrimex.common.CommonState;
import net.garrimex.common.FeatureConfig;
import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.net.http.GarriMexRequest;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.PageHoppingEvent;
import net.garrimex.data.localize.data.FaqHelper;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.data.logic.cs.rpa.helper.ResponseHelper;
import net.garrimex.data.logic.faq.FaqPresenter;
import net.garrimex.data.model.faq.FaqContentEntity;
import net.garrimex.data.model.faq.FaqListEntity;
import net.garrimex.data.track.event.ActionTracker;
import net.garrimex.ui.adapter.faq.FaqCardLayoutAdapter;
import net.garrimex.ui.webkit.GarriMexWebChromeClient;
import net.garrimex.ui.webkit.GarriMexWebProgress;
import net.garrimex.ui.webkit.GarriMexWebView;
import net.garrimex.ui.webkit.GarriMexWebViewClient;
import net.garrimex.ui.webkit.WebViewInjector;
import net.garrimex.ui.widget.GarriMexButton;
import net.garrimex.ui.widget.GarriMexEvaluateView;
import net.garrimex.ui.widget.GarriMexFaqCardLayout;
import net.garrimex.ui.widget.GarriMexServiceEntrance;
import net.garrimex.ui.wrapper.FaqSelectedListenerWrapper;
import net.garrimex.utils.AppInfoUtil;
import net.garrimex.utils.DomainSupportHelper;
import net.garrimex.utils.ListUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

import org.json.JSONObject;

/**
 * @Description: To display content of a cached FAQ entry
 */
public class FaqCacheContentFragment extends BaseFaqFragment<FaqPresenter> {
    private GarriMexWebProgress mProgressBar;
    private GarriMexButton mAttachedForm;
    private GarriMexFaqCardLayout mRecommendedFaqs;
    private GarriMexEvaluateView mEvaluateView;
    private GarriMexWebView mWebView;
    private GarriMexServiceEntrance mServiceEntrance;
    private List<FaqListEntity> recommendedList;
    /**
     * @Description: To decide show or cross contact button after evaluate view
     */
    private boolean showEntranceAfterEvaluated;

    public static FaqCacheContentFragment newInstance(Bundle args) {
        FaqCacheContentFragment fragment = new FaqCacheContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleAfterDataPrepared(Bundle bundle) {
        String sectionId = bundle.getString("section_id");
        String faqId = bundle.getString("faq_main_id");
        String sdkKeywords = bundle.getString("search_match");
        // get full content of the given faq
        mPresenter.goFetchQuestionContent(sectionId, faqId, sdkKeywords);

        // With no section and no search keywords there is no better context, so the app name is
        // used as the title.
        if (TextUtils.isEmpty(sectionId) && TextUtils.isEmpty(sdkKeywords)) {
            titleText = AppInfoUtil.getAppName(getContext());
        }
    }

    @Override
    protected int getLayout() {
        return ResResolver.getLayoutId("garrimex_fra_faq_cache_content");
    }

    @Override
    protected int getLoadingTargetViewId() {
        return ResResolver.getViewId("garrimex_faq_content");
    }

    @Override
    protected void initEventAndData(View view) {
        FrameLayout llRoot = get("garrimex_ll_root");
        llRoot.setBackgroundColor(Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha));

        mProgressBar = get("garrimex_progress_bar");
        mAttachedForm = get("garrimex_btn_form");
        mRecommendedFaqs = get("garrimex_rv_recommend");
        mEvaluateView = get("garrimex_evaluate_faq");
        mServiceEntrance = get("garrimex_cs_entrance");

        mWebView = get("garrimex_web_view");
        mWebView.setBackgroundColor(0);
        GarriMexWebViewClient client = new GarriMexWebViewClient(getContext(),
                mWebView, mProgressBar, true);
        mWebView.setWebViewClient(client);
        WebViewInjector.getInstance()
                .setHostFragment(this)
                .inject(mWebView, client);

        mWebView.setWebChromeClient(new GarriMexWebChromeClient(this, mProgressBar));

        // Intent mode 4 also makes the presenter prepare the FAQ notification.
        if (intentMode == 4) {
            mPresenter.prepareFAQNotification();
        }
    }

    /**
     * Returns false while the WebView still has history, so back steps within the WebView first.
     * Returns true once the host may leave the page.
     */
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void refreshQuestionContent(final FaqContentEntity faq, String sdkKeywords, String searchMatch) {
        super.refreshQuestionContent(faq, sdkKeywords, searchMatch);

        if (faq != null) {
            // form button
            if (!TicketStatusTracker.isTicketActive
                    && !TextUtils.isEmpty(faq.getFormTitle())
                    && !TextUtils.isEmpty(faq.getFormUrl())) {
                mAttachedForm.setVisibility(View.VISIBLE);
                mAttachedForm.setText(faq.getFormTitle());
                mAttachedForm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The user id from CommonState.userId is appended with "&", which assumes the
                        // form URL already has a query string.
                        bundle.putString("intent_url",
                                String.format("%s&userId=%s", faq.getFormUrl(), CommonState.userId));
                        EventBus.getDefault().post(new PageHoppingEvent(1009, bundle));

                        JSONObject params = ResponseHelper.getLoginParams();
                        GarriMexRequest.getInstance().requestPostByJson(ApiEndpoints.FAQ_FORM_CLICK, params, null);
                    }
                });
            } else {
                mAttachedForm.setVisibility(View.GONE);
            } // end form event

            // feedback view
            mEvaluateView.setFaqData(faq.getFaqTitle(), faq.getFaqMainId(), faq.getFaqContentId());
            // The rating footer needs both the FeatureConfig.Faq.evaluationEnabled switch and the
            // presenter's approval for this FAQ id and update time. Otherwise the view is put in state 2.
            if (FeatureConfig.Faq.evaluationEnabled && mPresenter.shouldShowQuestionFooter(faq.getFaqMainId(), faq.getLastUpdateTime())) {
                mEvaluateView.setEvaluateState(1);
            } else {
                mEvaluateView.setEvaluateState(2);
            }
            mEvaluateView.setOnGarriMexEvaluateViewCallback(new GarriMexEvaluateView.OnGarriMexEvaluateViewCallback() {
                @Override
                public void onEvaluated(boolean just) {
                    // The customer service entrance is revealed only on a non-immediate
                    // evaluation, and only when the support moments argument contains "4". The
                    // flag keeps it visible again in onResume.
                    if (!just) {
                        Bundle bundle = getArguments();
                        if (bundle != null) {
                            String faqMoments = bundle.getString("faq_support_moment", "");
                            if (faqMoments.contains("4")) {
                                mServiceEntrance.setVisibility(View.VISIBLE);
                                showEntranceAfterEvaluated = true;
                            }
                        }
                    }
                    FaqHelper.INSTANCE.afterFaqEvaluated(faq.getFaqMainId(), faq.getLastUpdateTime());
                }
            });

            // recolor the body text and any text marked as
            // <div style='font-size:14px;color:#CCCCCC;'> with the configured text color
            String content = DomainSupportHelper.getAdjustedUrl(faq.getFaqContent());
            int[] color = Styles.getColorRGB(ColorScheme.textColor);
            // Only a literal "<body>" tag with no attributes is rewritten. Any other body tag
            // keeps the WebView's default text color.
            content = content.replace("<body>", String.format("<body style=" +
                    "\"background-color: transparent; %s\">", String.format("color: rgba(%s, %s, %s, %s)",
                    color[0], color[1], color[2], 1)));
            content = content.replace("<div style='font-size:14px;color:#CCCCCC;'>",
                    String.format("<div style='font-size:14px; %s'>",
                            String.format("color: rgba(%s, %s, %s, %s)", color[0], color[1], color[2], .3)));

            // set preload property for video tag
            content = content.replaceAll("(?i)(\\.(mp4|mov))", "$1#t=0.01");
            // re-scale font sizes
            content = scaleFaqContent(content, "font-size");
            // A null base URL means relative links in the content resolve against nothing. This is
            // why links are adjusted by DomainSupportHelper before the content is loaded.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            recommendedList = faq.getRecommendedList();
            prepareSectionList(recommendedList);
        } else {
            showEmpty();
        }
    }

    /**
     * @Description: To re-scale the numeric values of the given style attribute
     *
     * @param content string
     * @param attr attribute to match
     * @return new string that is a copy of the given content, and all matched attribute values have been scaled
     */
    private String scaleFaqContent(String content, String attr) {
        // Each matched style value is multiplied by ColorScheme.fontScale and written back with its label and
        // any trailing unit. For example, "font-size: 14px" with a factor of 1.5 becomes
        // "font-size:21.0px". The whitespace after the colon is dropped, and the float is written
        // in Java's default form, so it always has a decimal point.
        StringBuffer result = new StringBuffer();

        // Group 1 is the label with its colon, group 2 is an integer or decimal number, and group
        // 3 is everything up to the next semicolon, quote, angle bracket or closing brace.
        // Because group 3 stops at the end of the declaration, attribute or style rule, a value
        // with no semicolon after it keeps only its own unit.
        String reg = String.format("(%s:)\\s*(\\d+(?:\\.\\d+)?)([^;'\"<>}]+)?", attr);
        try {
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(content);

            while(matcher.find()) {
                String label = matcher.group(1);
                String value = matcher.group(2);
                String unit = matcher.group(3);
                // Group 2 must match for the regex to match at all, so this check never skips a
                // match. If it did skip one, appendReplacement would not run, and that text would
                // pass through unchanged via the next append or appendTail.
                if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
                    Float newValue = Float.parseFloat(value) * ColorScheme.fontScale;
                    matcher.appendReplacement(result, Matcher.quoteReplacement(String.format("%s%s%s", label, newValue, TextUtils.isEmpty(unit) ? "" : unit)));
                }
            }
            matcher.appendTail(result);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showEntranceAfterEvaluated) {
            mServiceEntrance.setVisibility(View.VISIBLE);
        }
        if (mAttachedForm != null) {
            // A ticket can become active while this page is in the background. The form is then
            // hidden, and customer service is opened instead.
            if (mAttachedForm.getVisibility() == View.VISIBLE && TicketStatusTracker.isTicketActive) {
                mAttachedForm.setVisibility(View.GONE);

                // in case that ticket status changed after init
                if (csEntrance != null) {
                    csEntrance.onIntentToCustomerService(getMergedBundle(), getFaqFlowListener(), this);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mProgressBar.hide();
    }

    @SuppressWarnings("ConstantConditions")
    private void prepareSectionList(List<FaqListEntity> recommendedList) {
        if (!ListUtil.isListEmpty(recommendedList) && mRecommendedFaqs != null) {
            mRecommendedFaqs.setVisibility(View.VISIBLE);
            FaqCardLayoutAdapter adapter = new FaqCardLayoutAdapter(getContext(), false);
            adapter.setup(getMergedBundle(), getFaqFlowListener(), this);
            adapter.setOnFaqSelectedListener(new FaqSelectedListenerWrapper() {
                // This bundle is built once per listener and reused, so ids from one selection
                // stay in it until the next selection overwrites them.
                final Bundle bundle = getMergedBundle();

                @Override
                public void onIntentToQuestionContent(FaqListEntity faq) {
                    bundle.putString("faq_main_id", faq.getFaqMainId());
                    bundle.putString("faq_content_id", faq.getFaqContentId());
                    bundle.putString("faq_display_id", faq.getFaqDisplayId());
                    getFaqFlowListener().onIntentToQuestionContent(bundle, true);
                }
            });
            mRecommendedFaqs.updateTitleIcon(false, null);
            mRecommendedFaqs.updateTitleText(true, ResResolver.getString("garrimex_related_articles"));
            mRecommendedFaqs.setup(true, adapter);
            adapter.update(recommendedList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActionTracker.INSTANCE.log(205);
    }
}
