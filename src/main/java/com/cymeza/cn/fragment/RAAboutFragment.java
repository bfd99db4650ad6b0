/*
 * Sets the shared header and inflates a fixed layout into the content area. It keeps no state, so
 * the empty constructor is all that re-creation needs.
 */
package com.cymeza.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymeza.cn.R;

/**
 * The About screen: the text of ra_about_text under the header "About".
 */
public class RAAboutFragment extends RABaseFragment {
    public static final String TAG = RAAboutFragment.class.getSimpleName();

    public RAAboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null hides the sub title line and false hides the refresh button.
        super.onCreateView(getString(R.string.ra_fragment_header_about), null, false);
        return inflater.inflate(R.layout.ra_about_layout, container, false);
    }
}
