/*
 * A thumbnail slot that holds one image or video attachment for the feedback screens and exposes
 * its file path through getImgPath. Tapping an empty slot first checks read-storage permission,
 * then offers a choice of image or video and starts a gallery picker through the activity with
 * this slot's request code. The owner must pass results to onActivityResult, which uses the media
 * type recorded at launch to choose the image or video handler. Those handlers turn the returned
 * Uri into a file path, show a preview and store the path. Videos over 150 MB are refused; those
 * over 50 MB are compressed, and the path is switched to the compressed copy when compression
 * succeeds. setActivity must be called before any tap or setImageUrl call, because both use the
 * activity.
 */
package com.global.sdk.ui.feedback;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.permission.request.CheckPermission;
import com.global.sdk.ui.dialog.PermissionDialog;
import com.global.sdk.util.SharedPreferencesUtil;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.global.sdk.util.videocompress.VideoCompress;

import java.io.File;
import java.util.Date;
import java.util.List;

public class UploadPhotoView extends RelativeLayout {
    private static final String TAG = "UploadPhotoView";
    private ImageView ivPhoto, ivClose, ivPlay;
    private Activity activity;
    /**
     * When false, tapping an empty slot does nothing; a slot that already holds media can still be
     * opened for viewing.
     */
    private boolean editEnable = true;
    private String imgPath;

    // 0: 图片, 1: 视频
    private int mMediaType=0;
    /**
     * The default of 100 clashes if two slots share one activity, so owners set distinct codes
     * through setmRequestCode.
     */
    private int mRequestCode = 100;
    private String videoFrame;
    PermissionDialog permissionDialog;

    public UploadPhotoView(Context context) {
        super(context);
        init(context);
    }

    public UploadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void init(Context context) {
        inflate(context, R.layout.view_upload_photo, this);
        this.ivPhoto = findViewById(R.id.view_upload_photo_iv_photo);
        this.ivClose = findViewById(R.id.view_upload_photo_iv_close);
        this.ivPlay = findViewById(R.id.view_upload_photo_iv_play);
        ivClose.setVisibility(GONE);
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(imgPath)) {
                    if (editEnable) {
                        selectPictureOrVideo();
                    }
                } else {
                    if (mMediaType == 0) {
                        showCheckDialog(imgPath);
                    } else {
                        showVideo(imgPath);
                    }

                }
            }
        });
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the path is what marks the slot empty again; the next tap then starts a
                // new selection instead of a preview.
                imgPath = null;
                ivClose.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivPhoto.setImageBitmap(null);

            }
        });
    }

    private void showVideo(String fullPath) {
        // 最后一个参数：0 横屏, 1 竖屏
        if (Config.getInstance().getLandscape()) {
            // Passes the same path as both arguments, and picks the orientation flag from the
            // SDK's landscape setting.
            GMSDK.playVideo(fullPath, fullPath, 0);
        } else {
            GMSDK.playVideo(fullPath, fullPath, 1);
        }
    }

    private void showCheckDialog(String url) {
        CheckPhotoDialog dialog = new CheckPhotoDialog(activity, url);
        // Gives the dialog the thumbnail that is already loaded, so it shows the same image
        // without loading it again.
        dialog.setmDrawable(ivPhoto.getDrawable());
        dialog.show();
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Fills the slot from existing data. Type 0 loads the path itself as the image. Any other type
     * shows the play icon and loads the separate frame image instead. An empty path still stores
     * the path and type but leaves the preview as it is. The close icon's visibility is not
     * changed here.
     */
    public void setImageUrl(String path, int type, String videoFrame) {
        this.imgPath = path;
        mMediaType = type;
        if (StringUtils.isNoEmpty(path)) {
            if (type == 0) {
                Glide.with(activity).load(path).placeholder(R.drawable.bg_helpcenter_category).into(ivPhoto);
            } else {
                ivPlay.setVisibility(VISIBLE);
                Glide.with(activity).load(videoFrame).placeholder(R.drawable.bg_helpcenter_category).into(ivPhoto);
            }
        }
    }

    /**
     * Disabling hides the close icon so the content cannot be cleared; enabling again does not
     * bring the icon back.
     */
    public void enableEdit(boolean enable) {
        this.editEnable = enable;
        if (!enable) {
            ivClose.setVisibility(View.GONE);
        }
    }

    private void getVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        // The type is set before launch because the result carries no such flag; onActivityResult
        // uses this value to choose addvideo.
        mMediaType = 1;
        activity.startActivityForResult(intent, mRequestCode);
    }

    private void getImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        mMediaType = 0;
        // The picker is started through the activity, so the result arrives at the activity, and
        // the owner must pass it on.
        activity.startActivityForResult(intent, mRequestCode);
    }

    private void requestPermission() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Shows the explanatory toast, requests the permission, and adds one to a counter in
        // shared preferences. Every slot uses the same key, so attempts from all slots add up.
        ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint5));
        activity.requestPermissions(permissions, 101);
        int times = SharedPreferencesUtil.getInt("GM_REQUEST_TIMES", 0);
        SharedPreferencesUtil.saveInt("GM_REQUEST_TIMES", times + 1);
    }

    /**
     * 选择图片或视频
     */
    private void selectPictureOrVideo() {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        List listDenied = CheckPermission.checkPermissionDenied(activity, permission);
        Log.i(TAG, "permission size:" + listDenied.size());
        // Only one permission is checked, so a size of 1 means it is denied. While the shared
        // counter is 0 or 1, the system prompt is shown again; from 2 on, PermissionDialog is
        // shown instead. For example, the first tap asks (counter becomes 1), the second asks
        // again (counter becomes 2), and the third shows the dialog. Either way the chooser is
        // skipped, so the user taps again after granting.
        if (listDenied.size() == 1) {
            int times = SharedPreferencesUtil.getInt("GM_REQUEST_TIMES", 0);
            if (times <= 1) {
                requestPermission();
            } else {
                permissionDialog = new PermissionDialog(activity);
                permissionDialog.show();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.gm_online_customer_hint2);
        builder.setPositiveButton(R.string.gm_online_customer_hint3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getImage();
            }
        });
        builder.setNeutralButton(R.string.gm_online_customer_hint4, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getVideo();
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other slots, and cancelled picks, leave this slot unchanged.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK) {
            if (mMediaType == 0) {
                addImage(data);
            } else {
                addvideo(data);
            }
        }
    }

    private void addImage(Intent data) {
        try {
            // A null intent makes getData throw NullPointerException, which is caught below; in
            // that case the slot keeps its previous content.
            if (data.getData() != null) {
                ivClose.setVisibility(View.VISIBLE);
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Looks up the DATA column to turn the content Uri into a filesystem path.
                // Try-with-resources closes the cursor even when the lookup throws.
                try (Cursor cursor = GMSDK.getApplication().getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null)) {
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String path = cursor.getString(columnIndex);
                        Log.d(TAG, "imgPath=" + path);
                        // The preview is loaded from the Uri, while the stored path is the
                        // resolved file path that uploads use.
                        ivPhoto.setImageURI(data.getData());
                        imgPath = path;
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "", e);
        }
    }

    private void addvideo(Intent data) {
        try {
            if (data.getData() != null) {
                Uri selectedVideo = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = GMSDK.getActivity().getContentResolver().query(
                        selectedVideo,
                        filePathColumn, null, null, null);
                // A null cursor makes these calls throw NullPointerException, which is caught
                // below, so the slot stays unchanged.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String video_path = cursor.getString(columnIndex);
                cursor.close();
                File f = new File(video_path);
                long file_size = f.length();
                // The limit is 150 * 1024 * 1024 = 157,286,400 bytes. For example, a 200 MB file
                // is refused with a toast and the slot is left unchanged.
                if (file_size > 150 * 1024 * 1024) {
                    ToastUtil.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_online_customer_hint9));//上传视频过大
                    return;
                }
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(video_path);
                // Takes a frame chosen by the retriever to use as the thumbnail. Release is
                // wrapped separately so that a failure there does not stop the slot from being
                // filled.
                Bitmap bitmap = media.getFrameAtTime();
                try {
                    media.release();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
                this.ivPhoto.setImageBitmap(bitmap);
                this.imgPath = video_path;
                this.ivPlay.setVisibility(View.VISIBLE);
                this.ivClose.setVisibility(View.VISIBLE);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = getMimeType(video_path);
                mime.getExtensionFromMimeType(type);
                Log.d(TAG, "video_uri" + video_path);
                // Files over 52,428,800 bytes are compressed. An 80 MB file is shown right away
                // under its original path, and the path changes once compression succeeds; a 30 MB
                // file is used as it is.
                if (file_size > 50 * 1024 * 1024) {//大于50M时压缩
                    compressVideo(video_path);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void compressVideo(String fullConvertPath) {
        //视频压缩
        File file = activity.getExternalCacheDir();
        // Output goes to a "video" folder in the app's external cache, named by the current time
        // in milliseconds plus ".mp4".
        final String path = file + "/video/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = new Date().getTime() + ".mp4";
        final String finalPath = path + fileName;

        // Until a callback arrives, getImgPath still returns the original file; the loading dialog
        // covers that interval.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.gm_login_loading)).show();
        Log.i("VideoCompress", "fullConvertPath:" + finalPath);
        VideoCompress.compressVideoLow(fullConvertPath, finalPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                Log.i(TAG, "VideoCompress onstart");
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "VideoCompress onSuccess");
                alertDialog.dismiss();
                // Success points the slot at the compressed copy. On failure the original path
                // stays, so the uncompressed file is what gets uploaded.
                imgPath = finalPath;
            }

            @Override
            public void onFail() {
                Log.i(TAG, "VideoCompress fail");
                alertDialog.dismiss();
            }

            @Override
            public void onProgress(float percent) {
                Log.i(TAG, "VideoCompress onProgress:" + percent);
            }
        });
    }

    /**
     * Takes the extension from the path and maps it to a MIME type. It returns null when the
     * extension has no known mapping.
     */
    String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Each slot that shares an activity needs its own code, since onActivityResult accepts only an
     * exact match.
     */
    public void setmRequestCode(int mRequestCode) {
        this.mRequestCode = mRequestCode;
    }
}
