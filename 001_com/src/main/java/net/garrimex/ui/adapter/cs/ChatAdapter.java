package net.garrimex.ui.adapter.cs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.garrimex.core.ui.adapter.ViewHolder;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.ui.adapter.cs.agent.AgentTaskTipAdapter;

/** The conversation's rows; each message goes to the first row kind that takes it. */
public class ChatAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    private final List<BaseMsgAdapter> delegates = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    public ChatAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        delegates.add(new AgentTaskTipAdapter(context, fragment));
        delegates.add(new FileMsgAdapter(context, fragment));
        delegates.add(new TextMsgAdapter(context, fragment));
    }

    public void add(List<Message> list) {
        int start = messages.size();
        messages.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(messages.get(position), position)) {
                return i;
            }
        }
        return delegates.size() - 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
