/*
 * Shows a static about page: the fragment builds its view only by inflating the aboutus layout,
 * and loads no data.
 */
package com.belnenix.dointern;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AboutTab extends Fragment {

    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       return inflater.inflate(R.layout.aboutus,null);
    }

}
