/*
 * A task-centre entry view with an icon and an unread dot; it is hidden when built and shown only
 * through updateNotificationStatus, when the task feature is on and a task group exists.
 */
package net.garrimex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import net.garrimex.common.FeatureConfig;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

public class GarriMexTaskCenterEntranceView extends RelativeLayout {

    private AppCompatImageView ivRight;
    private View unreadDot;

    public GarriMexTaskCenterEntranceView(Context context) {
        this(context, null);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5, truncated to 28.
     */
    protected int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public void updateNotificationStatus(boolean hasTaskGroup, boolean isUnread) {
        setVisibility(FeatureConfig.Task.enabled && hasTaskGroup ? VISIBLE : GONE);
        // The dot is toggled separately, so it can be marked visible while the whole view is gone.
        unreadDot.setVisibility(isUnread ? VISIBLE : GONE);
    }

    public GarriMexTaskCenterEntranceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GarriMexTaskCenterEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout and view ids are resolved by name at runtime.
        View rootView = View.inflate(context, ResResolver.getLayoutId("garrimex_layout_msg_view"), this);
        ivRight = rootView.findViewById(ResResolver.getViewId("garrimex_iv_right"));
        Styles.reRenderImageView(ivRight, "garrimex_svg_ic_task", true);

        unreadDot = rootView.findViewById(ResResolver.getViewId("garrimex_v_unread_status"));
        unreadDot.setBackground(Styles.getDrawable(Color.parseColor("#FF4747"), 999));
        setVisibility(View.GONE);
    }
}
