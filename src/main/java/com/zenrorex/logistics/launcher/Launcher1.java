/*
 * First page of the launcher guide: inflates the shared launcher layout and fills its ImageView
 * with the first guide image.
 */
package com.zenrorex.logistics.launcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrorex.logistics.R;

/**
 * 引导页第1页
 */
public class Launcher1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast holds only while the layout's root element is an ImageView.
        ImageView view = (ImageView) inflater.inflate(R.layout.fragment_launcher, container, false);
        view.setImageResource(R.mipmap.guide1);
        return view;
    }
}
