/*
 * Lists the boarding site names passed in the sites_arr extra and returns the tapped position to
 * the calling screen. The back control closes the screen with no result.
 */
package com.android.passengertrainclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.passengertrainclient.adapter.PassengerSelectSiteListAdapter;
import com.sylanix.leshan.buyticket.R;

public class PassengerGoSiteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout    toLeft;

    private ListView        sitesList;

    private String[]        sitesArr;

    /**
     * Result code sent with the chosen position; the caller must check for this value to tell a
     * selection apart from a plain close.
     */
    private final static int FLAG = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.passenger_gosite);

        findViewId();
        setData();
        setListener();
    }

    private void findViewId() {
        toLeft = (LinearLayout) findViewById(R.id.go_site_toLeft);
        sitesList = (ListView) findViewById(R.id.go_site_list);
    }

    private void setData() {
        Intent intent = getIntent();
        // The array is handed to the list adapter as received.
        sitesArr = intent.getStringArrayExtra("sites_arr");

        PassengerSelectSiteListAdapter adapter = new PassengerSelectSiteListAdapter(this, sitesArr);
        sitesList.setAdapter(adapter);
    }

    private void setListener() {
        toLeft.setOnClickListener(this);
        sitesList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_site_toLeft:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        intent.putExtra("siteIndex", position);
        setResult(FLAG, intent);
        finish();
    }

}
