package net.garrimex.ui.task.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garrimex.ui.task.ITaskEventListener;
import net.garrimex.ui.widget.GarriMexButton;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/** Asks whether a finished task solved the problem; yes or no goes to the listener. */
public class TaskRevolveConfirmView extends LinearLayout {
    private ITaskEventListener listener;

    public TaskRevolveConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = Styles.dpToPx(context, 10);
        setPadding(padding, padding, padding, padding);
        TextView question = new TextView(context);
        Styles.reRenderTextView(question, ResResolver.getString("garrimex_task_resolved"));
        addView(question);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        addView(buttons);
        addAnswer(buttons, "garrimex_yes", true);
        addAnswer(buttons, "garrimex_no", false);
    }

    private void addAnswer(LinearLayout buttons, String text, final boolean resolved) {
        GarriMexButton button = new GarriMexButton(getContext()).setText(ResResolver.getString(text)).useSmallSize();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(Styles.dpToPx(getContext(), 8), Styles.dpToPx(getContext(), 8), Styles.dpToPx(getContext(), 8), 0);
        buttons.addView(button, params);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResolutionSelected(resolved);
                }
            }
        });
    }

    public void setTaskEventListener(ITaskEventListener listener) {
        this.listener = listener;
    }
}
