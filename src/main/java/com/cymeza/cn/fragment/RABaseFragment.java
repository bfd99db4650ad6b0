package com.cymeza.cn.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cymeza.cn.R;

/**
 * A content screen: it fills the header that ra_main_content_layout shares among all screens.
 */
public class RABaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Sets the header's title and sub title (hidden when null), and shows the refresh button,
     * with this fragment as its click listener, only when showRefresh is true.
     */
    public void onCreateView(String title, String subTitle, boolean showRefresh) {
        Activity activity = getActivity();
        ((TextView) activity.findViewById(R.id.ra_header_title)).setText(title);

        TextView sub = (TextView) activity.findViewById(R.id.ra_header_sub_title);
        sub.setText(subTitle);
        sub.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);

        View refresh = activity.findViewById(R.id.ra_header_refresh);
        refresh.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
        refresh.setOnClickListener(showRefresh ? this : null);
    }

    @Override
    public void onClick(View v) {
    }
}
