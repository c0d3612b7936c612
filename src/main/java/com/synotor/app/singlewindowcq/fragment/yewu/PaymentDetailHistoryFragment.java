/*
 * Lists payment detail history records, or shows a notice text when there are none. The list and a
 * flag arrive through the three-argument constructor and are copied into the arguments. When the
 * context field is null, onCreate restores them, using the hosting activity as context.
 * onCreateView then either binds them to a PaymentDetailAdapter or hides the list. The
 * two-argument constructor stores no list and no arguments, so its instance always shows the
 * notice.
 */
package com.synotor.app.singlewindowcq.fragment.yewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.adapter.PaymentDetailAdapter;
import com.synotor.app.singlewindowcq.domain.PaymentDetailHistory;

import java.io.Serializable;
import java.util.List;

/**
 * Data and flag arrive through the constructor and are also kept in the arguments, so a
 * re-created instance gets them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class PaymentDetailHistoryFragment extends Fragment {
    private Context mContext;
    private ListView listView;
    private List<PaymentDetailHistory> mData;
    private PaymentDetailAdapter detailAdapter;
    private String mflag;

    public PaymentDetailHistoryFragment() {
    }

    public PaymentDetailHistoryFragment(Context mContext, String mflag) {
        this.mContext = mContext;
        this.mflag=mflag;
    }

    public PaymentDetailHistoryFragment(Context mContext, List<PaymentDetailHistory> mData,String mflag) {
        this.mContext = mContext;
        this.mData = mData;
        this.mflag=mflag;
        Bundle args = new Bundle();
        // The cast throws ClassCastException if the caller's List implementation is not
        // Serializable. The list and the flag go under "mData" and "mflag", the keys onCreate
        // reads back.
        args.putSerializable("mData", (Serializable) mData);
        args.putString("mflag", mflag);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null mContext marks an instance made through the no-argument constructor. Only then
        // are the arguments read, and getActivity supplies the context the constructor would
        // otherwise have given.
        if (mContext == null && getArguments() != null) {
            mContext = getActivity();
            mData = (List<PaymentDetailHistory>) getArguments().getSerializable("mData");
            mflag = getArguments().getString("mflag");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_detail_history, container, false);
        listView = (ListView) rootView.findViewById(R.id.detail_history_list);
        TextView check_notice_tv = (TextView) rootView.findViewById(R.id.detail_history_tv);

        // A null list and an empty list take the same branch: the list view is hidden and the
        // notice text is shown in its place.
        if (mData!=null&&mData.size()>0) {
            // mflag is handed to the adapter unchanged and is null only for a fragment built
            // without one.
            detailAdapter = new PaymentDetailAdapter(mContext, mData,mflag);
            listView.setAdapter(detailAdapter);
            check_notice_tv.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.GONE);
            check_notice_tv.setVisibility(View.VISIBLE);
        }

        return rootView;
    }
}
