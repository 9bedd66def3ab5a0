package net.garrimex.ui.wrapper;

import net.garrimex.data.model.faq.FaqListEntity;

/** Told when an FAQ entry of a list is chosen. */
public class FaqSelectedListenerWrapper {
    public void onIntentToQuestionContent(FaqListEntity faq) {
    }
}
