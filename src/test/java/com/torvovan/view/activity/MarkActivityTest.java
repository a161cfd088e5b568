package com.torvovan.view.activity;

import static com.torvovan.view.activity.TvActivityTest.list;
import static com.torvovan.view.activity.TvActivityTest.numbers;
import static com.torvovan.view.activity.TvActivityTest.send;
import static com.torvovan.view.activity.TvActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.TvOperate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The other calling screen: it merges the lists of several tills, each under its serial number.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    @BeforeClass
    public static void noCloud() {
        // Set before any activity in this class is built.
        System.setProperty("cloud.host", "http://127.0.0.1:1");
    }

    @AfterClass
    public static void clearCloud() {
        System.clearProperty("cloud.host");
    }

    @Test
    public void mergesTheTillsAndDropsACalledNumber() {
        KitchenSettings.setNotificationForTvIndex(0);
        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class).setup().get();
        // till1 sends one waiting number (A1) and two preparing numbers (B1, B2), so the preparing
        // list reaches 2.
        send(new TvOperate("", "", list("A1"), list("B1", "B2"), true, false, 2324, "till1", 60));
        waitFor(() -> numbers(mark, R.id.prepare_lv).size() == 2);
        send(new TvOperate("", "", list("C1", "C2", "C3"), list("D1", "D2", "D3", "D4"), true, false, 2324, "till2", 60));
        // till2 adds four preparing numbers, so 2 + 4 = 6 preparing; for waiting, 1 + 3 = 4.
        waitFor(() -> numbers(mark, R.id.prepare_lv).size() == 6);
        assertEquals(4, numbers(mark, R.id.wait_get_lv).size());
        // more than 5 ready numbers or 3 waiting ones switch to the grids
        assertEquals(View.VISIBLE, mark.findViewById(R.id.prepare_gv).getVisibility());
        assertEquals(View.VISIBLE, mark.findViewById(R.id.wait_get_gv).getVisibility());

        // a call, sent as a KDS sends it (no preparing list), leaves the preparing list for good
        send(new TvOperate("B2", "", list("A1", "B2"), null, true, false, 1241, "till1", 60));
        waitFor(() -> !numbers(mark, R.id.prepare_lv).contains("B2"));
        // till2's list comes again without D4; the wait for D4 to go shows that the new list
        // replaces till2's old one.
        send(new TvOperate("", "", list("C1", "C2", "C3"), list("D1", "D2", "D3"), true, false, 2324, "till2", 60));
        waitFor(() -> !numbers(mark, R.id.prepare_lv).contains("D4"));
        assertFalse(numbers(mark, R.id.prepare_lv).contains("B2"));
        // B1 from till1 plus D1 to D3 from till2 make 4, which is no more than 5, so the plain
        // list view shows again.
        assertEquals(4, numbers(mark, R.id.prepare_lv).size());
        assertEquals(View.VISIBLE, mark.findViewById(R.id.prepare_lv).getVisibility());
    }
}
