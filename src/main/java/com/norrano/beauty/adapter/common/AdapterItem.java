package com.norrano.beauty.adapter.common;

import android.view.View;

/**
 * Item view of a list adapter, bound to a model of type T.
 */
public interface AdapterItem<T> {
    public int getLayoutResId();
    public void onBindViews(View root);
    public void onSetViews();
    /**
     * Receives the model together with its position in the adapter's list.
     */
    public void onUpdateViews(T model, int position);
}
