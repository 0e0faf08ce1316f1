/*
 * Top panel shown while no device is connected. It only inflates its layout, and MeasureFragment
 * swaps it for the history panel when the connection state becomes 1.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>功能：未连接设备的测量信息概览</p>
 */
public class UnconnectedMeasureFragment extends android.support.v4.app.Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_measure_unconnected, container, false);
    }
}
