package com.android.jcwww.base;

/**
 * Holds the model and the view of one screen.
 */
public class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected M mModel;
    /**
     * The view is fixed for the presenter's life, while the model may be replaced.
     */
    private final V mView;

    public BasePresenter(M model, V view) {
        this.mModel = model;
        this.mView = view;
    }

    public V getView() {
        return mView;
    }
}
