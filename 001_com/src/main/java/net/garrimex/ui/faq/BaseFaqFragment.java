package net.garrimex.ui.faq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.garrimex.core.ui.BaseFragment;
import net.garrimex.core.ui.BasePresenter;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.data.model.faq.FaqContentEntity;
import net.garrimex.ui.widget.GarriMexServiceEntrance;

/** Base of the FAQ screens: the title, the intent mode, the contact entrance and the host's flow listener. */
public abstract class BaseFaqFragment<P extends BasePresenter> extends BaseFragment<P> {
    protected String titleText;
    protected int intentMode;
    protected GarriMexServiceEntrance csEntrance;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleText = bundle.getString("title");
            intentMode = bundle.getInt("intent_mode");
        }
        super.onViewCreated(view, savedInstanceState);
        csEntrance = get("garrimex_cs_entrance");
        if (csEntrance != null) {
            csEntrance.setup(getMergedBundle(), getFaqFlowListener(), this);
        }
    }

    public Bundle getMergedBundle() {
        return getArguments() == null ? new Bundle() : new Bundle(getArguments());
    }

    public FaqFlowListener getFaqFlowListener() {
        return (FaqFlowListener) getActivity();
    }

    public void refreshQuestionContent(FaqContentEntity faq, String sdkKeywords, String searchMatch) {
        if (faq != null && TextUtils.isEmpty(titleText)) {
            titleText = faq.getFaqTitle();
        }
        EventBus.getDefault().post(new UpdateTitleEvent(0, null, titleText));
    }
}
