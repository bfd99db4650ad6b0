package com.cymeza.cn.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAApplication;
import com.cymeza.cn.lib.model.TopicMenuInfo;

import java.util.List;

/**
 * The rows of one menu section, in the given layout: icon, name and description, and in the
 * You score layout the number of questions answered.
 */
public class RATopicMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<TopicMenuInfo> topics;
    private final int layout;
    private final SparseArray<View> rows = new SparseArray<View>();

    public RATopicMenuAdapter(Context context, List<TopicMenuInfo> topics, int layout) {
        this.context = context;
        this.topics = topics;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public TopicMenuInfo getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false);
        TopicMenuInfo topic = topics.get(position);

        ImageView icon = (ImageView) v.findViewById(R.id.ic_menu_topic);
        if (topic.getResIconTopic() != -1) {
            icon.setImageResource(topic.getResIconTopic());
        }
        ((TextView) v.findViewById(R.id.ra_menu_topic_name)).setText(topic.getNameTopic());
        TextView desc = (TextView) v.findViewById(R.id.ra_menu_topic_desc);
        if (desc != null) {
            desc.setText(topic.getDescTopic());
        }
        TextView score = (TextView) v.findViewById(R.id.ra_menu_topic_score);
        if (score != null) {
            RAApplication app = (RAApplication) context.getApplicationContext();
            score.setText(String.valueOf(app.getStoreYouScore().getResults().size()));
        }

        // A recycled row no longer stands for the position it showed before.
        int old = rows.indexOfValue(v);
        if (old >= 0) {
            rows.removeAt(old);
        }
        rows.put(position, v);
        return v;
    }

    /**
     * The row view last made for this position (the anchor of a tooltip), or null.
     */
    public View getPopupItemContainer(int position) {
        return rows.get(position);
    }
}
