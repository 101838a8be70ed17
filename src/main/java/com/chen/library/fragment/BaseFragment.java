package com.chen.library.fragment;

import androidx.fragment.app.Fragment;

import com.chen.library.activity.BaseActivity;

/**
 * A fragment shows its loading view and messages through the BaseActivity that holds it.
 */
public class BaseFragment extends Fragment {

    /**
     * requireActivity throws once the fragment is detached, and the cast fails if the host is not
     * a BaseActivity.
     */
    public void showLoadingView() {
        ((BaseActivity) requireActivity()).showLoadingView();
    }

    public void disMissLoadingView() {
        ((BaseActivity) requireActivity()).disMissLoadingView();
    }

    public void showMsg(String msg) {
        ((BaseActivity) requireActivity()).showMsg(msg);
    }
}
