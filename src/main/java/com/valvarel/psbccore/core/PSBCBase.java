/*
 * Serves as an AppCompatActivity base in which each CommonInterface callback has an empty body, so
 * subclasses override only the callbacks they need.
 */
package com.valvarel.psbccore.core;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.valvarel.psbccore.viewinterface.CommonInterface;

import java.util.ArrayList;
import java.util.Map;

public class PSBCBase extends AppCompatActivity implements CommonInterface {

    @Override
    public void backsucess(String keyname) {

    }

    @Override
    public void backError(String error, String key) {

    }

    @Override
    public void backString(String tString, String keyname) {

    }

    /**
     * Takes an ImageView and the Shunxu int alongside the string; the base discards them all.
     */
    @Override
    public void backStringImage(String tString, String keyname, ImageView imageView, int Shunxu) {

    }

    @Override
    public void backMap(Map tmap, String keyname) {

    }

    @Override
    public void backBean(Object tObject, String keyname) {

    }

    @Override
    public void backArray(ArrayList tarraylist, String keyname) {

    }
}
