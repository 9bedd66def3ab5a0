/*
 * Renders a message of type 106 as a task tip bubble: the message text inside a container that
 * uses the agent background, followed by a "view details" link in the scheme's link color. Tapping
 * the link reads the message's TaskTip and, if there is one, posts page-hopping event 1010 with
 * the tip's task id under "task_code". The base adapter's convert always runs first, and only
 * BotMessage instances get the tip rendering.
 */
package net.garrimex.ui.adapter.cs.agent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.PageHoppingEvent;
import net.garrimex.data.model.rpa.msg.BotMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.bot.TaskTip;
import net.garrimex.ui.adapter.cs.BaseMsgAdapter;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class AgentTaskTipAdapter extends BaseMsgAdapter {

    public AgentTaskTipAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public int getItemViewLayoutId() {
        return ResResolver.getLayoutId("garrimex_ada_msg_agent_task_tip");
    }

    @Override
    public void convert(ViewHolder holder, Message msgBeans, int position) {
        // Shared message binding runs before the tip-specific views are filled.
        super.convert(holder, msgBeans, position);
        if (msgBeans instanceof BotMessage) {
            final BotMessage botMessage = (BotMessage) msgBeans;
            LinearLayout mFaqContainer = (LinearLayout) holder.getView(getViewId("garrimex_agent_faq_container"));
            // The container takes the agent-side background for the current layout direction.
            mFaqContainer.setBackground(getAdminBackgroundDrawable(isCurrentRtl, false));

            TextView mTaskTip = (TextView) holder.getView(getViewId("garrimex_tv_task_tip"));
            // Tip text uses the scheme text color at 0.8 alpha.
            Styles.reRenderTextView(
                    mTaskTip,
                    botMessage.getContent(),
                    Styles.getColorWithAlpha(ColorScheme.textColor, 0.8)
            );

            TextView mLearnMore = (TextView) holder.getView(getViewId("garrimex_tv_learn_more"));
            Styles.reRenderTextView(
                    mLearnMore,
                    ResResolver.getString("garrimex_view_details"),
                    Color.parseColor(ColorScheme.linkColor)
            );
            mLearnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The TaskTip is read at tap time, not at bind time; when it is null the tap
                    // does nothing.
                    TaskTip taskTip = botMessage.getTaskTip();
                    if (taskTip != null) {
                        Bundle bds = new Bundle();
                        bds.putString("task_code", taskTip.getTaskId());
                        EventBus.getDefault().post(new PageHoppingEvent(1010, bds));
                    }
                }
            });


        }
    }

    @Override
    public boolean isForViewType(Message msgBeans, int position) {
        // This type code is the only check that selects this adapter for a message.
        return msgBeans.getMsgType() == 106;
    }
}
