/*
 * A cloud call made with an empty login account gets no address from ServiceUrls, so HttpClient2
 * sends nothing and fails through the callback's onNetworkError with the message 接口地址为空. That
 * failure is not delivered during the get call itself but only once the main looper runs. The base
 * class's onNetworkError shows the network-failure toast that the last check reads.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.JsonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A cloud call made while nobody is logged in: ServiceUrls gives no address, and HttpClient2
 * reports that through the callback as a network failure instead of sending anything.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClient2Test {

    @Test
    public void aMissingAddressFailsThroughTheCallback() {
        // An empty account means no account is logged in, which is what leaves ServiceUrls without
        // an address.
        KitchenSettings.setLoginAccount("");
        // A one-slot array lets the anonymous callback record its outcome, since a local variable
        // captured by it must stay effectively final.
        final String[] outcome = new String[1];
        HttpClient2.get(ServiceUrls.getZdwlUrl("/zdwlapi/gaoding/isNeedCallNumber"), null,
                new ApiCallback(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(JsonData jsonData) {
                        outcome[0] = "success";
                    }

                    @Override
                    public void onNetworkError(String res, Throwable e) {
                        // The super call is kept so that the base class shows the toast checked at
                        // the end.
                        super.onNetworkError(res, e);
                        outcome[0] = e.getMessage();
                    }
                });
        // Still null right after get returns, which shows the failure is posted to the main looper
        // and not run inline.
        assertNull(outcome[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("接口地址为空", outcome[0]);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
