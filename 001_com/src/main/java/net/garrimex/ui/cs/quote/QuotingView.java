/*
 * Shows the message the user is about to quote, hidden until update() accepts one. update() takes
 * a message only when its quoted content is non-empty, stores it, shows the bar and renders name
 * and content, returning true; otherwise it changes nothing and returns false. Hiding the view, by
 * the close icon or any setVisibility(GONE) call, clears the stored message, so getQuotedMessage()
 * returns null once the bar is gone.
 */
package net.garrimex.ui.cs.quote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.common.FeatureConfig;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class QuotingView extends LinearLayout implements View.OnClickListener {

    /**
     * Non-null only while the bar is visible; the overridden setVisibility() nulls it on GONE.
     */
    private Message quotedMessage;
    View vAnchor;
    private final TextView tvName;
    private final TextView tvContent;
    ImageView ivClose;

    public QuotingView(Context context) {
        this(context, null);
    }

    public QuotingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuotingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, ResResolver.getLayoutId("garrimex_layout_quoting"), this);

        setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.backgroundColor, FeatureConfig.ColorScheme.backgroundAlpha));

        vAnchor = findViewById(ResResolver.getViewId("garrimex_v_anchor"));
        vAnchor.setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.6f));

        tvName = findViewById(ResResolver.getViewId("garrimex_tv_name"));
        tvName.setVisibility(FeatureConfig.appConfig.showNickname ? VISIBLE : GONE);

        tvContent = findViewById(ResResolver.getViewId("garrimex_tv_content"));

        ivClose = findViewById(ResResolver.getViewId("garrimex_iv_close"));
        // The close listener is attached only if the inflated layout contains the close icon.
        if (ivClose != null) {
            Styles.reRenderImageView(ivClose, "garrimex_svg_ic_close", true);
            ivClose.setOnClickListener(this);
        }

        View vLine = findViewById(ResResolver.getViewId("garrimex_v_line"));
        vLine.setBackgroundColor(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.1f));

        // Starts hidden, which through the override below also leaves quotedMessage null.
        setVisibility(GONE);
    }

    /**
     * Gives the "you" string plus a colon for user messages, the agent's name plus a colon only
     * when nicknames are shown and the name is non-empty, and an empty string otherwise.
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

    /**
     * Null when nothing is being quoted or the bar has been closed.
     */
    public Message getQuotedMessage() {
        return quotedMessage;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResResolver.getViewId("garrimex_iv_close")) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Clearing here ties the stored quote to visibility, so every path that hides the bar also
        // drops the quote.
        if (visibility == GONE) {
            quotedMessage = null;
        }
    }

    public boolean update(Message message) {
        boolean isQuoteAvailable;
        // A rejected message leaves any earlier quote and the current visibility as they were.
        if (message != null && !TextUtils.isEmpty(message.getQuotedContent())) {
            isQuoteAvailable = true;
            quotedMessage = message;
            setVisibility(VISIBLE);

            String quotedName = getQuotedName(quotedMessage);
            Styles.reRenderTextView(tvName, quotedName,
                    Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.6f), FeatureConfig.appConfig.showNickname, 14);

            Styles.reRenderTextView(tvContent, message.getQuotedContent(),
                    Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.6f), true, 14);
        } else {
            isQuoteAvailable = false;
        }

        return isQuoteAvailable;
    }
}
