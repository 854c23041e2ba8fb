/*
 * Despite its name, this is an activity built on FragmentActivity that implements every
 * CommonInterface callback as an empty method, so subclasses override only what they need. Unlike
 * BaseActivity, it has no loading dialog and no statistics calls.
 */
package com.valvarel.psbccore.core;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.Map;

public class PSBCBaseFragment extends FragmentActivity implements CommonInterface {




    @Override
    public void backsucess(String flg) {

    }

    @Override
    public void backStringImage(String strImage, String flg, ImageView myimageView, int Shunxu) {

    }

    @Override
    public void backError(String error, String flg) {

    }

    @Override
    public void backMap(Map map, String keyname) {

    }

    @Override
    public void backBean(Object object, String keyname) {

    }

    @Override
    public void backArray(ArrayList mapList, String keyname) {

    }



}
