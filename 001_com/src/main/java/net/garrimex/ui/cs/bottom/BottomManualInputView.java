package net.garrimex.ui.cs.bottom;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;

import net.garrimex.common.AppConfig;
import net.garrimex.common.FeatureConfig;
import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.util.permission.GarriMexPermissions;
import net.garrimex.data.attachment.AttachmentPicker;
import net.garrimex.data.attachment.IAttachmentPickerListener;
import net.garrimex.utils.RegexUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;
import net.garrimex.utils.ToastUtil;

/**
 * The text input under a conversation: a text field, a send button and, where the config allows, buttons that
 * pick an image, a video or a file (after the storage permission). Subclasses send the text and the file.
 */
public class BottomManualInputView extends BottomBaseView implements IAttachmentPickerListener {
    protected View vToolsLayout;
    protected EditText etInput;

    public BottomManualInputView(Context context) {
        super(context);
        inflate(context, ResResolver.getLayoutId("garrimex_bottom_manual_input_view"), this);
        vToolsLayout = findViewById(ResResolver.getViewId("garrimex_ll_tools"));
        etInput = findViewById(ResResolver.getViewId("garrimex_et_input"));
        etInput.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(AppConfig.maxInputLength)});
        Styles.reRenderTextView(etInput, ResResolver.getString("garrimex_enter_content"));
        etInput.setTextColor(Styles.getColor(ColorScheme.textColor));
        View btnSend = findViewById(ResResolver.getViewId("garrimex_btn_send"));
        btnSend.setOnClickListener(this);
        tool("garrimex_iv_pick_image", FeatureConfig.Upload.images);
        tool("garrimex_iv_pick_video", FeatureConfig.Upload.videos);
        tool("garrimex_iv_pick_file", FeatureConfig.Upload.files);
    }

    private void tool(String id, boolean enabled) {
        ImageView tool = findViewById(ResResolver.getViewId(id));
        tool.setVisibility(enabled ? VISIBLE : GONE);
        tool.setOnClickListener(this);
    }

    public Fragment getHostFragment() {
        return null;
    }

    /** The message type of a picked file (201 image, 202 video, 204 file), -1 when not accepted. */
    protected int getMsgTypeByPath(String path) {
        return -1;
    }

    protected boolean isSupportedFileType(String path) {
        return RegexUtil.isMatch(path, "(?i).+\\.(pdf|txt|log|doc|docx|xls|xlsx|ppt|pptx|zip|rar|7z|csv)");
    }

    protected void onMessageTypeConfirmed(int messageType, File file) {
    }

    protected void requestPermission(int pickerType) {
    }

    protected void requestPermission(int requestCode, int pickerType) {
        Fragment host = getHostFragment();
        if (host == null) {
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        GarriMexPermissions.getInstance().request(this, host, requestCode, pickerType, permissions);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == ResResolver.getViewId("garrimex_iv_pick_image")) {
            requestPermission(AttachmentPicker.TYPE_IMAGE);
        } else if (id == ResResolver.getViewId("garrimex_iv_pick_video")) {
            requestPermission(AttachmentPicker.TYPE_VIDEO);
        } else if (id == ResResolver.getViewId("garrimex_iv_pick_file")) {
            requestPermission(AttachmentPicker.TYPE_FILE);
        }
    }

    @Override
    public void onAttachmentPicked(String path) {
        int type = getMsgTypeByPath(path);
        if (type == -1) {
            ToastUtil.INSTANCE.makeRawToast(getContext(), ResResolver.getString("garrimex_unsupported_file"));
            return;
        }
        onMessageTypeConfirmed(type, new File(path));
    }
}
