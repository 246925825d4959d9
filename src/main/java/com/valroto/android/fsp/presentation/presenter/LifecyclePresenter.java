/*
 * Contract for presenters that must release resources when destroyed.
 */
package com.valroto.android.fsp.presentation.presenter;

public interface LifecyclePresenter {

    public void onDestroy();

}
