/*
 * Adapts a list of ContentInfo to content rows in a ListView, one row per item. updatedArticles
 * swaps in another list and redraws the bound view. getCount treats a null list as empty, so rows
 * are only asked for while a list is set.
 */
package com.cymeza.cn.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.lib.model.ContentInfo;
import com.cymeza.cn.lib.util.StringUtil;

import java.util.List;

/**
 * Content rows: title and teaser. The screen title is not shown in the rows.
 */
public class RAArticlesAdapter extends BaseAdapter {

    private Context context;
    private List<ContentInfo> contents;

    public RAArticlesAdapter(Context context, List<ContentInfo> contents, String title) {
        this.context = context;
        this.contents = contents;
    }

    /**
     * The new list is kept by reference, and notifyDataSetChanged makes the list view rebind every
     * visible row from it.
     */
    public void updatedArticles(List<ContentInfo> contents, String title) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public ContentInfo getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a recycled view already has the layout, and both texts are set again
        // below, so no old text stays behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ra_content_item, parent, false);
        }
        // A null teaser becomes empty text before Html.fromHtml, and the blank lines the HTML
        // leaves at the end are trimmed so the row has no empty gap.
        ContentInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.lbl_content_item_title)).setText(info.getTitle());
        // teasers may hold HTML
        String teaser = info.getTeaser() == null ? "" : info.getTeaser();
        ((TextView) convertView.findViewById(R.id.lbl_content_item_teaser)).setText(
                StringUtil.noTrailingwhiteLines(Html.fromHtml(teaser)));
        return convertView;
    }
}
