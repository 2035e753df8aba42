/*
 * Lists trip requests from a RequestHistoryBean, each row showing the source and destination
 * addresses. Tapping a row's details area starts TripDetails with that trip's Result under the
 * "Trip_history" extra. Rows are inflated fresh on every call, and getCount is 0 while the data is
 * null.
 */
package com.multi.dinesh.loadinggadidriverapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.activities.TripDetails;
import com.multi.dinesh.loadinggadidriverapp.model.RequestHistoryBean;

import java.io.Serializable;

public class RequestHistoryAdapter extends BaseAdapter {
    String[] result;
    Context context;
    /**
     * May be null; getCount guards this, so getView runs only for positions below the result size.
     */
    RequestHistoryBean requestListBeans;
    private LayoutInflater inflater = null;
    String lfirst = "0";
    public static final String PENDING = "Pending";
    public static final String COMPLETE = "Complete";
    public static final String ACCEPT = "Accept";
    public static final String REJECT = "Reject";

    public RequestHistoryAdapter(Activity context, RequestHistoryBean requestListBeans) {
        this.context = context;
        this.requestListBeans = requestListBeans;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return requestListBeans == null ? 0 : requestListBeans.getResult().size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the trip; row data is read from requestListBeans.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View rootView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        // The incoming rootView is overwritten by a newly inflated row with no parent.
        rootView = inflater.inflate(R.layout.trip_history_row, null);
        LinearLayout viewDetails = (LinearLayout) rootView.findViewById(R.id.viewDetailLL);
        TextView srcTV = (TextView) rootView.findViewById(R.id.srcTV);
        TextView destTV = (TextView) rootView.findViewById(R.id.destTV);

        srcTV.setText(requestListBeans.getResult().get(position).getSrcAddress());
        destTV.setText(requestListBeans.getResult().get(position).getDesAddress());

        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TripDetails.class);
                // The cast throws ClassCastException unless Result implements Serializable. The
                // key must match the one TripDetails reads with getSerializableExtra.
                intent.putExtra("Trip_history", (Serializable) requestListBeans.getResult().get(position));

                // context is the Activity given to the constructor, so starting an activity from
                // it needs no FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }


    public class Holder {

    }
}
