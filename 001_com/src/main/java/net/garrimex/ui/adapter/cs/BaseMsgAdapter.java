package net.garrimex.ui.adapter.cs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.garrimex.common.FeatureConfig;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.cs.ConversationFragment;
import net.garrimex.ui.cs.quote.QuotedView;
import net.garrimex.utils.DateFormatUtil;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * One kind of row of the conversation (chosen by isForViewType): the base shows who wrote it and when, and the
 * quoted message; a long press on the bubble quotes it in the reply.
 */
public abstract class BaseMsgAdapter {
    protected final Context mContext;
    protected final Fragment mFragment;
    protected boolean isCurrentRtl;

    public BaseMsgAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    public abstract int getItemViewLayoutId();

    public abstract boolean isForViewType(Message msgBeans, int position);

    public void convert(ViewHolder holder, Message msgBeans, int position) {
        isCurrentRtl = Styles.isLayoutRtl(holder.itemView);
        TextView tvName = (TextView) holder.getView(getViewId("garrimex_tv_msg_name"));
        if (tvName != null) {
            String who = msgBeans.isUserMessage() ? ResResolver.getString("you")
                    : TextUtils.isEmpty(msgBeans.getNickname()) ? "" : msgBeans.getNickname();
            Styles.reRenderTextView(tvName, String.format("%s  %s", who, DateFormatUtil.dateFormat(msgBeans.getTimestamp(), "HH:mm")).trim(),
                    Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.6), true, 12);
        }
        setupContainerWithActionAndQuotation(holder, msgBeans);
    }

    public int getViewId(String name) {
        return ResResolver.getViewId(name);
    }

    private Drawable bubble(int color, boolean rtl, boolean quoted) {
        float r = dip2px(mContext, 10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(r);
        if (quoted) {
            drawable.setStroke(dip2px(mContext, 1), Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.2));
        }
        return drawable;
    }

    public Drawable getAdminBackgroundDrawable(boolean rtl, boolean quoted) {
        return bubble(Styles.getColorWithAlpha(FeatureConfig.ColorScheme.textColor, 0.1), rtl, quoted);
    }

    public Drawable getUserBackgroundDrawable(boolean rtl, boolean quoted) {
        return bubble(Styles.getColor(FeatureConfig.ColorScheme.highlightColor), rtl, quoted);
    }

    /** The bubble's quoted message, and a long press that quotes this message. */
    public void setupContainerWithActionAndQuotation(ViewHolder holder, final Message message) {
        QuotedView quotedView = (QuotedView) holder.getView(getViewId("garrimex_quoted_view"));
        if (quotedView != null) {
            quotedView.update(message);
            quotedView.updateMaxWidth(Styles.getScreenWidth(mContext) - dip2px(mContext, 80),
                    Styles.getScreenWidth(mContext) - dip2px(mContext, 100));
        }
        View container = holder.getView(getViewId("garrimex_ll_container"));
        if (container != null) {
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mFragment instanceof ConversationFragment) {
                        ((ConversationFragment) mFragment).quote(message);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public boolean isCarriedQuotedMessage(Message message) {
        return !TextUtils.isEmpty(message.getRefMsgId());
    }

    /** Rows show no avatars. */
    public boolean isPortraitVisible() {
        return false;
    }

    public int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
