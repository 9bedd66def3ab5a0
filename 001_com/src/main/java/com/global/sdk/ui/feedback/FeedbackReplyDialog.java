/*
 * A bottom-anchored, full-width dialog for replying to one existing feedback entry, identified by
 * the id given to the constructor. It collects a required description and up to two optional
 * attachments from two UploadPhotoView slots, then posts them with
 * GmHttpManager.postFeedbackReply. The slots launch their pickers through the host activity, so
 * that activity must pass its results to onActivityResult here. A loading dialog covers the
 * request. On success the listener is told and both dialogs close; on failure only the loading
 * dialog closes and the error is shown as a toast.
 */
package com.global.sdk.ui.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackReplyDialog extends Dialog {
    private TextView tvbtnNext;
    private UploadPhotoView uploadPhotoView1;
    private UploadPhotoView uploadPhotoView2;
    private EditText edtDescription;
    private Activity activity;
    private String feedbackId;
    private OnReplyListener onReplyListener;

    public FeedbackReplyDialog(Context context, String feedbackId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.feedbackId = feedbackId;
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // needed both for the slots' pickers and for toasts and the loading dialog.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.gm_feedback_reply);
        super.onCreate(savedInstanceState);

        // Anchors the dialog to the bottom edge and stretches it to the full screen width, with
        // its height wrapping the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // 去掉Dialog两边的空白
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // dialog 内容左右间距
        params.horizontalMargin = 0f;
        getWindow().setAttributes(params);
        // 消除Dialog顶部的空白
        getWindow().getDecorView().setPadding(0, 0, 0, 0);


        tvbtnNext = findViewById(R.id.gm_feedback_reply_tvbtn_next);
        uploadPhotoView1 = findViewById(R.id.gm_feedback_reply_uploadPhotoView1);
        uploadPhotoView2 = findViewById(R.id.gm_feedback_reply_uploadPhotoView2);
        edtDescription = findViewById(R.id.gm_feedback_reply_edt_description);
        uploadPhotoView1.setActivity(activity);
        uploadPhotoView2.setActivity(activity);
        // The two slots get different request codes because each slot only handles results
        // carrying its own code, so one picker result fills exactly one slot.
        uploadPhotoView1.setmRequestCode(100);
        uploadPhotoView2.setmRequestCode(101);

        tvbtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!check()){
                    return;
                }
                // A file is built only for a slot that holds a path. The list keeps slot order and
                // holds 0 to 2 files; for example, with only slot 2 filled it holds one file, slot
                // 2's.
                File f1=null;
                if (StringUtils.isNoEmpty(uploadPhotoView1.getImgPath())){
                    f1=new File(uploadPhotoView1.getImgPath());
                }
                File f2=null;
                if (StringUtils.isNoEmpty(uploadPhotoView2.getImgPath())){
                    f2=new File(uploadPhotoView2.getImgPath());
                }
                List<File> data=new ArrayList<>();
                if (f1!=null){
                    data.add(f1);
                }
                if (f2!=null){
                    data.add(f2);
                }

                // The loading dialog stays up until the request calls back, and both callbacks
                // dismiss it.
                final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.gm_login_loading)).show();
                GmHttpManager.postFeedbackReply(feedbackId, edtDescription.getText().toString(), data, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // The listener is told before the dialog closes, so the caller can refresh
                        // while this dialog still exists.
                        if (onReplyListener!=null){
                            onReplyListener.onReplySuccess();
                        }
                        dismiss();
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // The reply dialog stays open on failure, so the typed text and chosen
                        // attachments are kept for another try.
                        alertDialog.dismiss();
                        ToastHelper.toast(activity, errorMsg);
                    }
                });
            }
        });
    }

    private void requestPermision() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.requestPermissions(permissions, 101);
    }

    /**
     * Only the description is required; attachments are optional. An empty description shows a
     * toast and stops the submit.
     */
    private boolean check(){
        if (StringUtils.isEmpty(edtDescription.getText().toString())){
            ToastHelper.toast(activity, activity.getString(R.string.feedback_description_error_hint));
            return false;
        }
        return true;
    }


    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.onReplyListener = onReplyListener;
    }

    /**
     * Passes every result to both slots; each slot ignores codes other than its own, so this call
     * is the same whatever the code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        uploadPhotoView1.onActivityResult(requestCode,resultCode,data);
        uploadPhotoView2.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Callback for a reply that the server accepted; it fires only from the success path, just
     * before the dialog closes.
     */
    public interface OnReplyListener {
        void onReplySuccess();
    }
}
