package net.garrimex.ui.faq;

import android.os.Bundle;

/** The host's moves between help-centre pages. */
public interface FaqFlowListener {
    void onIntentToQuestionContent(Bundle bundle, boolean addToBackStack);

    void onIntentToCustomerService(Bundle bundle);
}
