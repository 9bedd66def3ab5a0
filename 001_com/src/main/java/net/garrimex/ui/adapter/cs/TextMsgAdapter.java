package net.garrimex.ui.adapter.cs;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.msg.utils.RichSlicer;
import net.garrimex.utils.ResResolver;

/** Text rows (and ratings): the rich text in a bubble, the user's on the other side. */
public class TextMsgAdapter extends BaseMsgAdapter {

    public TextMsgAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public int getItemViewLayoutId() {
        return ResResolver.getLayoutId("garrimex_ada_msg_text");
    }

    @Override
    public boolean isForViewType(Message msgBeans, int position) {
        return !(msgBeans instanceof FileMessage) && msgBeans.getMsgType() != 106;
    }

    @Override
    public void convert(ViewHolder holder, Message msgBeans, int position) {
        super.convert(holder, msgBeans, position);
        LinearLayout container = (LinearLayout) holder.getView(getViewId("garrimex_ll_container"));
        container.setBackground(msgBeans.isUserMessage() ? getUserBackgroundDrawable(isCurrentRtl, false)
                : getAdminBackgroundDrawable(isCurrentRtl, false));
        ((LinearLayout) holder.itemView).setGravity(msgBeans.isUserMessage() ? android.view.Gravity.END : android.view.Gravity.START);
        LinearLayout content = (LinearLayout) holder.getView(getViewId("garrimex_ll_content"));
        content.removeAllViews();
        content.addView(new RichSlicer(mContext).getRichTextMsg(msgBeans));
    }
}
