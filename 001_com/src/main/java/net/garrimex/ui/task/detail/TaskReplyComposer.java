/*
 * Opens a bottom dialog holding a ReplyInputView and turns what the user enters into reply
 * messages for an ITaskEventListener. Text is sent once as a single message. An attachment is
 * reported twice on the same FileMessage object: first as pending with status 4, then when
 * UploadFileHelper finishes, with status 2 on success or 3 on failure. Nothing is delivered until
 * a listener is set, and every path dismisses the dialog, whose dismissal recycles the shared
 * permission helper.
 */
package net.garrimex.ui.task.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.File;

import net.garrimex.common.FeatureConfig;
import net.garrimex.core.ui.dialog.AlertDialog;
import net.garrimex.core.util.permission.GarriMexPermissions;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.ui.task.widget.ReplyInputView;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;
import net.garrimex.utils.UploadFileHelper;

public class TaskReplyComposer implements DialogInterface.OnDismissListener,
        ReplyInputView.OnUserInputListener {

    /**
     * Holds only the most recently shown dialog, since showReplyComposer replaces it each time.
     */
    private AlertDialog dialog;
    private ITaskEventListener taskEventListener;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissal is the cleanup point for permission state gathered while the input view was
        // open.
        GarriMexPermissions.getInstance().recycle();
    }

    @Override
    public void onUserConfirmAttachment(final int msgType, final File file) {
        // Show the file message as pending before the upload starts
        final FileMessage fileMsg = new FileMessage(msgType, file.getPath());
        fileMsg.setMsgStatus(4);
        // The timestamp is what refreshMessageStatus later matches on, so it must be set before
        // the first onUserReply call and never changed.
        fileMsg.setTimestamp(System.currentTimeMillis());
        fileMsg.setFileInfo(file.getName(), file.length());
        if (taskEventListener != null) taskEventListener.onUserReply(fileMsg);

        // Upload the attachment
        UploadFileHelper.getInstance().setOnUploadFileListener(new UploadFileHelper.OnUploadFileListener() {
            @Override
            public void onFileUploaded(String url) {
                // A null or empty URL counts as failure. The message then keeps its local path as
                // content and gets status 3; otherwise it takes the URL and status 2, which makes
                // the fragment submit it.
                boolean isUploadSuccess = !TextUtils.isEmpty(url);
                fileMsg.setMsgStatus(!isUploadSuccess ? 3 : 2);
                fileMsg.setContent(!isUploadSuccess ? fileMsg.getContent() : url);
                // Request params are built in both cases, so a message that failed here already
                // carries them if it is retried.
                fileMsg.setRequestParams(UploadFileHelper.getUploadRequestParams(msgType, url, file, ""));
                fileMsg.setMsgType(msgType);
                if (taskEventListener != null) taskEventListener.onUserReply(fileMsg);
            }
        }).performUpload(file);

        // The dialog closes as soon as the upload starts, without waiting for its result.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onUserSend(String content) {
        // Empty text sends nothing, but the dialog still closes below.
        if (taskEventListener != null && !TextUtils.isEmpty(content)) {
            UserMessage userMessage = Message.getUserTextMsg(content);
            userMessage.setRequestParams(content, 1, 1);
            taskEventListener.onUserReply(userMessage);
        }
        if (dialog != null) dialog.dismiss();
    }

    public void setOnUserReplyListener(ITaskEventListener listener) {
        taskEventListener = listener;
    }

    public void showReplyComposer(TaskDetailFragment hostTaskFragment,
                                  Context context) {
        ReplyInputView inputView = new ReplyInputView(context);
        inputView.setHostFragment(hostTaskFragment);
        inputView.setOnUserInputListener(this);

        // A new dialog is built on every call, anchored to the bottom, full width, and closed by a
        // tap outside it.
        dialog = new AlertDialog.Builder(context)
                .setContentView(inputView)
                .fromBottom(true)
                .setCancelableOntheOutside(true)
                .fullWidth()
                .create();
        dialog.findViewById(ResResolver.getViewId("garrimex_ll_input"))
                .setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.backgroundColor, 1.0));
        // Clearing these window flags lets the dialog take focus and work with the keyboard; the
        // soft-input mode then asks for the keyboard to open when the dialog appears.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The dismiss listener is attached before show so that every way of closing the dialog
        // recycles permissions.
        dialog.setOnDismissListener(this);

        dialog.show();
    }
}
