/*
 * Wraps each subclass screen in a shared title bar. onCreateView inflates the bar, looks up its
 * views, then calls the abstract onCreateContentView and adds that view into the content container
 * at full size. The back arrow triggers the activity's back press. The right icon calls a
 * registered TopBarOnClickListener, or opens the help center when none is set. Resume, pause and
 * hide changes are routed into the onVisible and onHidden hooks. The title setters rely on views
 * found in onCreateView, so they work only after it has started.
 */
package com.global.sdk.ui.login;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.ui.BaseFragment;

public abstract class BaseTitleFragment extends BaseFragment {

    private TextView tvTitle;
    private TextView tvRightText;
    private LinearLayout llContent;
    protected ImageView ivBack;
    private ImageView ivRightIco;
    private View vTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_base_tile, null, false);
        llContent = view.findViewById(R.id.gm_base_tilte_ll_content);
        tvTitle = view.findViewById(R.id.gm_login_title);
        ivBack = view.findViewById(R.id.gm_login_back);
        ivRightIco = view.findViewById(R.id.gm_regBind_email);
        tvRightText = view.findViewById(R.id.gm_title_tv_right_text);
        vTitle = view.findViewById(R.id.gm_title);
        // The back arrow delegates to the activity's back handling instead of popping a fragment
        // itself.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ivRightIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setTitleListener may be called after the
                // view is built.
                if (mTopBarOnClickListener != null) {
                    mTopBarOnClickListener.onClick();
                } else {
                    goHelpCenter();
                }
            }
        });
        /* 绘制内容 */
        View contentView = onCreateContentView(inflater, container, savedInstanceState);
        llContent.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty listener makes the container clickable, so taps on its blank area are taken by
        // it instead of passing to views underneath.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    /**
     * Starts with ic_head_user and replaces it with the application icon from PackageManager. If
     * the package lookup throws NameNotFoundException, the default drawable is returned.
     */
    protected Drawable getApplicationDrawable() {
        Drawable viewDrawable = getActivity().getDrawable(R.drawable.ic_head_user);
        PackageManager pm = getActivity().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(getActivity().getPackageName(), 0);
            viewDrawable = pm.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return viewDrawable;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    /**
     * Hiding uses GONE, so the icon also gives up its space in the title bar.
     */
    public void setTitleRightIcoVisible(boolean flag) {
        if (flag) {
            ivRightIco.setVisibility(View.VISIBLE);
        } else {
            ivRightIco.setVisibility(View.GONE);
        }
    }

    public void setTitleRightIcoImage(int resId) {
        ivRightIco.setImageResource(resId);
    }

    /**
     * Replaces the listener set in onCreateView, so neither TopBarOnClickListener nor the
     * help-center fallback runs afterwards.
     */
    public void setIvRightIcoClickListener(View.OnClickListener listener) {
        ivRightIco.setOnClickListener(listener);
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void goHelpCenter() {
        GMSDK.showQuestions();
    }

    public void setRightTextAndVisible(String text) {
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires onVisible only for an attached fragment that is not hidden, so a fragment kept
        // hidden in a stack stays quiet when the activity resumes.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        // Fires onHidden only if the fragment was showing, to pair with the onVisible from
        // onResume or onHiddenChanged.
        if (isVisible()) {
            onHidden();
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show and hide transactions, which change visibility without any resume or pause.
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }

    /**
     * Empty hook for subclasses; it can run from both onResume and onHiddenChanged.
     */
    protected void onVisible() {

    }

    protected void onHidden() {

    }

    public void setTitleListener(TopBarOnClickListener topBarOnClickListener) {
        this.mTopBarOnClickListener = topBarOnClickListener;
    }

    private TopBarOnClickListener mTopBarOnClickListener;

    /**
     * Lets a screen take over the right title icon without replacing its click listener.
     */
    public interface TopBarOnClickListener {
        public void onClick();
    }
}
