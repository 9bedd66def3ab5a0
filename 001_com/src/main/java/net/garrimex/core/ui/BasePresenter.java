package net.garrimex.core.ui;

/** A screen's presenter: it asks the server and hands the results to its view. */
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    protected boolean isViewAttached() {
        return mView != null;
    }
}
