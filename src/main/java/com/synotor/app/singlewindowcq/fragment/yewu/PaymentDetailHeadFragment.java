/*
 * Shows one payment detail head as a read-only form. The head reaches the fragment through the
 * two-argument constructor and is also stored as a serializable argument. When the field is empty,
 * onCreate restores the head from the arguments, and onCreateView then copies sixteen of its
 * string fields into the matching TextViews of the paymentdetailhead layout. When neither the
 * field nor the arguments hold a head, onCreate falls back to a new PaymentDetailHead, so
 * onCreateView never dereferences a null head.
 */
package com.synotor.app.singlewindowcq.fragment.yewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.domain.PaymentDetailHead;

/**
 * The head given to the constructor is also kept in the arguments, so a system re-creation
 * through the no-argument constructor gets it back in onCreate.
 */
@SuppressLint("ValidFragment")
public class PaymentDetailHeadFragment extends Fragment {
    private Context mContext;
    private PaymentDetailHead detailHead;

    public PaymentDetailHeadFragment() {
    }

    public PaymentDetailHeadFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Use this constructor when showing the head; the context-only one shows an empty head.
     */
    public PaymentDetailHeadFragment(Context mContext, PaymentDetailHead detailHead) {
        this.mContext = mContext;
        this.detailHead = detailHead;
        // The key "detailHead" written here must match the key that onCreate reads back.
        Bundle args = new Bundle();
        args.putSerializable("detailHead", detailHead);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is checked first, so an instance that still holds the constructor's object
        // uses it directly; only an instance whose field is null, such as one re-created through
        // the no-argument constructor, reads the copy in the arguments.
        if (detailHead == null && getArguments() != null) {
            detailHead = (PaymentDetailHead) getArguments().getSerializable("detailHead");
        }
        // Reached for the context-only and no-argument constructors. The new object keeps every
        // setText call in onCreateView from dereferencing a null head.
        if (detailHead == null) {
            detailHead = new PaymentDetailHead();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to container to the fragment
        // manager, which adds the returned view itself.
        View rootView = inflater.inflate(R.layout.paymentdetailhead, container, false);
        ((TextView) rootView.findViewById(R.id.entryid)).setText(detailHead.getEntryid());
        ((TextView) rootView.findViewById(R.id.declno)).setText(detailHead.getDeclno());
        ((TextView) rootView.findViewById(R.id.billno)).setText(detailHead.getBillno());
        ((TextView) rootView.findViewById(R.id.tradeco)).setText(detailHead.getTradeco());
        ((TextView) rootView.findViewById(R.id.tradename)).setText(detailHead.getTradename());
        ((TextView) rootView.findViewById(R.id.agentcode)).setText(detailHead.getAgentcode());
        ((TextView) rootView.findViewById(R.id.agentname)).setText(detailHead.getAgentname());
        ((TextView) rootView.findViewById(R.id.declport)).setText(detailHead.getDeclport());
        ((TextView) rootView.findViewById(R.id.ieflag)).setText(detailHead.getIeflag());
        ((TextView) rootView.findViewById(R.id.createdate)).setText(detailHead.getCreatedate());
        ((TextView) rootView.findViewById(R.id.customsstatus)).setText(detailHead.getCustomsstatus());
        ((TextView) rootView.findViewById(R.id.gjstatus)).setText(detailHead.getGjstatus());
        ((TextView) rootView.findViewById(R.id.gjmsg)).setText(detailHead.getGjmsg());
        ((TextView) rootView.findViewById(R.id.gjapprdate)).setText(detailHead.getGjapprdate());
        ((TextView) rootView.findViewById(R.id.customsapprdate)).setText(detailHead.getCustomsapprdate());
        ((TextView) rootView.findViewById(R.id.customsmsg)).setText(detailHead.getCustomsmsg());
        return rootView;
    }

}
