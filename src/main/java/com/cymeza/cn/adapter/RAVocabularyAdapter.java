package com.cymeza.cn.adapter;

import android.content.Context;

import com.cymeza.cn.lib.model.ContentInfo;

import java.util.List;

/**
 * Vocabulary rows: the word (title) and its meaning (teaser), laid out as content rows.
 */
public class RAVocabularyAdapter extends RAArticlesAdapter {

    public RAVocabularyAdapter(Context context, List<ContentInfo> words, String title) {
        super(context, words, title);
    }
}
