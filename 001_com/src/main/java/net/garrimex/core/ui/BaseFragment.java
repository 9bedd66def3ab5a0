package net.garrimex.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.garrimex.common.FeatureConfig.ColorScheme;
import net.garrimex.utils.ResResolver;
import net.garrimex.utils.Styles;

/**
 * Base of the help centre's screens: makes the presenter named by the type argument, inflates getLayout(),
 * then runs getBundleBeforeDataPrepared, initEventAndData and getBundleAfterDataPrepared. An empty view
 * takes the place of the loading target view.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    protected P mPresenter;
    private View mRootView;

    protected abstract int getLayout();

    protected abstract int getLoadingTargetViewId();

    protected abstract void initEventAndData(View view);

    protected void getBundleBeforeDataPrepared(Bundle bundle) {
    }

    protected void getBundleAfterDataPrepared(Bundle bundle) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        try {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            mPresenter = ((Class<P>) arg).newInstance();
            mPresenter.attachView(this);
        } catch (Exception e) {
            throw new IllegalStateException("presenter of " + getClass().getSimpleName(), e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        getBundleBeforeDataPrepared(bundle);
        initEventAndData(view);
        getBundleAfterDataPrepared(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(String idName) {
        return (T) mRootView.findViewById(ResResolver.getViewId(idName));
    }

    public void showEmpty() {
        View emptyView = View.inflate(getContext(), ResResolver.getLayoutId("garrimex_layout_list_empty"), null);
        Styles.reRenderImageView((ImageView) emptyView.findViewById(ResResolver.getViewId("garrimex_iv_empty")),
                "garrimex_svg_ic_empty");
        Styles.reRenderTextView((TextView) emptyView.findViewById(ResResolver.getViewId("garrimex_tv_empty")),
                ResResolver.getString("garrimex_no_content"));
        emptyView.setBackground(Styles.getDrawable(Styles.getColorWithAlpha(ColorScheme.backgroundColor, ColorScheme.backgroundAlpha), 0));
        showEmpty(emptyView);
    }

    /** Puts the view where the loading target is. */
    public void showEmpty(View emptyView) {
        View target = mRootView == null ? null : mRootView.findViewById(getLoadingTargetViewId());
        if (target != null && target.getParent() instanceof ScrollView) {
            target = (View) target.getParent(); // a ScrollView holds one child: the empty view takes its place
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        target.setVisibility(View.GONE);
        parent.addView(emptyView, parent.indexOfChild(target), target.getLayoutParams());
    }
}
