package com.cymeza.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.lib.ui.RAHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu sections one after another, each under a header row with its title, except sections
 * whose title starts with NO_HEADER. As the list's scroll listener it keeps the pinned header of an
 * RAHeaderListView on the title of the section at the top.
 */
public class RASepTopicMenuAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private static final String NO_HEADER = "NO_HEADER";
    private static final int TYPE_HEADER = 0;

    private final Context context;
    private final List<String> titles = new ArrayList<String>();
    private final List<RATopicMenuAdapter> adapters = new ArrayList<RATopicMenuAdapter>();

    public RASepTopicMenuAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String title, RATopicMenuAdapter adapter) {
        titles.add(title);
        adapters.add(adapter);
    }

    public List<RATopicMenuAdapter> getTopicMenuAdapters() {
        return adapters;
    }

    private int headerRows(int section) {
        return titles.get(section).startsWith(NO_HEADER) ? 0 : 1;
    }

    /**
     * The section of a row, or -1 past the last one.
     */
    private int getSection(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int size = headerRows(i) + adapters.get(i).getCount();
            if (position < size) {
                return i;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * The row's position within its section's adapter, -1 for the header row (past the end, the
     * position itself).
     */
    private int getPositionInSection(int position) {
        int section = getSection(position);
        if (section < 0) {
            return position;
        }
        for (int i = 0; i < section; i++) {
            position -= headerRows(i) + adapters.get(i).getCount();
        }
        return position - headerRows(section);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < adapters.size(); i++) {
            count += headerRows(i) + adapters.get(i).getCount();
        }
        return count;
    }

    /**
     * The TopicMenuInfo of an item row; null for a header row and past the end.
     */
    @Override
    public Object getItem(int position) {
        int section = getSection(position);
        if (section < 0) {
            return null;
        }
        int inSection = getPositionInSection(position);
        return inSection < 0 ? null : adapters.get(section).getItem(inSection);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + adapters.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getPositionInSection(position) < 0 ? TYPE_HEADER : 1 + getSection(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getPositionInSection(position) >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position);
        int inSection = getPositionInSection(position);
        if (inSection >= 0) {
            return adapters.get(section).getView(inSection, convertView, parent);
        }
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ra_topic_menu_header, parent, false);
        ((TextView) v.findViewById(R.id.list_header_title)).setText(titles.get(section));
        return v;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The pinned header shows while the top row is in a section with a header; on the last row of
     * that section it is pushed up with the row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!(view instanceof RAHeaderListView) || ((RAHeaderListView) view).getPinnedHeaderView() == null) {
            return;
        }
        RAHeaderListView list = (RAHeaderListView) view;
        int section = getSection(firstVisibleItem);
        if (section < 0 || headerRows(section) == 0) {
            list.setPinnedHeader(false, 0);
            return;
        }
        View header = list.getPinnedHeaderView();
        ((TextView) header.findViewById(R.id.list_header_title)).setText(titles.get(section));
        int y = 0;
        View top = view.getChildAt(0);
        if (top != null && getSection(firstVisibleItem + 1) != section) {
            y = Math.min(0, top.getBottom() - header.getMeasuredHeight());
        }
        list.setPinnedHeader(true, y);
    }
}
