/*
 * Popup menu for an ad's "more" button, with advertiser and copy actions and a close button,
 * placed above or below its anchor depending on where the anchor sits on screen. The constructor
 * inflates the layout and wires the clicks in initViews. measureContent then records the screen
 * height and measures the content, and showAtAnchor needs both. Each action dismisses the popup
 * before calling the MoreMenuListener.
 */
package com.tp.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tp.adx.R;
import com.tp.adx.sdk.util.ResourceUtils;

public final class MorePopupWindow extends PopupWindow {
    /**
     * Screen height used to choose the popup direction; it stays 1920 when the context is not an
     * Activity.
     */
    public int screenHeight;
    public final String content;
    /**
     * May be null; clicks then only dismiss the popup.
     */
    public final MoreMenuListener listener;
    public final Context context;

    public MorePopupWindow(Context context, View anchorView, MoreMenuListener listener, String content) {
        // The window size is wrap-content, which lets measureContent measure the content without
        // constraints.
        super(anchorView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.content = content;
        this.listener = listener;
        initViews();
        measureContent();
    }

    public final void initViews() {
        int DescLayoutId = ResourceUtils.getLayoutIdByName(context, "tp_inner_popup_more");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(DescLayoutId, null);
        setContentView(view);

        // 弹窗基本设置
        setTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true); // 设置为可获取焦点

        // 弹窗隐藏回调

        setOnDismissListener(this::onDismiss);
        getContentView().findViewById(R.id.tp_ll_advertiser).setOnClickListener(v -> {
            dismiss();
            // 处理关于广告商点击事件
            if (listener != null) {
                listener.onAdvertiserClick();
            }
        });

        getContentView().findViewById(R.id.tp_ll_copy).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCopyClick();
            }
        });

        getContentView().findViewById(R.id.tp_img_close).setOnClickListener(v -> dismiss());

        // With empty content, the layout's own text in tp_tv_content is kept.
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = getContentView().findViewById(R.id.tp_tv_content);
            tvContent.setText(content);
        }
    }

    private void onDismiss() {

    }



    public final void measureContent() {
        // 获取窗口大小，用于判断向上或向下弹出
        DisplayMetrics dm = new DisplayMetrics();
        screenHeight = 1920;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }

        // 测量内容视图尺寸
        View contentView = getContentView();
        // A wrap-content width or height is measured as unspecified, so the content takes its
        // natural size; a fixed size is measured exactly.
        int widthMode = getWidth() == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int heightMode = getHeight() == WindowManager.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(getWidth()), widthMode),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(getHeight()), heightMode)
        );
    }

    public final void showAtAnchor(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);


        // Anchors in the top half open downward. With screenHeight 1920 and an anchor at y 1200,
        // which is not below 960, the popup opens upward.
        if (location[1] < screenHeight / 2) {
            showAsDropDown(anchorView); // 向下弹出
        } else {
            int contentHeight = getContentView().getMeasuredHeight();
            // Shifting up by the anchor's height plus the content's measured height places the
            // popup directly above the anchor. An anchor 60 high and content 300 high give an
            // offset of -360.
            showAsDropDown(anchorView, 0, -(anchorView.getHeight() + contentHeight)); // 向上弹出
        }
    }

    /**
     * More 按钮点击事件回调接口
     */
    public interface MoreMenuListener {
        // 点击关于广告商回调
        void onAdvertiserClick();


        // 点击复制链接回调

        void onCopyClick();

    }
}
