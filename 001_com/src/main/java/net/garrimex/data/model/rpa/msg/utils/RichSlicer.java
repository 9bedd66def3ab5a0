/*
 * Builds a TextView for a RichMessage. It takes the message text (the translated text in list
 * mode) and wraps it in a SpannableStringBuilder. Each slice is then sent by type to MediaSpan,
 * HyperLinkSpan or AttachmentSpan, which add spans at the slice offsets and reset the text; the
 * same builder is shared with the asynchronous image callbacks. displayMode and the listener are
 * instance state read at render time, and SpanSize.adjustTextWidth sizes the view after all slices
 * are dispatched.
 */
package net.garrimex.data.model.rpa.msg.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.base.RichMessage;
import net.garrimex.utils.Styles;

public class RichSlicer {
    
    public static final int DISPLAY_MODE_LIST = 1;
    public static final int DISPLAY_MODE_PREVIEW = 2;
    Context mContext;
    /**
     * Defaults to DISPLAY_MODE_LIST.
     */
    private int displayMode = 1;
    private OnRichTextEventListener listener;
    
    public RichSlicer(Context context) {
        this.mContext = context;
    }
    
    private String getRenderedContent(Message message) {
        // Translated content is used only when the message is translated and the mode is list;
        // preview mode always shows the original content.
        return message.isTranslated() && displayMode == DISPLAY_MODE_LIST ? message.getTranslatedContent() : message.getContent();
    }
    
    private TextView getTextViewFromRichText() {
        TextView tvRichText = new TextView(mContext);
        tvRichText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Styles.reRenderTextView(tvRichText, "");
        tvRichText.setLineSpacing(Styles.dpToPx(mContext, 3.0f), 1.0f);
        tvRichText.setTextIsSelectable(true);
        String manufacturer = Build.MANUFACTURER;
        // Link movement is skipped on these devices
        boolean isXiaoMi32 = ("XiaoMi".equalsIgnoreCase(manufacturer) || "RedMi".equalsIgnoreCase(manufacturer)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.R;
        // The second group matches one manufacturer at SDK level O or lower.
        boolean isSamsung8 = "samsung".equalsIgnoreCase(manufacturer) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O;
        // ClickableSpans added later respond to taps only through this movement method, so on the
        // excluded devices links and attachments do not respond to clicks.
        if (!isXiaoMi32 && !isSamsung8) {
            tvRichText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return tvRichText;
    }
    
    public TextView getRichTextMsg(Message message) {
        
        // A message that is not a RichMessage, or one with empty content, gets a blank TextView.
        if (!(message instanceof RichMessage) || TextUtils.isEmpty(message.getContent())) {
            return new TextView(mContext);
        }
        
        RichMessage richMessage = (RichMessage) message;

        final String newContent = getRenderedContent(message);
        SpannableStringBuilder ssb = new SpannableStringBuilder(newContent);
        TextView textView = getTextViewFromRichText();

        // Rendering all slices
        render(textView, richMessage, ssb);
        return textView;
    }
    
    /**
     * Spans are added in slice order. The TEXT case sets the text and, for user messages from
     * source 1, turns the whole view's text white.
     */
    private void render(TextView textView, RichMessage richMessage, SpannableStringBuilder ssb) {
        
        try {
            List<RichMessage.Slice> sliceList = richMessage.getMessageSlices();
            for (RichMessage.Slice slice : sliceList) {
                switch (slice.getType()) {
                    case RichMessage.Slice.IMAGE:
                        MediaSpan.renderImage(textView, ssb, slice, null, displayMode);
                        break;
                    case RichMessage.Slice.VIDEO:
                        MediaSpan.renderVideo(textView, ssb, slice, displayMode);
                        break;
                    case RichMessage.Slice.FORM:
                    case RichMessage.Slice.LINK:
                        HyperLinkSpan.render(textView, richMessage, ssb, slice, listener);
                        break;
                    case RichMessage.Slice.ATTACHMENT:
                        AttachmentSpan.render(textView, ssb, slice);
                        break;
                    case RichMessage.Slice.TEXT:
                        textView.setText(ssb);
                        if (richMessage.isUserMessage() && richMessage.getSource() == 1) {
                            textView.setTextColor(Color.WHITE);
                        }
                        break;
                }
            }
            // A message status of 2 is passed on as the failed flag.
            boolean isFailedMessage = richMessage.getMsgStatus() == 2;
            SpanSize.adjustTextWidth(textView, displayMode, isFailedMessage, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before getRichTextMsg, because render reads displayMode at that point.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
    
    /**
     * HyperLinkSpan captures the listener during render, so it has to be set before
     * getRichTextMsg.
     */
    public void setOnRichTextEventListener(OnRichTextEventListener listener) {
        this.listener = listener;
    }
    
    /**
     * Lets callers handle URL clicks themselves and receive the margins that SpanSize computes.
     */
    public interface OnRichTextEventListener {
        void onUrlClicked(String url);
        
        void onTextWidthCalculated(int outterLeftTopMargin, int innerBottomMargin);
    }
}
