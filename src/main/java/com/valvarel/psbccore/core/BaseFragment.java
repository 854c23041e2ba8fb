/*
 * Base fragment that keeps the context it was attached to in selfCxt for subclasses.
 */
package com.valvarel.psbccore.core;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 基类 Fragment
 */
public class BaseFragment extends Fragment {
    protected Context selfCxt;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        selfCxt = context;
    }

}
