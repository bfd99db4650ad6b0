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
 * Vocabulary rows: the word (title) and its meaning (teaser).
 */
public class RAVocabularyAdapter extends BaseAdapter {

    private Context context;
    private List<ContentInfo> words;

    public RAVocabularyAdapter(Context context, List<ContentInfo> words, String title) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public ContentInfo getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ra_vocabulary_item, parent, false);
        }
        ContentInfo word = getItem(position);
        String meaning = word.getTeaser() == null ? "" : word.getTeaser();
        ((TextView) convertView.findViewById(R.id.lbl_vocabulary_word)).setText(word.getTitle());
        ((TextView) convertView.findViewById(R.id.lbl_vocabulary_meaning)).setText(
                StringUtil.noTrailingwhiteLines(Html.fromHtml(meaning)));
        return convertView;
    }
}
