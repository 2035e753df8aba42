/*
 * Lists purchased packages from a PackageHistory. Each row shows plan name, duration, date and
 * package price, and tapping its details area opens a dialog with that package's description.
 * getView inflates a new row on every call instead of reusing the one passed in. getCount is 0
 * while the history is null, so the list stays empty until data is supplied.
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
import com.multi.dinesh.loadinggadidriverapp.model.PackageHistory;

public class RechargeHistoryAdapter extends BaseAdapter {
    String[] result;
    Context context;
    /**
     * May be null; getCount guards this, so getView runs only for positions below the result size.
     */
    PackageHistory packageHistory;
    private LayoutInflater inflater = null;
    String lfirst = "0";
    public static final String PENDING = "Pending";
    public static final String COMPLETE = "Complete";
    public static final String ACCEPT = "Accept";
    public static final String REJECT = "Reject";

    public RechargeHistoryAdapter(Activity context, PackageHistory packageHistory) {
        this.context = context;
        this.packageHistory = packageHistory;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return packageHistory == null ? 0 : packageHistory.getResult().size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the package; callers that need row data must read it
        // from packageHistory.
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
        rootView = inflater.inflate(R.layout.recharge_history_row, null);
        LinearLayout viewDetails = (LinearLayout) rootView.findViewById(R.id.viewDetailLL);
        viewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog(context, "Loading gadi", packageHistory.getResult().get(position).getDescription());
            }
        });
        TextView titleTV = (TextView) rootView.findViewById(R.id.titleTV);
        TextView tv_Validity = (TextView) rootView.findViewById(R.id.tv_Validity);
        TextView tv_duration = (TextView) rootView.findViewById(R.id.tv_duration);
        TextView tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
        titleTV.setText(packageHistory.getResult().get(position).getPlanName());
        // The view ids and the data differ: tv_Validity gets the duration and tv_duration gets the
        // date.
        tv_Validity.setText(packageHistory.getResult().get(position).getDuration());
        tv_duration.setText(packageHistory.getResult().get(position).getDate());
        tv_amount.setText(packageHistory.getResult().get(position).getPackage_price());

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
     * Builds a new non-cancelable dialog on every call, so only the confirm button dismisses it.
     * The window background is made transparent so the layout's own background shows. Both strings
     * are concatenated onto "", so a null message is shown as the text "null".
     */
    private void alertDialog(Context context, String title, String msg) {
        Log.e("War Msg in dialog", "" + msg);

        final Dialog dialogSts = new Dialog(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        dialogSts.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSts.setCancelable(false);
        dialogSts.setContentView(R.layout.alert_layout);
        dialogSts.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView msgTV = (TextView) dialogSts.findViewById(R.id.msgTV);
        msgTV.setText("" + msg);
        TextView titleTV = (TextView) dialogSts.findViewById(R.id.titleTV);
        titleTV.setText("" + title);

        Button confirm = (Button) dialogSts.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSts.dismiss();
            }
        });
        dialogSts.show();
    }
}
