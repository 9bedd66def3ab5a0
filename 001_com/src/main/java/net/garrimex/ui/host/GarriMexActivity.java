package net.garrimex.ui.host;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.garrimex.common.FeatureConfig;
import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.core.util.bus.EventBus;
import net.garrimex.core.util.bus.Subscribe;
import net.garrimex.core.util.bus.ThreadMode;
import net.garrimex.data.event.OrientationChangeEvent;
import net.garrimex.data.event.PageHoppingEvent;
import net.garrimex.data.event.UpdateTitleEvent;
import net.garrimex.data.logic.cs.TicketStatusTracker;
import net.garrimex.ui.cs.ConversationFragment;
import net.garrimex.ui.faq.FaqCacheContentFragment;
import net.garrimex.ui.faq.FaqFlowListener;
import net.garrimex.ui.faq.FaqListFragment;
import net.garrimex.ui.task.TaskListFragment;
import net.garrimex.ui.task.detail.TaskDetailFragment;
import net.garrimex.ui.webkit.GarriMexWebFragment;
import net.garrimex.ui.widget.GarriMexTaskCenterEntranceView;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * The help centre's screen. It opens on the FAQ list (or a web page), moves between the FAQ, web and task pages
 * on the pages' requests (page hops 1009 web page, 1010 task), shows their titles and tells them of rotation.
 */
public class GarriMexActivity extends FragmentActivity implements FaqFlowListener {
    public static final int MODE_FAQ = 1;
    public static final int MODE_WEB = 2;
    private static final String KEY_MODE = "garrimex_mode";

    private TextView tvTitle;
    private GarriMexTaskCenterEntranceView taskEntrance;

    public static void start(Context context, int mode, Bundle args) {
        Intent intent = new Intent(context, GarriMexActivity.class).putExtra(KEY_MODE, mode);
        if (args != null) {
            intent.putExtras(args);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResResolver.getLayoutId("garrimex_act_host"));
        findViewById(ResResolver.getViewId("garrimex_rl_title")).setBackgroundColor(Styles.getColorWithAlpha(ColorScheme.backgroundColor, 1.0));
        tvTitle = findViewById(ResResolver.getViewId("garrimex_tv_title"));
        Styles.reRenderTextView(tvTitle, "");
        findViewById(ResResolver.getViewId("garrimex_iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        taskEntrance = findViewById(ResResolver.getViewId("garrimex_task_entrance"));
        taskEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(TaskListFragment.newInstance(new Bundle()), true);
            }
        });
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            if (!args.containsKey("faq_support_moment")) {
                args.putString("faq_support_moment", FeatureConfig.faqSupportMoment);
            }
            if (args.getInt(KEY_MODE, MODE_FAQ) == MODE_WEB) {
                show(GarriMexWebFragment.newInstance(args), false);
            } else {
                show(FaqListFragment.newInstance(args), false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        taskEntrance.updateNotificationStatus(TicketStatusTracker.hasTasks, TicketStatusTracker.hasUnreadMsg);
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(ResResolver.getViewId("garrimex_fl_container"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onIntentToQuestionContent(Bundle bundle, boolean addToBackStack) {
        show(FaqCacheContentFragment.newInstance(bundle), addToBackStack);
    }

    /** Customer service: the conversation. */
    @Override
    public void onIntentToCustomerService(Bundle bundle) {
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(bundle == null ? new Bundle() : new Bundle(bundle));
        show(fragment, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageHopping(PageHoppingEvent event) {
        Bundle bundle = event.getData() == null ? new Bundle() : event.getData();
        if (event.getEventCode() == 1009) {
            show(GarriMexWebFragment.newInstance(bundle), true);
        } else if (event.getEventCode() == 1010) {
            show(TaskDetailFragment.newInstance(bundle), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleChanged(UpdateTitleEvent event) {
        tvTitle.setText(event.getData());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBus.getDefault().post(new OrientationChangeEvent(newConfig.orientation));
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(ResResolver.getViewId("garrimex_fl_container"));
        if (current instanceof FaqCacheContentFragment && !((FaqCacheContentFragment) current).onBackPressed()) {
            return;
        }
        if (current instanceof GarriMexWebFragment && !((GarriMexWebFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
