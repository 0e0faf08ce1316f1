/*
 * Shows a fixed drawer page by inflating a single layout; attachToRoot is false since the fragment
 * manager attaches the returned view itself.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HardwareUnbindFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer_hardware_unbind, container, false);
    }
}
