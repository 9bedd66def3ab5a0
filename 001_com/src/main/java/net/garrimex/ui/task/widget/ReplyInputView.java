/*
 * A reply bar built on BottomManualInputView that hands typed text and picked attachments to the
 * OnUserInputListener set by the host. A send-button click trims the text, passes it to the
 * listener and clears the field. For attachments, requestPermission tags the request with
 * REQ_PICKER, so the result arrives at onPermissionResult. That method either opens
 * AttachmentPicker with hostFragment as host or shows a denial alert. Picked files are then sorted
 * into message codes by getMsgTypeByPath and forwarded through onMessageTypeConfirmed.
 * setHostFragment should be called before a pick, since the host is read when the picker opens.
 */
package net.garrimex.ui.task.widget;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;

import net.garrimex.common.FeatureConfig;
import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.permission.IPermissionCallback;
import net.garrimex.core.util.permission.Permission;
import net.garrimex.core.util.permission.RequestAlertHelper;
import net.garrimex.data.attachment.AttachmentPicker;
import net.garrimex.data.attachment.IAttachmentPickerListener;
import net.garrimex.ui.cs.bottom.BottomManualInputView;
import net.garrimex.utils.RegexUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * @ClassName: ReplyInputView
 * Description: 用户输入View
 * @see BottomManualInputView
 */
public class ReplyInputView extends BottomManualInputView implements IAttachmentPickerListener {

    private Fragment hostFragment;
    private OnUserInputListener listener;

    public ReplyInputView(Context context) {
        super(context);
        // 重置背景颜色
        if (vToolsLayout != null) {
            // An alpha of 1.0 makes the tools strip fully opaque, whatever alpha the scheme sets
            // elsewhere.
            vToolsLayout.setBackgroundColor(Styles.getColorWithAlpha(ColorScheme.backgroundColor, 1.0));
        }
        // 重置底部高度
        setPadding(0, 0, 0, Styles.dpToPx(context, 10));
        // 移除焦点监听
        etInput.setOnFocusChangeListener(null);
    }

    @Override
    public Fragment getHostFragment() {
        return hostFragment;
    }

    /**
     * Maps an attachment path to a message type, or -1 when no enabled category accepts it. Each
     * category is checked only when its flag in FeatureConfig.Upload is set, in order image, video,
     * file.
     */
    @Override
    protected int getMsgTypeByPath(String path) {

        if (FeatureConfig.Upload.images) {
            // Patterns ignore case and allow a query string after the extension, so "a.JPG?w=1"
            // matches. "photo.heic" passes this broad check but fails the narrower one below, so
            // it returns 204 rather than 201.
            if (RegexUtil.isMatch(path, "(?i).+\\.(png|jpg|jpeg|gif|heic|bmp)(?:\\?[^\\s\"']*)?")) {
                if (RegexUtil.isMatch(path, "(?i).+\\.(png|jpg|jpeg|gif)(?:\\?[^\\s\"']*)?")) {
                    return 201;
                } else {
                    return 204;
                }
            }
        }

        if (FeatureConfig.Upload.videos) {
            if (RegexUtil.isMatch(path,
                    "(?i).+\\.(mp4|avi|3gp|mov|mpeg|mpg|m4v|webm|mkv|rmvb|mov|wmv|flv)(?:\\?[^\\s\"']*)?")) {
                // As with images, "clip.mp4" returns 202, while "clip.avi" matches only the broad
                // pattern and returns 204.
                if (RegexUtil.isMatch(path, "(?i).+\\.(mp4|3gp|mkv|webm)(?:\\?[^\\s\"']*)?")) {
                    return 202;
                } else {
                    return 204;
                }
            }
        }

        if (FeatureConfig.Upload.files) {
            // Files are tried last, so a path that an enabled image or video check has already
            // taken never reaches this test.
            if (isSupportedFileType(path)) {
                return 204;
            }
        }

        // Returned when every enabled check fails, or when all three upload flags are off.
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The parent handles every click first; this override only adds the send-button behaviour.
        super.onClick(v);
        if (v.getId() == ResResolver.getViewId("garrimex_btn_send")) {
            // After trimming, the content may be empty, and it is still passed on as it is.
            String content = etInput.getText().toString().trim();
            if (listener != null) {
                listener.onUserSend(content);
            }
            // The field is cleared even when no listener is set, so the text is then lost.
            etInput.setText("");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMessageTypeConfirmed(int messageType, File file) {
        // With a null file or no listener, the confirmation is dropped without notice.
        if (file != null && listener != null) {
            listener.onUserConfirmAttachment(messageType, file);
        }
    }

    private static final int REQ_PICKER = 1002;

    @Override
    protected void requestPermission(int pickerType) {
        // Goes to the parent's two-argument overload with the fixed request code.
        requestPermission(REQ_PICKER, pickerType);
    }

    @Permission(requestCode = REQ_PICKER)
    private void onPermissionResult(Permission.Result result, IPermissionCallback callback, int requestCode) {
        switch (result) {
            // GRANTED and NONE both open the picker, passing on the request code that was
            // delivered here.
            case GRANTED:
            case NONE:
                AttachmentPicker.INSTANCE
                        .setPickerHost(hostFragment)
                        .setAttachmentPickerListener(this)
                        .launchPicker(requestCode);
                break;
            // The three refusal states all share one alert, which is given the callback.
            case DENIED:
            case RATIONAL:
            case GO_SETTING:
                RequestAlertHelper.showPermissionDeniedAlert(getContext(), result, callback);
                break;
        }
    }

    /**
     * 设置宿主Fragment
     *
     * @param hostFragment 宿主Fragment
     */
    public void setHostFragment(Fragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    /**
     * 设置用户输入监听
     *
     * @param listener 用户输入监听
     */
    public void setOnUserInputListener(OnUserInputListener listener) {
        this.listener = listener;
    }

    /**
     * 用户输入文本监听
     */
    public interface OnUserInputListener {

        /**
         * 用户确认发送文字
         *
         * @param content 文字内容
         */
        void onUserSend(String content);
        
        /**
         * 用户确认发送图片/视频/其他文件
         *
         * @param messageType 消息类型
         * @param file 待发送的文件
         */
        void onUserConfirmAttachment(int messageType, File file);
    }
}
