/*
 * Demo screen with three buttons bound by ButterKnife. Only suofa_btn does anything: it sends a
 * command request with fixed parameters through HttpClient2 and logs the response or the error.
 */
package com.torvovan.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.log.Logger2;
import app.net.HttpClient2;
import app.net.ServiceUrls;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.torvovan.R;

import org.apache.http.Header;

public class DemoActivity extends Activity {

    /**
     * Package-private so that DemoActivity$$ViewBinder, in the same package, can assign these
     * fields.
     */
    @Bind(R.id.open_door)
    Button openDoor;
    @Bind(R.id.get_token)
    Button getToken;
    @Bind(R.id.activity_demo)
    LinearLayout activityDemo;

    @Bind(R.id.suofa_btn)
    Button suofaBtn;

    @OnClick({R.id.get_token, R.id.open_door,R.id.suofa_btn})
    public void onClick(View view) {
        // Clicks on open_door and get_token also arrive here, but they match no branch and do
        // nothing.
        if (view.getId() == R.id.suofa_btn){
            RequestParams params = new RequestParams();
            params.put("apikey","YOUR_API_KEY");
            params.put("deviceid","210424");
            params.put("command","01");
            params.put("lockid","03");
            // The reply is handled asynchronously, and both outcomes are only logged, so the
            // screen shows no result.
            HttpClient2.request(ServiceUrls.cloudHost("http://api.parklinesms.com/service.php"), params, new TextHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Logger2.d("open:"+responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Logger2.d("failure:");
                    Logger2.d(throwable);
                }
            });
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        // Must come after setContentView, because binding looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);

    }

}
