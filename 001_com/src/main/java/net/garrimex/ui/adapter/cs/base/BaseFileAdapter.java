/*
 * Base for message adapters that show a file attachment. convert runs the base binding and
 * setupContainerWithActionAndQuotation, then styles and wires the container, then fills the file
 * row, but only for FileMessage instances. The container background depends on whether the message
 * carries a quote, or else on whether it is from the agent or the user. Tapping the container
 * opens a preview only when msgStatus is 1, while tapping the download icon opens the content in a
 * browser. Icon sizes and the file-name width cap are scaled by the font scale, capped at 1.3.
 */
package net.garrimex.ui.adapter.cs.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.adapter.cs.BaseMsgAdapter;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.AppInfoUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * 封装文件处理svg文件渲染到view
 */
public abstract class BaseFileAdapter extends BaseMsgAdapter {

    public BaseFileAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    private void renderAttachment(ViewHolder holder, final FileMessage message) {
        TextView fileNameTxt = (TextView) holder.getView(getViewId("garrimex_tv_file_name"));
        // The cap is computed from the screen width before the text is set, so long names cannot
        // push the size text or the icons out of the row.
        fileNameTxt.setMaxWidth(getRightfulMaxWidthForFileName(message));
        Styles.reRenderTextView(fileNameTxt,
                message.getFileName(),
                Styles.getColorWithAlpha(ColorScheme.textColor, 0.8),
                true,
                14);
        TextView fileSizeTxt = (TextView) holder.getView(getViewId("garrimex_tv_file_size"));
        Styles.reRenderTextView(fileSizeTxt,
                message.getFileSize(),
                Styles.getColorWithAlpha(ColorScheme.textColor, 0.8),
                true,
                14);
        // These base sizes, 36 wide for the file icon and 23 for the download icon, are the same
        // values subtracted in getRightfulMaxWidthForFileName.
        renderImageViewWithFixedWidthAndHeight((ImageView) holder.getView(getViewId("garrimex_iv_file")),
                "garrimex_svg_ic_file", 36, 45);
        ImageView downloadImg = (ImageView) holder.getView(getViewId("garrimex_iv_download"));
        renderImageViewWithFixedWidthAndHeight(downloadImg, "garrimex_svg_ic_download", 23, 20);
        downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download tap has no status check, unlike the container tap.
                AppInfoUtil.openWithBrowser(mContext, message.getContent());
            }
        });
    }

    private void setupAttachmentContainer(ViewHolder holder, final FileMessage message) {
        RelativeLayout mFileContainer = (RelativeLayout) holder.getView(ResResolver.getViewId("garrimex_rl_file_container"));
        // The quote check comes first, so a quoted agent or user message gets the translucent fill
        // instead of its bubble; when no branch matches, the background is left unchanged.
        if (isCarriedQuotedMessage(message)) {
            mFileContainer.setBackgroundColor(
                    Styles.getColorWithAlpha(ColorScheme.textColor, 0.2f)
            );

        } else if (message.isAgentMessage()) {
            mFileContainer.setBackground(getAdminBackgroundDrawable(isCurrentRtl, false));

        } else if (message.isUserMessage()) {
            mFileContainer.setBackground(getUserBackgroundDrawable(isCurrentRtl, false));
        }
        mFileContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 1 makes the container tap do nothing.
                if (message.getMsgStatus() == 1) {
                    String content = message.getContent();
                    PreviewInfo previewInfo = PreviewInfo.get(content, message.getFileName());
                    PreviewActivity.startAct(mFragment, previewInfo);
                }
            }
        });
    }

    protected int getRightfulMaxWidthForFileName(Message message) {
        // At font scale 1.0 this subtracts 10+20+36+20+23+60 = 169 dp; a visible portrait
        // subtracts 50 dp more, for 219 dp, and a carried quote another 20 dp, for 239 dp.
        int width = Styles.getScreenWidth(mContext) - dip2px(mContext, 10) - dip2px(mContext, 20) - dip2px(mContext, getScaledSize(36))
                - dip2px(mContext, 20) - dip2px(mContext, getScaledSize(23)) - dip2px(mContext, 60);
        if (isPortraitVisible()) {
            width = width - dip2px(mContext, 40) - dip2px(mContext, 10);
        }
        if (isCarriedQuotedMessage(message)){
            width = width - Styles.dpToPx(mContext, 20);
        }
        return width;
    }

    protected float getScaledSize(float size) {
        // Font scale 1.5 is capped, so 36 gives 46.8; scale 0.9 gives 32.4, since there is no
        // lower bound.
        return size * Math.min(1.3f, ColorScheme.fontScale);
    }

    protected void renderImageViewWithFixedWidthAndHeight(ImageView imageView, String icon, int fixedWidth, int fixedHeight) {
        // The icon is tinted with the scheme icon color, and the ImageView must already have
        // layout params from its inflated layout, because they are changed in place.
        imageView.setImageDrawable(Styles.getClickableDrawable(mContext
                , icon, Styles.getColor(ColorScheme.iconColor), false));
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = dip2px(mContext, getScaledSize(fixedWidth));
        layoutParams.height = dip2px(mContext, getScaledSize(fixedHeight));
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(ViewHolder holder, Message msgBeans, int position) {
        // Any message that is not a FileMessage gets only the base binding.
        super.convert(holder, msgBeans, position);
        if (msgBeans instanceof FileMessage) {
            final FileMessage message = (FileMessage) msgBeans;
            setupContainerWithActionAndQuotation(holder, msgBeans);
            setupAttachmentContainer(holder, message);
            renderAttachment(holder, message);
        }
    }
}
