package net.garrimex.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import net.garrimex.common.FeatureConfig;
import net.garrimex.ui.faq.FaqFlowListener;
import net.garrimex.utils.ResResolver;

/** The "contact us" entrance under an FAQ: it asks the host to open customer service. */
public class GarriMexServiceEntrance extends LinearLayout {
    private Bundle bundle;
    private FaqFlowListener listener;

    public GarriMexServiceEntrance(Context context) {
        this(context, null);
    }

    public GarriMexServiceEntrance(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        GarriMexButton button = new GarriMexButton(context)
                .setText(TextUtils.isEmpty(FeatureConfig.Faq.contactUsText) ? ResResolver.getString("garrimex_contact_us") : FeatureConfig.Faq.contactUsText);
        button.setId(ResResolver.getViewId("garrimex_btn_contact_us"));
        addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIntentToCustomerService(bundle);
                }
            }
        });
    }

    public void setup(Bundle bundle, FaqFlowListener listener, Fragment fragment) {
        this.bundle = bundle;
        this.listener = listener;
    }

    public void onIntentToCustomerService(Bundle bundle, FaqFlowListener listener, Fragment fragment) {
        setup(bundle, listener, fragment);
        if (listener != null) {
            listener.onIntentToCustomerService(bundle);
        }
    }
}
