/*
 * Adapter that shows question items in a list with one text row each, showing each item's content.
 * CommonProblemSecondFragment and SearchProblemsFragment both use it. setDataList copies the items
 * into the adapter's own list and notifies the view to redraw.
 */
package com.global.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.model.CommonProblemsSecondInfo;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemsSecondAdapter extends BaseAdapter {

    private Context context;
    private List<CommonProblemsSecondInfo.QuestionListBean> dataList;
    LayoutInflater inflater;
    List<Integer> listFlag;
    String product_url;

    public CommonProblemsSecondAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the existing list and then adds everything, so each call replaces the previous
     * contents rather than appending. A null argument would throw at addAll.
     */
    public void setDataList(List<CommonProblemsSecondInfo.QuestionListBean> dataList) {
        this.product_url = product_url;
        if (null == this.dataList) {
            this.dataList = new ArrayList<CommonProblemsSecondInfo.QuestionListBean>();
        } else {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // Returns 0 until the first setDataList, so an unfilled list shows no rows.
        if (null != dataList && !dataList.isEmpty()) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each row is inflated once and its TextView kept in the tag, so recycled rows skip
        // findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_common_problem_first_page, null);
            holder.tv_item_commons_text = convertView.findViewById(R.id.tv_item_commons_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommonProblemsSecondInfo.QuestionListBean mTypeListBean = dataList.get(position);

        // A null entry leaves the recycled row showing the text it had before.
        if (mTypeListBean != null) {
            holder.tv_item_commons_text.setText(mTypeListBean.getContent());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_item_commons_text;
    }

}
