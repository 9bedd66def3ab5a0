/*
 * Shows one task's detail screen: a status step view, an urging panel, the reply list, the task's
 * own text and a bottom area that moves from a resolve prompt to an evaluation form to empty. The
 * task code from the arguments goes to the presenter once the views are set up, and
 * refreshTaskContent fills the screen with what comes back. Replies reach onUserReply from
 * TaskReplyComposer or from the adapter's retry hook, and it updates the list and then submits the
 * message or marks it failed. The choice rests on message status numbers: 4 for a pending file, 2
 * for a message to submit, and 1 or 3 as written back by refreshMessageStatus.
 */
package net.garrimex.ui.task.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garrimex.common.FeatureConfig;
import net.garrimex.core.ui.BaseFragment;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.permission.GarriMexPermissions;
import net.garrimex.data.attachment.AttachmentPicker;
import net.garrimex.data.event.SearchViewVisibilityChangeEvent;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.data.logic.task.TaskDetailPresenter;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.utils.RichSlicer;
import net.garrimex.data.model.task.TaskDetailEntity;
import net.garrimex.ui.adapter.TaskReplyListAdapter;
import net.garrimex.ui.adapter.wrapper.OnAdapterEventWrapper;
import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.ui.task.widget.TaskEvaluateServiceView;
import net.garrimex.ui.task.widget.TaskRevolveConfirmView;
import net.garrimex.ui.task.widget.TaskUrgingView;
import net.garrimex.ui.widget.GarriMexButton;
import net.garrimex.ui.widget.StepView;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.DebounceHelper;
import net.garrimex.utils.FastClickValidator;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;
import net.garrimex.utils.UploadFileHelper;

public class TaskDetailFragment extends BaseFragment<TaskDetailPresenter>
        implements View.OnClickListener, ITaskEventListener {

    private LinearLayout llTaskContent;

    private TextView tvTaskTime;
    private ViewGroup bottomContainer;
    private TaskReplyListAdapter replyListAdapter;
    private GarriMexButton btnReply;
    private TaskReplyComposer replyComposer;

    private TaskUrgingView taskUrgingView;
    private StepView stepView;

    /**
     * Key for every presenter call made from this screen; it is an empty string when the arguments
     * carry no "task_code".
     */
    private String taskCode;

    public static TaskDetailFragment newInstance(Bundle bundle) {
        TaskDetailFragment fragment = new TaskDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getBundleBeforeDataPrepared(Bundle bundle) {
        // Hides the shared search view while this screen is shown, before any data is requested.
        EventBus.getDefault().post(new SearchViewVisibilityChangeEvent(false));
        taskCode = bundle.getString("task_code", "");
    }

    @Override
    protected int getLayout() {
        return ResResolver.getLayoutId("garrimex_fra_task_detail");
    }

    @Override
    protected int getLoadingTargetViewId() {
        return ResResolver.getViewId("garrimex_rl_root");
    }

    @Override
    protected void initEventAndData(View view) {
        // One composer serves the whole view lifetime, and each reply click opens a new dialog
        // through it.
        replyComposer = new TaskReplyComposer();
        RelativeLayout statusLayout = get("garrimex_rl_status");
        TextView statusTitle = get("garrimex_tv_status_title");
        stepView = get("garrimex_step_view");
        taskUrgingView = get("garrimex_v_evaluate");
        taskUrgingView.setOnTaskEventListener(this);

        RelativeLayout replyLayout = get("garrimex_rl_reply");
        TextView replyTitle = get("garrimex_tv_reply_title");
        RecyclerView rvReply = get("garrimex_rv_reply");
        btnReply = get("garrimex_btn_reply");

        RelativeLayout taskLayout = get("garrimex_rl_task");
        TextView taskTitle = get("garrimex_tv_task_title");
        tvTaskTime = get("garrimex_tv_task_time");
        llTaskContent = get("garrimex_ll_task_content");

        bottomContainer = get("garrimex_bottom_container");
        bottomContainer.setBackgroundColor(
                Styles.getColorWithAlpha(FeatureConfig.ColorScheme.backgroundColor, FeatureConfig.ColorScheme.backgroundAlpha));

        int nTaskBackground = Styles.getColorWithAlpha(FeatureConfig.ColorScheme.backgroundColor, FeatureConfig.ColorScheme.backgroundAlpha);
        statusLayout.setBackground(Styles.getDrawable(nTaskBackground, 0));
        replyLayout.setBackground(Styles.getDrawable(nTaskBackground, 0));
        taskLayout.setBackground(Styles.getDrawable(nTaskBackground, 0));

        int titleColor = Color.parseColor(FeatureConfig.ColorScheme.titleColor);
        Styles.reRenderTextView(statusTitle, ResResolver.getString("garrimex_task_status"), titleColor);
        Styles.reRenderTextView(replyTitle, ResResolver.getString("garrimex_reply_content"), titleColor);
        Styles.reRenderTextView(taskTitle, ResResolver.getString("garrimex_task_content"), titleColor);

        // Vertical scrolling is turned off here, so the reply list takes its full height and
        // scrolls with the page around it rather than by itself.
        LinearLayoutManager llTaskReplyManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // With reverse layout, item 0 sits at the bottom of the list, which is also why
        // refreshMessageStatus walks the data from the last index down.
        llTaskReplyManager.setReverseLayout(true);
        rvReply.setLayoutManager(llTaskReplyManager);

        replyListAdapter = new TaskReplyListAdapter(getContext(), this);
        // On retry, a non-file message, or a file message still at status 4, is removed and then
        // passed back to onUserReply, which adds it again. A file message in any other status
        // stays in place, so onUserReply only reruns the submit-or-fail step on it.
        replyListAdapter.setOnAdapterEventWrapper(new OnAdapterEventWrapper() {
            @Override
            public void onRetrySendingMessage(int position, Message msg) {
                if (msg instanceof FileMessage) {
                    if (msg.getMsgStatus() == 4)
                        replyListAdapter.remove(position);
                } else
                    replyListAdapter.remove(position);

                TaskDetailFragment.this.onUserReply(msg);
            }
        });
        rvReply.setAdapter(replyListAdapter);

        btnReply.useSmallSize()
                .setText(ResResolver.getString("garrimex_reply"));
        // The fragment handles the click itself, and onClick tells buttons apart by view id.
        btnReply.setOnClickListener(this);

        // Fetch Task Content
        mPresenter.requestTaskContent(taskCode);
    }

    /**
     * Forwards permissions and results to the shared GarriMexPermissions instance; the request
     * code is not passed on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the shared GarriMexPermissions instance; the request code is not
        // used.
        GarriMexPermissions.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Attachment results go to the AttachmentPicker singleton with the request code unchanged,
        // so it can match the result to its own request.
        AttachmentPicker.INSTANCE.onAttachmentRequestResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks that FastClickValidator rejects are dropped, which keeps a quick double tap from
        // opening two dialogs.
        if (!FastClickValidator.validate(0.5f)) return;

        // Handle click event for reply button
        if (v.getId() == ResResolver.getViewId("garrimex_btn_reply")) {
            // The listener is set right after the dialog opens, but before any input can arrive,
            // so every message the composer builds reaches onUserReply.
            replyComposer.showReplyComposer(TaskDetailFragment.this, getContext());
            replyComposer.setOnUserReplyListener(TaskDetailFragment.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The composer registers an upload listener on the UploadFileHelper singleton, and that
        // listener calls back into this fragment; clearing it stops a late upload result from
        // reaching a destroyed screen.
        UploadFileHelper.getInstance().setOnUploadFileListener(null);
    }

    // <editor-fold defaultstate="collapsed" desc="Evaluation result">

    @Override
    public void onEvaluated(int score, String feedbackTags, String description) {
        // Update Evaluation message into task reply list
        UserMessage ratingMessage = mPresenter.buildEvaluationMessage(score, description, System.currentTimeMillis());
        // The rating message appears in the list at once, before the evaluation is submitted.
        replyListAdapter.update(ratingMessage);

        // Submit task evaluation
        mPresenter.onUserEvaluate(taskCode, score, feedbackTags, description);
        // Update Task rating view to rated status
        updateRatingStatus(true);
    }

    @Override
    public void onResolutionSelected(boolean resolved) {
        // Choosing either answer replaces the resolve prompt with the evaluation form, since
        // updateRatingStatus(false) adds TaskEvaluateServiceView.
        mPresenter.onUserResolve(taskCode, resolved);
        updateRatingStatus(false);
    }

    // </editor-fold>

    @Override
    public void onUrged(boolean isHelpful, int count) {
        // Feedback goes through DebounceHelper with 500 as the delay, so a burst of urging taps is
        // coalesced before the presenter is called.
        DebounceHelper.INSTANCE.debounce(new Runnable() {
            @Override
            public void run() {
                // Submit task urging feedback
                mPresenter.onUserFeedback(taskCode, isHelpful, count);
            }
        }, 500);
    }

    @Override
    public void onUserReply(Message msg) {
        // Update user reply message into task reply list
        msg.setSource(2);
        // A file message at status 4 is only shown and the method returns. A file message in any
        // other status is not re-added, because the composer reuses the same object that is
        // already in the list. Any other message is always added or updated.
        if (msg instanceof FileMessage) {
            if (msg.getMsgStatus() == 4) {
                replyListAdapter.update(msg);
                return;
            }
        } else
            replyListAdapter.update(msg);

        // Status 2 means ready to submit: a file with an uploaded URL, or a message built that
        // way. Anything else falls through and is marked failed, for example a file upload that
        // reported an empty URL and set status 3.
        if (msg.getMsgStatus() == 2) {
            // Submit task reply
            mPresenter.onUserReply(taskCode, msg);
            return;
        }

        refreshMessageStatus(msg.getTimestamp(), false);
    }

    public void refreshMessageStatus(final long timeStamp, final boolean isFileUploadSuccess) {
        // Matches by timestamp, so a pending file and its later upload result find the same row.
        // Only the newest matching row changes: true sets status 1 and false sets status 3. When
        // no row matches, nothing changes.
        int size = replyListAdapter.getDataList().size();
        for (int i = size - 1; i >= 0; i--) {
            Message message = replyListAdapter.getDataList().get(i);
            if (message.getTimestamp() == timeStamp) {
                message.setMsgStatus(isFileUploadSuccess ? 1 : 3);
                replyListAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void refreshTaskContent(TaskDetailEntity taskDetail, List<Message> replyList) {
        // Refresh Task status view
        stepView.update(taskDetail.getStayTime(), taskDetail.getStatusList(), taskDetail.getStatus());
        // The reply button is hidden once the step view reports the task as finished.
        btnReply.setVisibility(stepView.isFinished() ? View.GONE : View.VISIBLE);

        // Refresh Task urging view
        taskUrgingView.setVisibility(taskDetail.isShowFeedback() ? View.VISIBLE : View.GONE);
        // The urging view is set up even when it is hidden, so its counts are current if a later
        // refresh shows it.
        taskUrgingView.setupView(taskDetail.isViolationSla(),
                taskDetail.getBadFeedbackNum(),
                taskDetail.getGoodFeedbackNum());

        // Refresh Task reply list
        replyListAdapter.update(replyList);

        // Refresh Task content top view
        Styles.reRenderTextView(tvTaskTime, DateFormatUtil.dateFormat(taskDetail.getCreateTime(), null));

        // The task's text is shown as a user text message with source 2, rendered by RichSlicer
        // and appended to llTaskContent.
        UserMessage userMsg = Message.getUserTextMsg(taskDetail.getContent());
        userMsg.setSource(2);

        RichSlicer richSlicer = new RichSlicer(getContext());
        llTaskContent.addView(richSlicer.getRichTextMsg(userMsg));

        // Refresh Task resolve and Evaluation view
        if (taskDetail.isTaskFinished()) {
            if (!taskDetail.isResolve()) {
                bottomContainer.removeAllViews();
                TaskRevolveConfirmView taskRevolveConfirmView = new TaskRevolveConfirmView(getContext());
                taskRevolveConfirmView.setTaskEventListener(this);
                bottomContainer.addView(taskRevolveConfirmView);
            } else {
                updateRatingStatus(taskDetail.isEvaluate());
            }
        }
    }

    public void updateRatingStatus(boolean hasRating) {
        // The container is always cleared first. True leaves it empty; false adds a new evaluation
        // form that reports back through this fragment.
        bottomContainer.removeAllViews();
        if (!hasRating) {
            TaskEvaluateServiceView serviceView = new TaskEvaluateServiceView(getContext());
            serviceView.setTaskEventListener(this);
            bottomContainer.addView(serviceView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is posted on every resume, so it comes back after another screen has changed
        // it.
        EventBus.getDefault().post(new UpdateTitleEvent(
                1,
                null,
                ResResolver.getString("garrimex_my_task")));
    }
}
