/*
 * Shows a list of User accounts, drawing each row as a UserLoginNameListView filled with the
 * user's nickname, uid and sid logo. A tap on a row, or on that row's delete button, is passed on
 * by row position to one of two optional listeners set through the setters. Both listeners are
 * read at click time rather than at bind time, so they can be set after rows are drawn.
 */
package com.global.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.global.sdk.views.UserLoginNameListView;
import com.gm.wzsgdcz.sdk.model.User;

import java.util.ArrayList;
import java.util.List;

public class SelectListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the one it is given, which is kept as is and
     * may be null.
     */
    private List<User> mAccounts = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnDelBtnClickListener mOnDelBtnClickListener;

    public SelectListAdapter(Context context, List<User> accounts) {
        mAccounts = accounts;
        mContext = context;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnDelBtnClickListener {
        void onDelBtnClicked(int position);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows empty instead of failing on size().
        return null == mAccounts ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is built only when there is none to recycle; a recycled one is refilled
        // below.
        if (null == convertView) {
            convertView = new UserLoginNameListView(mContext);
        }

        UserLoginNameListView nameList = null;
        if (convertView instanceof UserLoginNameListView) {
            nameList = (UserLoginNameListView) convertView;
        }
        // A recycled view of any other type gives null for this row.
        if (null == nameList) {
            return null;
        }
        nameList.setData(mAccounts.get(position).getNickname(), mAccounts.get(position).getUid());
        nameList.setLogo(mAccounts.get(position).getSid());
        // Both handlers are set again on every bind and capture this call's position, so a
        // recycled row reports the item it now shows rather than the one it first showed.
        nameList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mOnItemClickListener) {
                    return;
                }
                mOnItemClickListener.onItemClicked(position);
            }
        });
        nameList.setOnDelBtnClickListener(new UserLoginNameListView.OnDelBtnClickListener() {
            @Override
            public void onDelBtnClicked() {
                if (null == mOnDelBtnClickListener) {
                    return;
                }
                mOnDelBtnClickListener.onDelBtnClicked(position);
            }
        });
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        mOnDelBtnClickListener = onDelBtnClickListener;
    }
}
