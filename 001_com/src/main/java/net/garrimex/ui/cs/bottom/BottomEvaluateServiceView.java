/*
 * A bottom panel for rating a finished service conversation. The rating bar picks a star value,
 * and that value is the key into opinionArray, which gives the feedback options for it. Those
 * options plus a free-text box are rebuilt into llFeedbackLayout, in one or two columns depending
 * on orientation. opinionArray is filled from the step in setBottomViewEventListener, and while it
 * is null no rebuild path adds options. Confirm packs the rating, the chosen options and the typed
 * text into a UserMessage for the listener. While attached, the view listens on EventBus for
 * orientation changes and rebuilds the options, keeping the typed text.
 */
package net.garrimex.ui.cs.bottom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.common.AppConfig;
import net.garrimex.common.CommonState;
import net.garrimex.common.FeatureConfig;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.bus.Subscribe;
import net.garrimex.core.util.bus.ThreadMode;
import net.garrimex.core.util.bus.event.EventCenter;
import net.garrimex.data.event.OrientationChangeEvent;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.step.RPAStep;
import net.garrimex.ui.cs.IServiceEventListener;
import net.garrimex.ui.widget.GarriMexButton;
import net.garrimex.ui.widget.GarriMexRatingBar;
import net.garrimex.ui.widget.GarriMexScrollView;
import net.garrimex.ui.wrapper.TextWatcherWrapper;
import net.garrimex.utils.AppInfoUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.SoftInputUtil;
import net.garrimex.utils.SpUtil;
import net.garrimex.utils.Styles;
import net.garrimex.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomEvaluateServiceView extends BottomBaseView {
    protected TextView tvSkipEvaluation;
    /**
     * Rating assumed before the user touches the bar; it is also the key used to build the first
     * option list in setBottomViewEventListener.
     */
    private int selectedRateValue = 5;
    /**
     * Keyed by rating value; each entry is a JSON array of objects with "id" and "value" strings,
     * and a rating may have no entry.
     */
    protected SparseArray<JSONArray> opinionArray;
    /**
     * Option ids in the order they were checked; only ids from the current rating's list belong
     * here.
     */
    protected final List<String> selectedOptionIds = new ArrayList<>();
    /**
     * Holds text typed before an orientation rebuild so the newly inflated edit box can be
     * refilled.
     */
    private String inputFeedback = "";
    private final LinearLayout llFeedbackLayout;
    protected final RelativeLayout rateLayout;
    protected final GarriMexRatingBar ratingBar;
    /**
     * Replaced on every rebuild and left null when the current rating has no options, because the
     * input box is only created for a non-empty list.
     */
    private EditText etFeedback;

    public BottomEvaluateServiceView(Context context) {
        super(context);
        inflate(context, ResResolver.getLayoutId("garrimex_bottom_evaluate_service_view"), this);

        // Alpha is backgroundAlpha plus 0.6, capped at 0.8: for example 0.1 gives 0.7, while 0.3
        // would give 0.9 and is capped to 0.8.
        int backgroundColor1 = Styles.getColorWithAlpha(FeatureConfig.ColorScheme.backgroundColor, Math.min(FeatureConfig.ColorScheme.backgroundAlpha + 0.6, 0.8));

        rateLayout = findViewById(ResResolver.getViewId("garrimex_rl_rate_layout"));
        rateLayout.setBackgroundColor(backgroundColor1);

        TextView tvRatingDislike = findViewById(ResResolver.getViewId("garrimex_tv_rating_dislike"));
        Styles.reRenderTextView(tvRatingDislike, ResResolver.getString("garrimex_rate_dissatisfied"));

        TextView tvRatingLike = findViewById(ResResolver.getViewId("garrimex_tv_rating_like"));
        Styles.reRenderTextView(tvRatingLike, ResResolver.getString("garrimex_rate_satisfied"));

        llFeedbackLayout = findViewById(ResResolver.getViewId("garrimex_ll_feedback"));
        //bind rate
        ratingBar = findViewById(ResResolver.getViewId("garrimex_rating_bar"));
        if (ratingBar != null) {
            ratingBar.setOnStatusChangedListener(new GarriMexRatingBar.OnStatusChangedListener() {
                @Override
                public void onRateStatusChanged(int rateValue) {
                    // Selections are cleared because the ids came from the previous rating's list
                    // and may not exist in the new one.
                    selectedOptionIds.clear();
                    selectedRateValue = rateValue;
                    if (null != opinionArray) {
                        // get returns null when the rating has no entry; the rebuild then only
                        // empties the feedback layout.
                        resetFeedbackOptions(getContext(), opinionArray.get(rateValue));
                    }
                    if (null != mListener) {
                        mListener.scrollToBottom();
                    }
                }
            });
        }


        GarriMexButton btnConfirm = findViewById(ResResolver.getViewId("garrimex_btn_confirm"));
        btnConfirm.setText(ResResolver.getString("garrimex_yes")).setFullWidth();
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is the comma-joined option texts, a newline, then the typed text,
                // trimmed: options "Slow" and "Rude" with no text give "Slow,Rude", and no options
                // with text "ok" gives "ok".
                onEvaluationConfirmed(selectedRateValue, String.format("%s\n%s", getSelectedOptions(), getInputFeedback()).trim());
            }
        });

        tvSkipEvaluation = findViewById(ResResolver.getViewId("garrimex_tv_skip_evaluation"));
        Styles.reRenderTextView(tvSkipEvaluation, ResResolver.getString("garrimex_new_conversation"));
        tvSkipEvaluation.getPaint().setUnderlineText(true);
        // Clicks on the skip link are routed to this view's onClick override, which matches them
        // by view id.
        tvSkipEvaluation.setOnClickListener(this);

        GarriMexScrollView bottomScrollView = findViewById(ResResolver.getViewId("garrimex_scroll_view"));
        // Recomputes the scroll view's height cap when the panel is first built;
        // resetFeedbackOptions does the same on every rebuild.
        bottomScrollView.updateMaxHeight();

        SoftInputUtil.hideSoftInput(getContext(), this);

    }

    private String getInputFeedback() {
        return etFeedback != null ? etFeedback.getText().toString() : "";
    }

    /**
     * Builds one checkbox for an opinion object, with colors and background that follow its
     * checked state and a click rule that enforces the option limit.
     */
    private View getFeedbackOptionItem(Context context, JSONObject opinion) {
        CheckBox checkBox = (CheckBox) View.inflate(context, ResResolver.getLayoutId("garrimex_layout_feedback_option"), null);
        final String id = JsonHelper.optString(opinion, "id");

        Styles.reRenderTextView(checkBox, JsonHelper.optString(opinion, "value"));

        // ColorStateList uses the first matching state set, so the negated state_checked entry
        // covers unchecked boxes and the second covers checked ones.
        checkBox.setTextColor(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_checked},     //un selected
                new int[]{android.R.attr.state_checked}     //selected
        }, new int[]{Styles.getColor(FeatureConfig.ColorScheme.textColor), Styles.getColor(FeatureConfig.ColorScheme.highlightColor)}));

        checkBox.setBackground(getCheckboxBackground(context));

        // Restores the checked state on rebuilds that keep selectedOptionIds, such as orientation
        // changes. This runs before the listener is attached, so restoring does not add the id
        // again.
        for (int i = 0; i < selectedOptionIds.size(); i++) {
            if (id.equals(selectedOptionIds.get(i))) {
                checkBox.setChecked(true);
                break;
            }
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedOptionIds.add(JsonHelper.optString(opinion, "id"));
                } else {
                    selectedOptionIds.remove(JsonHelper.optString(opinion, "id"));
                }

                // Enforces the limit after the change: with a maximum of 2 and two boxes checked,
                // checking a third makes the size 3, so the box is unchecked, its id is removed
                // and a toast shows the limit.
                if (selectedOptionIds.size() > getMaxOptionCount()) {
                    buttonView.setChecked(false);
                    selectedOptionIds.remove(JsonHelper.optString(opinion, "id"));
                    ToastUtil.INSTANCE.makeRawToast(getContext(), String.format(ResResolver.getString("garrimex_select_max_options_android"), getMaxOptionCount()));
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the two boxes of a landscape row share the width equally; in portrait
        // each box is alone in its row.
        layoutParams.weight = 1;
        layoutParams.bottomMargin = Styles.dpToPx(context, 5);
        checkBox.setLayoutParams(layoutParams);

        return checkBox;
    }

    /**
     * Builds the server payload: starIndex, elseMsg with the typed text, userId, and chooseList
     * with one {id, msg} object per selected option, in selection order. Ids must be numeric
     * strings, because Integer.parseInt throws on anything else.
     */
    private JSONObject getRequestParams() {
        JSONArray jsonArray = new JSONArray();
        if (opinionArray != null) {
            // Selected ids are looked up in the current rating's list to get their display text.
            JSONArray selectedArray = opinionArray.get(selectedRateValue);
            for (int j = 0; j < selectedOptionIds.size(); j++) {
                String selectedId = selectedOptionIds.get(j);
                for (int k = 0; k < selectedArray.length(); k++) {
                    JSONObject tempJson = JsonHelper.getJsonObject(selectedArray, k);
                    if (selectedId.equals(JsonHelper.optString(tempJson, "id"))) {
                        String tempValue = JsonHelper.optString(tempJson, "value");
                        JSONObject jsonObject = JsonHelper.getJsonObject();

                        JsonHelper.put(jsonObject, "id", Integer.parseInt(selectedId));
                        JsonHelper.put(jsonObject, "msg", tempValue);
                        jsonArray.put(jsonObject);
                    }
                }
            }
        }

        JSONObject jsonObject = new JSONObject();
        JsonHelper.put(jsonObject, "starIndex", selectedRateValue);
        JsonHelper.put(jsonObject, "elseMsg", getInputFeedback());
        JsonHelper.put(jsonObject, "chooseList", jsonArray);
        JsonHelper.put(jsonObject, "userId", CommonState.userId);
        return jsonObject;
    }

    /**
     * Joins the display texts of the selected options with commas in selection order: ids "2" and
     * "5" mapped to "Slow" and "Rude" give "Slow,Rude".
     */
    private String getSelectedOptions() {
        StringBuilder sbSelectedOptions = new StringBuilder();
        if (null != opinionArray) {
            JSONArray selectedArray = opinionArray.get(selectedRateValue);
            for (int j = 0; j < selectedOptionIds.size(); j++) {
                String selectedId = selectedOptionIds.get(j);
                for (int k = 0; k < selectedArray.length(); k++) {
                    JSONObject tempJson = JsonHelper.getJsonObject(selectedArray, k);
                    if (selectedId.equals(JsonHelper.optString(tempJson, "id"))) {
                        String tempValue = JsonHelper.optString(tempJson, "value");
                        sbSelectedOptions.append(tempValue);
                        // The separator depends on the position in selectedOptionIds, so nothing
                        // follows the last selected id.
                        if (j != selectedOptionIds.size() - 1) {
                            sbSelectedOptions.append(",");
                        }
                    }
                }
            }
        }
        return sbSelectedOptions.toString();
    }

    /**
     * True only when the current rating has a non-empty option list and none of the selected ids
     * match it. It is false when opinionArray is null or the rating has no entry, so the
     * required-option check never blocks a rating that offers no options.
     */
    private boolean noOptionsSelected() {
        JSONArray jsonArray = new JSONArray();
        if (null != opinionArray) {
            JSONArray selectedArray = opinionArray.get(selectedRateValue);
            if (selectedArray == null) {
                return false;
            }
            for (int j = 0; j < selectedOptionIds.size(); j++) {
                String selectedId = selectedOptionIds.get(j);
                for (int k = 0; k < selectedArray.length(); k++) {
                    JSONObject tempJson = JsonHelper.getJsonObject(selectedArray, k);
                    if (selectedId.equals(JsonHelper.optString(tempJson, "id"))) {
                        jsonArray.put(tempJson);
                    }
                }
            }
            return selectedArray.length() > 0 && jsonArray.length() == 0;
        }
        return false;
    }

    /**
     * Lays out the options two per horizontal row, using indexes step and step+1: five options
     * give rows (0,1), (2,3) and (4), and the last row holds one box.
     */
    private void prepareFeedbackForLandscape(final Context context, JSONArray opinionArray) {
        llFeedbackLayout.removeAllViews();
        if (opinionArray != null && opinionArray.length() > 0) {
            for (int step = 0; step < opinionArray.length(); step += 2) {

                JSONObject opinionOb1 = JsonHelper.getJsonObject(opinionArray, step);
                View option1 = getFeedbackOptionItem(context, opinionOb1);
                LinearLayout.LayoutParams option1Params = (LinearLayout.LayoutParams) option1.getLayoutParams();
                // The right margin goes only on the first box of each pair, which leaves a gap
                // between the two columns.
                option1Params.rightMargin = Styles.dpToPx(context, 5);
                option1.setLayoutParams(option1Params);

                View option2 = null;
                if (step + 1 < opinionArray.length()) {
                    JSONObject opinionOb2 = JsonHelper.getJsonObject(opinionArray, step + 1);
                    option2 = getFeedbackOptionItem(context, opinionOb2);
                }

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(option1);
                if (option2 != null) {
                    layout.addView(option2);
                }
                llFeedbackLayout.addView(layout);
            }
            // The text box is added after the options, and only when the list is non-empty.
            prepareFeedbackInput(context);
        }
    }

    /**
     * Portrait layout puts one option per row, then the text box.
     */
    private void prepareFeedbackForPortrait(final Context context, JSONArray opinionArray) {
        llFeedbackLayout.removeAllViews();
        if (opinionArray != null && opinionArray.length() > 0) {
            for (int step = 0; step < opinionArray.length(); step += 1) {
                JSONObject opinionObj = JsonHelper.getJsonObject(opinionArray, step);
                llFeedbackLayout.addView(getFeedbackOptionItem(context, opinionObj));
            }
            prepareFeedbackInput(context);
        }
    }

    private void prepareFeedbackInput(Context context) {
        // Inflated without a parent, so margin layout params are set by hand before it is added.
        View svFeedbackInputLayout = inflate(context, ResResolver.getLayoutId("garrimex_layout_feedback_input"), null);
        svFeedbackInputLayout.setBackground(Styles.getDrawable(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.1f), 8));

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Styles.dpToPx(context, 10);
        svFeedbackInputLayout.setLayoutParams(layoutParams);

        etFeedback = svFeedbackInputLayout.findViewById(ResResolver.getViewId("garrimex_et_feedback_input"));
        Styles.reRenderTextView(etFeedback, ResResolver.getString("garrimex_rate_additional_feedback_message"));
        etFeedback.setGravity(Styles.isLayoutRtl(this) ? Gravity.END : Gravity.START);

        // While a finger is down or moving on the edit box, parents are asked not to intercept, so
        // the enclosing scroll view does not steal drags meant to scroll the box's text. Returning
        // false lets the EditText still handle the event.
        etFeedback.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        final TextView tvMaxLength = svFeedbackInputLayout.findViewById(ResResolver.getViewId("garrimex_tv_max_length"));
        Styles.reRenderTextView(tvMaxLength, String.format("0/%s", AppConfig.maxInputLength), Styles.getColor(FeatureConfig.ColorScheme.textColor));

        // The watcher is attached before the saved text is restored below, so the counter also
        // updates for restored text.
        etFeedback.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvMaxLength.setText(String.format("%s/%s", s.length(), AppConfig.maxInputLength));
            }
        });

        etFeedback.setMaxHeight(Styles.dpToPx(context, 120));
        // LengthFilter caps both typed and programmatically set text at maxInputLength, so
        // restored text is truncated to the same limit.
        etFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConfig.maxInputLength)});
        if (!TextUtils.isEmpty(inputFeedback)) {
            etFeedback.setText(inputFeedback);
        }

        llFeedbackLayout.addView(svFeedbackInputLayout);
    }

    /** Builds the options of the current rating from opinionArray. */
    protected void refreshFeedbackOptions() {
        // selectedOptionIds is not cleared here, so boxes checked earlier come back checked if
        // their ids are in the list.
        if (null != opinionArray) {
            resetFeedbackOptions(getContext(), opinionArray.get(selectedRateValue));
        }
    }

    /**
     * The parameter is the per-rating array and shadows the field of the same name. etFeedback is
     * nulled first so that getInputFeedback returns "" when the new list is empty and no input box
     * is created.
     */
    private void resetFeedbackOptions(final Context context, JSONArray opinionArray) {
        GarriMexScrollView bottomScrollView = findViewById(ResResolver.getViewId("garrimex_scroll_view"));
        bottomScrollView.updateMaxHeight();

        etFeedback = null;
        // Orientation is checked on every rebuild, so the same list switches between one and two
        // columns after rotation.
        if (Styles.isLandscape()) {
            prepareFeedbackForLandscape(context, opinionArray);
        } else {
            prepareFeedbackForPortrait(context, opinionArray);
        }
    }

    /**
     * A rounded rectangle with a 3dp radius and a 1dp stroke, wrapped as the only layer of a
     * LayerDrawable.
     */
    public Drawable getBackgroundDrawable(Context context, int solidColor, int strokeColor) {
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(Styles.dpToPx(context, 3));
        drawable.setStroke(Styles.dpToPx(context, 1), strokeColor);
        Drawable[] layers = new Drawable[1];
        layers[0] = drawable;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        return layerDrawable;
    }

    /**
     * Unchecked boxes get a transparent fill and a faint text-color border; checked boxes get a
     * faint highlight fill and a stronger highlight border.
     */
    public Drawable getCheckboxBackground(Context context) {
        StateListDrawable selectorDrawable = new StateListDrawable();
        Drawable disableDrawable = getBackgroundDrawable(context, 0x0, Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.1f));
        selectorDrawable.addState(new int[]{-android.R.attr.state_checked}, disableDrawable);
        Drawable selectedDrawable = getBackgroundDrawable(context, Styles.getColorWithAlpha(FeatureConfig.ColorScheme.highlightColor, 0.03f), Styles.getColorWithAlpha(FeatureConfig.ColorScheme.highlightColor, 0.3f));
        selectorDrawable.addState(new int[]{android.R.attr.state_checked}, selectedDrawable);
        return selectorDrawable;
    }

    /**
     * A step's own limit takes precedence; the global evaluation setting applies only when no step
     * is set.
     */
    protected int getMaxOptionCount() {
        if (mStep != null) {
            return mStep.getMaxOptionCount();
        }
        return FeatureConfig.Evaluation.maxOptionCount;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, so orientation events only reach
        // this view while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ResResolver.getViewId("garrimex_tv_skip_evaluation")) {
            // Skipping needs both a network connection and a listener; otherwise the click does
            // nothing beyond the base class handling.
            if (AppInfoUtil.validateNetwork(getContext()) && mListener != null) {
                mListener.onUserSkipEvaluation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    protected void onEvaluationConfirmed(int rateGrade, String content) {
        // The required-option check runs before the network check. For example, a step that
        // requires options, on a rating with options but none checked, only shows a toast and
        // sends nothing.
        if (mStep != null && mStep.isOptionRequired() &&
                noOptionsSelected()) {
            ToastUtil.INSTANCE.makeRawToast(getContext(), ResResolver.getString("garrimex_select_option"));
            return;
        }
        if (AppInfoUtil.validateNetwork(getContext())) {
            UserMessage userMessage = new UserMessage();
            // rating submission request
            userMessage.setRequestType(3);
            userMessage.setRequestParams(getRequestParams());
            userMessage.setEvaluateGrade(rateGrade);
            userMessage.setContent(content);
            // evaluation submit message
            userMessage.setMsgType(205);
            mListener.onUserAction(userMessage);
            // These run only when the network check passed and the message was sent.
            SpUtil.getInstance().remove(AppConfig.evaluationSpKey);
            TicketStatusTracker.resetTicketStatusFlags();
        }
    }

    /**
     * Delivered on the main thread because the handler rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComing(EventCenter<?> eventCenter) {
        if (eventCenter instanceof OrientationChangeEvent) {
            // Rebuilds only when an edit box exists, that is when the current rating shows
            // options; the typed text is saved first because the reset nulls etFeedback and
            // inflates a new box.
            if (etFeedback != null) {
                inputFeedback = etFeedback.getText().toString();
                if (null != opinionArray) {
                    resetFeedbackOptions(etFeedback.getContext(), opinionArray.get(selectedRateValue));
                }
            }
        }
    }

    @Override
    public void setBottomViewEventListener(Bundle bundle, RPAStep step, IServiceEventListener listener) {
        super.setBottomViewEventListener(bundle, step, listener);
        if (step != null) {
            opinionArray = step.getOpinionArray();
            if (null != opinionArray) {
                resetFeedbackOptions(getContext(), opinionArray.get(selectedRateValue));
            }
            tvSkipEvaluation.setVisibility(step.isSkipEvaluation() ? View.VISIBLE : View.GONE);
        }
    }
}
