/*
 * A task-rating panel built on BottomEvaluateServiceView. The constructor sets the title, loads
 * rating options from TaskEvaluateHelper and hides the skip control. On confirmation, the selected
 * option ids are joined with commas and sent to the ITaskEventListener together with the score and
 * text.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig;
import net.garrimex.ui.cs.bottom.BottomEvaluateServiceView;
import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.ui.task.helper.TaskEvaluateHelper;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * @ClassName: TaskEvaluateServiceView
 * Description: 任务评价View
 * @see BottomEvaluateServiceView
 */
public class TaskEvaluateServiceView extends BottomEvaluateServiceView {

    private ITaskEventListener taskEventListener;

    public TaskEvaluateServiceView(Context context) {
        super(context);

        TextView tvTitle = findViewById(ResResolver.getViewId("garrimex_tv_title"));
        String title = FeatureConfig.Task.rateTitle;
        // Uses the configured title from FeatureConfig.Task.rateTitle when one is set, otherwise
        // the "garrimex_rate_request" string.
        Styles.reRenderTextView(tvTitle, TextUtils.isEmpty(title) ? ResResolver.getString("garrimex_rate_request") : title);
        // setTextSize(float) takes scaled pixels (sp), so this is 16sp.
        tvTitle.setTextSize(16);

        // The options must be assigned before refreshFeedbackOptions runs, so that it renders this
        // list.
        opinionArray = TaskEvaluateHelper.INSTANCE.getOpinionArray();
        refreshFeedbackOptions();

        if (tvSkipEvaluation != null) {
            // Hidden here, so task ratings can't be skipped from this panel.
            tvSkipEvaluation.setVisibility(GONE);
        }
    }

    @Override
    protected int getMaxOptionCount() {
        return super.getMaxOptionCount();
    }

    @Override
    protected void onEvaluationConfirmed(int score, String evaluateContents) {
        if (taskEventListener != null) {
            // Selected ids "3" and "7" become "3,7"; with nothing selected the result is an empty
            // string.
            String optionId = String.join(",", selectedOptionIds);
            taskEventListener.onEvaluated(score, optionId, evaluateContents);
        }
    }

    public void setTaskEventListener(ITaskEventListener taskEventListener) {
        this.taskEventListener = taskEventListener;
    }

}
