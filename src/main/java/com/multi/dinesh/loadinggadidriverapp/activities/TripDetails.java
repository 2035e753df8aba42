/*
 * Shows one trip passed in the "Trip_history" serializable extra: source and destination, status,
 * date, user name, goods, amount, transaction id, weight and payment status. The stored language
 * is applied before the layout is inflated, and the exit button finishes the screen.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.model.RequestHistoryBean;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.util.Locale;

public class TripDetails extends AppCompatActivity {
    /**
     * Set from the intent in onCreate; every text shown below is read from it.
     */
    RequestHistoryBean.Result requestHistoryBean;
    TextView tv_drivername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();

        String language = DataManager.getInstance().getLanguage();
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_trip_details);
        RelativeLayout exit_btn = (RelativeLayout) findViewById(R.id.exit_btn);
        TextView titletext = (TextView) findViewById(R.id.titletext);
        titletext.setText(R.string.trip_detail);
        // The sender must put a RequestHistoryBean.Result under "Trip_history", as
        // RequestHistoryAdapter does. Every setText below dereferences it, so the extra must be
        // present.
        requestHistoryBean = (RequestHistoryBean.Result) getIntent().getSerializableExtra("Trip_history");
        String src = getIntent().getStringExtra("src");
        String destination = getIntent().getStringExtra("dest");
        String date = getIntent().getStringExtra("date");
        String status = getIntent().getStringExtra("status");
        ((TextView) findViewById(R.id.srcTV)).setText(requestHistoryBean.getSrcAddress());
        ((TextView) findViewById(R.id.destTV)).setText(requestHistoryBean.getDesAddress());
        ((TextView) findViewById(R.id.statusTV)).setText(requestHistoryBean.getStatus());
        ((TextView) findViewById(R.id.dateTV)).setText(requestHistoryBean.getDate());
        ((TextView) findViewById(R.id.tv_user_name)).setText("User Name : " + requestHistoryBean.getUser_name());
        ((TextView) findViewById(R.id.tv_goods)).setText("Goods Type : " + requestHistoryBean.getGoods());
        ((TextView) findViewById(R.id.tv_amount)).setText(getResources().getString((R.string.Rs))+" "+requestHistoryBean.getAmount());
        ((TextView) findViewById(R.id.tv_txnid)).setText("Transaction id : " + requestHistoryBean.getTxn_id());
        ((TextView) findViewById(R.id.tv_weight)).setText("Weight(Kg) : " + requestHistoryBean.getWeight());
        ((TextView) findViewById(R.id.tv_payment_status)).setText("Payment Status : " + requestHistoryBean.getPayment_status());

        // Exit only finishes this screen, which returns to whichever screen started it.
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
