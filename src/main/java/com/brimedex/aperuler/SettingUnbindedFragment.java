/*
 * Fragment with no logic of its own: it inflates the unbinded settings layout without attaching
 * it, leaving attachment to the fragment manager.
 */
package com.brimedex.aperuler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SettingUnbindedFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_unbinded, container, false);
    }
}
