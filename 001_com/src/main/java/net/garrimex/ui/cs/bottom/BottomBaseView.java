package net.garrimex.ui.cs.bottom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.garrimex.data.model.rpa.step.RPAStep;
import net.garrimex.ui.cs.IServiceEventListener;

/** Base of the panels under a conversation (input, rating): the current step and the screen to tell. */
public class BottomBaseView extends LinearLayout implements View.OnClickListener {
    protected IServiceEventListener mListener;
    protected RPAStep mStep;
    protected Bundle mBundle;

    public BottomBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
    }

    public void setBottomViewEventListener(Bundle bundle, RPAStep step, IServiceEventListener listener) {
        mBundle = bundle;
        mStep = step;
        mListener = listener;
    }
}
