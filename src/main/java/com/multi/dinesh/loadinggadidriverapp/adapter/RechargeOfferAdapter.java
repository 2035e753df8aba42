/*
 * Lists recharge plans from a GetCoupenBean. Each row shows plan name, price behind the Rs prefix
 * and validity, has a buy control that reports the row's position and plan name to the
 * ClickInterface, and has a details area that opens a description dialog. At most one description
 * dialog exists at a time: dialogSts stays set while it shows and is cleared when confirm is
 * pressed. Rows are inflated fresh on every getView call.
 */
package com.multi.dinesh.loadinggadidriverapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.listeners.ClickInterface;
import com.multi.dinesh.loadinggadidriverapp.model.GetCoupenBean;

public class RechargeOfferAdapter extends BaseAdapter {
    String[] result;
    Context context;
    /**
     * Non-null while a description dialog is open; alertDialog does nothing while it is set, so
     * taps on any row's details are ignored until confirm.
     */
    Dialog dialogSts;
    /**
     * Supplied by the hosting activity; it receives the position and plan name when buy is tapped.
     */
    ClickInterface clickInterface;
    GetCoupenBean getCoupenBean;
    private LayoutInflater inflater = null;
    String lfirst = "0";
    public static final String PENDING = "Pending";
    public static final String COMPLETE = "Complete";
    public static final String ACCEPT = "Accept";
    public static final String REJECT = "Reject";

    public RechargeOfferAdapter(Activity context, GetCoupenBean getCoupenBean, ClickInterface clickInterface) {
        this.context = context;
        this.getCoupenBean = getCoupenBean;
        this.clickInterface = clickInterface;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null bean gives zero rows, so getView is called only for positions below the result
        // size.
        return getCoupenBean == null ? 0 : getCoupenBean.getResult().size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View rootView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        rootView = inflater.inflate(R.layout.recharge_offer_row, null);
        final LinearLayout viewDetails = (LinearLayout) rootView.findViewById(R.id.viewDetailLL);
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details view is passed in so the confirm handler can call setEnabled(true)
                // on it.
                alertDialog(context, "Loading gadi", getCoupenBean.getResult().get(position).getDescription(), viewDetails);
            }
        });
        TextView titleTV = (TextView) rootView.findViewById(R.id.titleTV);
        TextView quantityTV = (TextView) rootView.findViewById(R.id.quantityTV);
        TextView costTV = (TextView) rootView.findViewById(R.id.costTV);
        TextView buyBtn = (TextView) rootView.findViewById(R.id.btn_buy);
        titleTV.setText(getCoupenBean.getResult().get(position).getPlan_name());
        // A price of 199 shows as the Rs text, a space, then 199.
        quantityTV.setText(this.context.getResources().getString((R.string.Rs)) + " " + getCoupenBean.getResult().get(position).getPrice());
        // Two spaces end up after the colon: a duration of 30 shows as "Validity:  30".
        costTV.setText("Validity: " + " " + getCoupenBean.getResult().get(position).getDuration());
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position and plan name are passed; finding the plan and buying it is up
                // to the listener.
                clickInterface.onClick(position,getCoupenBean.getResult().get(position).getPlan_name());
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

    /**
     * Does nothing if a dialog is already open; otherwise it builds a non-cancelable, untitled
     * dialog with a transparent window background and fills in the title and message. Confirm
     * re-enables the given details view, dismisses the dialog and clears the field.
     */
    private void alertDialog(Context context, String title, String msg, final LinearLayout viewDetailLL) {
        Log.e("War Msg in dialog", "" + msg);
        if (dialogSts == null) {
            dialogSts = new Dialog(context);
            dialogSts.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSts.setCancelable(false);
            dialogSts.setContentView(R.layout.alert_layout);
            dialogSts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleTV = (TextView) dialogSts.findViewById(R.id.titleTV);
            titleTV.setText("" + title);
            TextView msgTV = (TextView) dialogSts.findViewById(R.id.msgTV);
            msgTV.setText("" + msg);

            Button confirm = (Button) dialogSts.findViewById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDetailLL.setEnabled(true);
                    dialogSts.dismiss();
                    // Cleared after dismissing so the next tap builds a new dialog with that row's
                    // text; without this the null check above would block every later dialog.
                    dialogSts = null;
                }
            });
            dialogSts.show();
        }
    }
}
