/*
 * Renders, inside a chat message, the message it quotes: a name prefix and the quoted text, or a
 * withdrawn-message text when the quote object is null. update() stores the quoted message,
 * renders both text views and measures the name, and updateMaxWidth() reads those measured widths
 * to cap the content width, so update() must run first. A tap routes by type: file messages open a
 * preview, messages with link content post a page event carrying the link, and the rest open
 * QuotedMessageViewer. The view hides itself when the outer message has no reference id.
 */
package net.garrimex.ui.cs.quote;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.PageHoppingEvent;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.cs.viewer.QuotedMessageViewer;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.utils.FastClickValidator;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class QuotedView extends LinearLayout {

    /**
     * Read by the click listener; it can be null even while the view is visible, and then taps do
     * nothing.
     */
    private Message quotedMessage;
    View vAnchor;
    private final TextView tvName;
    private final TextView tvContent;
    private final View vLine;

    public QuotedView(Context context) {
        this(context, null);
    }

    public QuotedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, ResResolver.getLayoutId("garrimex_layout_quoted"), this);

        vAnchor = findViewById(ResResolver.getViewId("garrimex_v_anchor"));
        vAnchor.setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.5));
        // Measured once here so getExcludedWidth() can read the anchor's width before layout has
        // run.
        vAnchor.measure(0, 0);

        tvName = findViewById(ResResolver.getViewId("garrimex_tv_name"));
        tvName.setVisibility(FeatureConfig.appConfig.showNickname ? VISIBLE : GONE);

        tvContent = findViewById(ResResolver.getViewId("garrimex_tv_content"));

        vLine = findViewById(ResResolver.getViewId("garrimex_v_line"));
        vLine.setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.1f));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored whenever FastClickValidator.validate() returns false.
                if (!FastClickValidator.validate()) {
                    return;
                }
                if (quotedMessage != null) {
                    if (quotedMessage instanceof FileMessage) {
                        PreviewActivity.startAct(getContext(), PreviewInfo.get(quotedMessage.getContent(), ((FileMessage) quotedMessage).getFileName()));
                    } else {
                        String linkContent = quotedMessage.getLinkContent();
                        if (!TextUtils.isEmpty(linkContent)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_url", quotedMessage.getLinkContent());
                            EventBus.getDefault().post(new PageHoppingEvent(1009, bundle));
                        } else {
                            QuotedMessageViewer.INSTANCE.show(getContext(), quotedMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Width of everything beside the content text: the anchor, a 5dp gap plus the name, and a
     * trailing 5dp. With anchor 6px, name 80px and 5dp = 15px this gives 6 + 15 + 80 + 15 = 116px.
     */
    private int getExcludedWidth() {
        return (vAnchor != null ? vAnchor.getMeasuredWidth() : 0) +
                (tvName != null ? Styles.dpToPx(getContext(), 5) + tvName.getMeasuredWidth() : 0) +
                Styles.dpToPx(getContext(), 5);
    }

    /**
     * Gives the "you" string plus a colon for user messages, the agent's name plus a colon only
     * when nicknames are on and the name is non-empty, and an empty string otherwise, including
     * for null.
     */
    private String getQuotedName(Message quotedMessage) {
        String nickname = "";
        if (quotedMessage != null) {
            if (quotedMessage.isUserMessage()) {
                nickname = String.format("%s:", ResResolver.getString("you"));
            } else if (quotedMessage.isAgentMessage()) {
                boolean showNickName = FeatureConfig.appConfig.showNickname;
                String agentName = quotedMessage.getNickname();
                if (showNickName && !TextUtils.isEmpty(agentName)) {
                    nickname = String.format("%s:", agentName);
                }
            }
        }
        return nickname;
    }

    private void setupQuotedContentView(boolean isBotMsg, Message quotedMsg) {
        // A null quote shows the withdrawn-message text instead of being left blank.
        String quotedContent = quotedMsg != null ? quotedMsg.getQuotedContent() : ResResolver.getString("messageWithdrawn");
        Styles.reRenderTextView(tvContent, quotedContent,
                Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.6f), true, 14);

        // Cleared first so a link underline from an earlier update() does not stay on a later
        // quote without link content.
        tvContent.getPaint().setUnderlineText(false);
        if (quotedMsg != null && !TextUtils.isEmpty(quotedMsg.getLinkContent())) {
            // The link color follows the outer message's sender, not the quoted message's.
            tvContent.setTextColor(Styles.getColor(isBotMsg ? FeatureConfig.ColorScheme.agentLinkColor : FeatureConfig.ColorScheme.userLinkColor));
            tvContent.getPaint().setUnderlineText(true);
        }
    }

    public void update(Message message) {
        if (message != null && !TextUtils.isEmpty(message.getRefMsgId())) {
            setVisibility(View.VISIBLE);

            quotedMessage = message.getQuoteMessage();

            String quotedName = getQuotedName(quotedMessage);
            Styles.reRenderTextView(tvName, quotedName,
                    Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.6f), FeatureConfig.appConfig.showNickname, 14);
            // Measured now so updateMaxWidth() sees the width of the new name.
            tvName.measure(0, 0);

            setupQuotedContentView(message.isAgentMessage(), quotedMessage);
        } else {
            setVisibility(GONE);
        }
    }

    public void updateMaxWidth(int screenWidth, int bubbleWidth) {
        if (getVisibility() == GONE) {
            return;
        }
        int excludedWidth = getExcludedWidth();
        // Example: screen 1080, bubble 600 and excluded 116 give max(964, 484) = 964 as the
        // content's maximum width.
        int fileNameMaxWidth = screenWidth - excludedWidth;
        int bubbleMaxWidth = bubbleWidth - excludedWidth;
        tvContent.setMaxWidth(Math.max(fileNameMaxWidth, bubbleMaxWidth));
    }

}
