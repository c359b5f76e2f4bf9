/*
 * Base fragment that keeps its host activity in ctx, set in onActivityCreated and null before
 * that.
 */
package com.solvetra.travelbaby.activity.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

/**
 * 所有fragment主类
 */
public class BaseFragment extends Fragment {

    Context ctx;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = getActivity();

    }
}
