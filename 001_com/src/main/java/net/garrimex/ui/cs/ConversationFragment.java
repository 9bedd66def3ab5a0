package net.garrimex.ui.cs;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.core.ui.BaseFragment;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.SearchViewVisibilityChangeEvent;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.data.logic.cs.ConversationPresenter;
import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.rpa.step.RPAStep;
import net.garrimex.ui.adapter.cs.ChatAdapter;
import net.garrimex.ui.cs.bottom.BottomEvaluateServiceView;
import net.garrimex.ui.cs.bottom.ChatInputView;
import net.garrimex.ui.cs.quote.QuotingView;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * Customer service: the conversation with the help centre's bot and agents. A message can be quoted in the
 * reply (long press); when the server asks for a rating, the rating panel takes the input's place.
 */
public class ConversationFragment extends BaseFragment<ConversationPresenter> implements IServiceEventListener {
    private RecyclerView rvChat;
    private ChatAdapter mAdapter;
    private QuotingView quotingView;
    private ViewGroup bottomContainer;
    private ChatInputView inputView;

    @Override
    protected int getLayout() {
        return ResResolver.getLayoutId("garrimex_fra_conversation");
    }

    @Override
    protected int getLoadingTargetViewId() {
        return ResResolver.getViewId("garrimex_rv_chat");
    }

    @Override
    protected void initEventAndData(View view) {
        EventBus.getDefault().post(new SearchViewVisibilityChangeEvent(false));
        view.setBackgroundColor(Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha));
        rvChat = get("garrimex_rv_chat");
        rvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ChatAdapter(getContext(), this);
        rvChat.setAdapter(mAdapter);
        quotingView = get("garrimex_quoting_view");
        bottomContainer = get("garrimex_chat_bottom");
        inputView = new ChatInputView(getContext());
        inputView.setOnSendListener(new ChatInputView.OnSendListener() {
            @Override
            public void onSend(String content) {
                send(content);
            }
        });
        showInput();
        mPresenter.loadMessages();
    }

    private void showInput() {
        bottomContainer.removeAllViews();
        bottomContainer.addView(inputView);
    }

    private void send(String content) {
        UserMessage message = Message.getUserTextMsg(content);
        message.setRequestParams(content, 1, 1);
        Message quoted = quotingView.getQuotedMessage();
        if (quoted != null) {
            JsonHelper.put(message.getRequestParams(), "refMsgId", quoted.getMsgId());
            quotingView.setVisibility(View.GONE);
        }
        mPresenter.send(message);
    }

    /** Quotes the message in the next reply. */
    public void quote(Message message) {
        quotingView.update(message);
    }

    public void refreshMessages(List<Message> messages, RPAStep step) {
        mAdapter.add(messages);
        scrollToBottom();
        if (step != null) {
            BottomEvaluateServiceView evaluateView = new BottomEvaluateServiceView(getContext());
            bottomContainer.removeAllViews();
            bottomContainer.addView(evaluateView);
            evaluateView.setBottomViewEventListener(getArguments(), step, this);
        } else if (inputView.getParent() == null) {
            showInput();
        }
    }

    @Override
    public void scrollToBottom() {
        if (mAdapter.getItemCount() > 0) {
            rvChat.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onUserSkipEvaluation() {
        showInput();
        mPresenter.skip();
    }

    @Override
    public void onUserAction(Message message) {
        showInput();
        mPresenter.evaluate(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new UpdateTitleEvent(1, null, ResResolver.getString("garrimex_contact_us")));
    }
}
