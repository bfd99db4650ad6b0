/*
 * Binds QuestionInfo items to rows of ra_today_item and opens a question's detail screen on tap.
 * The context must be RAMainActivity: rows load their images through its image cache, and a tap
 * replaces its content with an RATopicDetailFragment that gets the question and this adapter's
 * title. updateData swaps the list and redraws, and a null list gives no rows.
 */
package com.cymeza.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymeza.cn.R;
import com.cymeza.cn.RAMainActivity;
import com.cymeza.cn.fragment.RATopicDetailFragment;
import com.cymeza.cn.lib.AnswerType;
import com.cymeza.cn.lib.model.QuestionInfo;

import java.util.List;

/**
 * Question rows: image, title and an answered mark. Tapping a row opens the question's detail
 * under the given title; the row view itself takes the click, so the list needs no item listener.
 */
public class RATodayAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionInfo> questions;
    private String title;

    public RATodayAdapter(Context context, List<QuestionInfo> questions, String title) {
        this.context = context;
        this.questions = questions;
        this.title = title;
    }

    public void updateData(List<QuestionInfo> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionInfo getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ra_today_item, parent, false);
        }
        final QuestionInfo question = getItem(position);
        ((TextView) convertView.findViewById(R.id.lbl_today_item_title)).setText(question.getTitle());
        // The answered mark shows for any answer value other than UNANSWER's and is hidden
        // otherwise, so a recycled row never keeps a stale mark.
        convertView.findViewById(R.id.img_today_item_answered).setVisibility(
                question.getAnswered() != AnswerType.UNANSWER.getValue() ? View.VISIBLE : View.GONE);
        ((RAMainActivity) context).getImageCached().loadImage(question.getImage(),
                (ImageView) convertView.findViewById(R.id.img_today_item));

        // A new listener is set on every bind and captures this row's question, so a recycled view
        // opens the question it now shows and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RAMainActivity) context).setUpContentView(new RATopicDetailFragment(question, title),
                        RATopicDetailFragment.TAG);
            }
        });
        return convertView;
    }
}
