/*
 * Lists the camera scenes from two parallel resource arrays, with each name as the row text and
 * the matching image as the row's left drawable. A tap replaces the content with an
 * RACameraFragment for the chosen scene's drawable id. The title comes from the constructor or the
 * saved state and is written back under TAG. The scene ids are rebuilt on every onCreateView, so
 * onItemClick depends on that having run.
 */
package com.cymeza.cn.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.lib.ui.RAListView;

/**
 * Aussiegram: the scenes to choose from; choosing one opens the camera with that scene over it.
 */
public class RAImageCaptureFragment extends RABaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = RAImageCaptureFragment.class.getSimpleName();

    private String title;
    private int[] scenes;

    public RAImageCaptureFragment() {
    }

    public RAImageCaptureFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString(TAG);
        }
        super.onCreateView(title, null, false);

        // The scene names and images are two arrays of the same order.
        TypedArray images = getResources().obtainTypedArray(R.array.ra_cam_scene_images);
        // The ids are copied into an int array so the TypedArray can be recycled at once. An entry
        // that is not a resource gives 0.
        scenes = new int[images.length()];
        for (int i = 0; i < scenes.length; i++) {
            scenes[i] = images.getResourceId(i, 0);
        }
        images.recycle();

        RAListView lv = new RAListView(getActivity());
        lv.setHeader(getResources().getInteger(R.integer.ra_topic_list_header_h));
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.ra_cam_scene_item,
                getResources().getStringArray(R.array.ra_cam_scene_names)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Zero leaves the top, right and bottom without a drawable. The names array must
                // not be longer than the images array.
                row.setCompoundDrawablesWithIntrinsicBounds(scenes[position], 0, 0, 0);
                return row;
            }
        });
        lv.setOnItemClickListener(this);
        return lv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG, this.title);
    }

    /**
     * With one header view, a tap on position 3 maps to scenes[2]. The new fragment takes over the
     * content area through setUpContentView under RACameraFragment.TAG.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's header row comes first, so the scene is counted from the adapter's start.
        int scene = position - ((RAListView) parent).getHeaderViewsCount();
        ((RAMainActivity) getActivity()).setUpContentView(new RACameraFragment(scenes[scene]), RACameraFragment.TAG);
    }
}
