/*
 * Lists companies through ListArrayAdapter, highlighting the row whose company id matches the
 * stored selection and reporting taps to a listener. A tap moves the selection to the tapped
 * company, redraws the rows so the highlight follows it, then calls onListClick.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.organize.data.CompInfo;
import com.jalvenix.bizbox.oneffice.phone.view.ListArrayAdapter;

import java.util.List;

public class CompanyAdapter extends ListArrayAdapter<CompInfo>{
    private OnOrganizeListener<CompInfo> mOnOrganizeListener;
    private String mCid;

    public void setOnOrganizeListener (OnOrganizeListener<CompInfo> listener) {
        this.mOnOrganizeListener = listener;
    }

    public CompanyAdapter (Context context, int resId, List<CompInfo> list) {
        super (context, resId, list);
    }

    public void setCompanyId (String cid) {
        mCid = cid;
    }

    @Override
    public void onDrawListView (int position, final CompInfo info, View itemView, ViewGroup parent) {
        // setCompanyId must run before the first draw because mCid is dereferenced here. Both
        // branches set the state, so a view drawn earlier for another company does not keep its
        // highlight.
        if (mCid.equals(info.getCid())) {
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }

        TextView tv_comp_name = (TextView) itemView.findViewById(R.id.tv_comp_name);
        tv_comp_name.setText(info.getCname());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The selection is updated before the redraw so the tapped row comes out
                // highlighted. setOnOrganizeListener must have been called before any tap.
                mCid = info.getCid();
                CompanyAdapter.this.notifyDataSetChanged();
                mOnOrganizeListener.onListClick(info);
            }
        });
    }
}
