/*
 * First step of a two-step feedback form, showing "1/2" in the title bar. It collects a title, a
 * description and up to two attachments through two UploadPhotoView slots with request codes 100
 * and 101. When Next is tapped, check validates the text fields and shows inline hints; only if
 * they pass is FeedbackStep2Fragment opened. The text and both attachment paths go to that
 * fragment as Bundle arguments. Picker results that reach onActivityResult are passed to both
 * slots, and each slot keeps only results with its own code.
 */
package com.global.sdk.ui.feedback;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.ui.login.BaseTitleFragment;
import com.global.sdk.util.StringUtils;

public class FeedbackStep1Fragment extends BaseTitleFragment implements View.OnClickListener {
    private static final String TAG = "FeedbackStep1Fragment";

    private boolean isPhoto1Click = false; // 是否点击了photo1

    // 第一步：标题 评论 图片1 图片2
    private TextView tvbtnNext; // 点击下一步
    private EditText edtTitle; // 标题编辑
    private EditText edtDescription; // 描述编辑
    private UploadPhotoView uploadPhotoView1; // 图片1选择
    private UploadPhotoView uploadPhotoView2; // 图片2选择
    private TextView tvTitleHint;
    private TextView tvDescriptionHint;


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the base class places the returned view itself, through
        // onCreateContentView.
        View view = inflater.inflate(R.layout.gm_feedback_step1, null, false);

        tvbtnNext = view.findViewById(R.id.gm_feedback_step1_tvbtn_next);
        uploadPhotoView1 = view.findViewById(R.id.gm_feedback_step1_uploadView1);
        uploadPhotoView2 = view.findViewById(R.id.gm_feedback_step1_uploadView2);
        edtTitle = view.findViewById(R.id.gm_feedback_step1_edt_title);
        edtDescription = view.findViewById(R.id.gm_feedback_step1_edt_description);
        tvTitleHint = view.findViewById(R.id.gm_feedback_step1_tv_title_hint);
        tvDescriptionHint = view.findViewById(R.id.gm_feedback_step1_tv_description_hint);
        setTitleText(getString(R.string.feedback_title));
        setTitleRightIcoVisible(false);
        // The step label is the localized "step" string with " 1/2" appended, marking this as the
        // first of two steps.
        setRightTextAndVisible(getString(R.string.step) + " 1/2");
        tvbtnNext.setOnClickListener(this);

        // The slots need the activity to start pickers, and they need distinct codes, 100 and 101,
        // so each one claims only its own result.
        uploadPhotoView1.setActivity(getActivity());
        uploadPhotoView2.setActivity(getActivity());
        uploadPhotoView1.setmRequestCode(100);
        uploadPhotoView2.setmRequestCode(101);
        return view;
    }

    private void requestPermision() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions, 101);
    }

    @Override
    public void onClick(View v) {
        // Only the Next button is registered with this listener, but the id check keeps other
        // views from starting validation.
        if (v.getId() == tvbtnNext.getId()) {
            if (check()){
                toStep2Fragment();
            }
        }
    }


    /**
     * Checks in order and stops at the first failure. The title must be non-empty and 4 to 20
     * characters long, inclusive: "abc" (3) fails, "abcd" passes, and a 21-character title fails.
     * The description is checked only after the title passes. Each failure shows its own hint, and
     * a pass hides both hints.
     */
    private boolean check(){
        if (StringUtils.isEmpty(edtTitle.getText().toString())){
            tvTitleHint.setVisibility(View.VISIBLE);
            return false;
        }
        if (edtTitle.getText().toString().length()<4||edtTitle.getText().toString().length()>20){
            tvTitleHint.setVisibility(View.VISIBLE);
            return false;
        }
        tvTitleHint.setVisibility(View.GONE);
        if (StringUtils.isEmpty(edtDescription.getText().toString())){
            tvDescriptionHint.setVisibility(View.VISIBLE);
            return false;
        }
        tvDescriptionHint.setVisibility(View.GONE);
        tvTitleHint.setVisibility(View.GONE);
        return true;
    }



    /**
     * Step 2 receives its data only through these argument keys ("file1", "file2", "title",
     * "description"), so it must read the same keys. The file values are null for an empty slot.
     */
    private void toStep2Fragment() {
        FeedbackStep2Fragment step2Fragment = new FeedbackStep2Fragment();
        Bundle arguments = new Bundle();
        arguments.putString("file1", uploadPhotoView1.getImgPath());
        arguments.putString("file2", uploadPhotoView2.getImgPath());

        arguments.putString("title",edtTitle.getText().toString());
        arguments.putString("description",edtDescription.getText().toString());

        redirectFragment(step2Fragment, arguments);
    }

    /**
     * 选择图片或视频
     */
    private void selectPictureOrVideo(boolean isPhoto1Click) {
        // Records which slot opened the chooser, then offers three buttons: image, video, or
        // close.
        this.isPhoto1Click = isPhoto1Click;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.gm_online_customer_hint2);
        builder.setPositiveButton(R.string.gm_online_customer_hint3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestImagePermission();
            }
        });
        builder.setNeutralButton(R.string.gm_online_customer_hint4, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestVideoPermission();
            }
        });
        builder.setNegativeButton(R.string.gm_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * 选择图片
     */
    private void requestImagePermission() {
        // Opens the gallery filtered to images with code 100, which equals slot 1's code, so the
        // result goes to uploadPhotoView1 once forwarded.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 100);
    }

    /**
     * 选择视频
     */
    private void requestVideoPermission() {
        // Opens the gallery filtered to videos with code 101, which equals slot 2's code, so the
        // result goes to uploadPhotoView2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both slots get the result, and each one ignores codes other than its own and results
        // that are not RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        uploadPhotoView1.onActivityResult(requestCode,resultCode,data);
        uploadPhotoView2.onActivityResult(requestCode,resultCode,data);
    }
}
