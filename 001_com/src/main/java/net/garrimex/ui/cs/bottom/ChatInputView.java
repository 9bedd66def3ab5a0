package net.garrimex.ui.cs.bottom;

import android.content.Context;
import android.view.View;

import net.garrimex.utils.ResResolver;

/** The conversation's text input: the send button hands the trimmed text to the listener. */
public class ChatInputView extends BottomManualInputView {
    private OnSendListener listener;

    public ChatInputView(Context context) {
        super(context);
        vToolsLayout.setVisibility(GONE);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ResResolver.getViewId("garrimex_btn_send")) {
            String content = etInput.getText().toString().trim();
            if (!content.isEmpty() && listener != null) {
                listener.onSend(content);
                etInput.setText("");
            }
        }
    }

    public interface OnSendListener {
        void onSend(String content);
    }
}
