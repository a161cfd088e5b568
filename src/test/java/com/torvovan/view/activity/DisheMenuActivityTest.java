package com.torvovan.view.activity;

import static com.torvovan.view.CloudScreens.click;
import static com.torvovan.view.CloudScreens.host;
import static com.torvovan.view.CloudScreens.login;
import static com.torvovan.view.CloudScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.view.CloudScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The 电子菜牌 run type: the account's enabled boards from the cloud stand-in, the D-pad row the
 * download button opens, a picture board shown through universal-image-loader (the stand-in's
 * pictures differ in size: red 320 px wide, green 160 px), an mp4 board played as video, and the
 * carousel of pictures at the typed interval.
 */
@RunWith(RobolectricTestRunner.class)
public class DisheMenuActivityTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        CloudScreens.start();
    }

    @AfterClass
    public static void stopCloud() {
        CloudScreens.stop();
    }

    @Test
    public void theDownloadButtonListsTheEnabledBoardsAndAChosenPictureShowsAgainAtTheNextStart() {
        // This run logs in with demo; the second start further down does not log in, and it still
        // finds the boards.
        DisheMenuActivity menu = Robolectric.buildActivity(DisheMenuActivity.class).setup().get();
        login(menu, "demo", "123456");
        openRow(menu);
        // the disabled board is left out; the carousel entry comes last; ids chain 54637 + i
        assertEquals("红色菜牌", title(menu, 54637));
        assertEquals("视频菜牌", title(menu, 54638));
        assertEquals("轮播", title(menu, 54639));
        assertEquals(3, menu.dishMenuLl.getChildCount());
        // Each entry's right-focus id points to the next entry, so the D-pad moves along the row.
        assertEquals(54638, menu.findViewById(54637).getNextFocusRightId());

        click(menu.findViewById(54637));
        assertEquals(View.GONE, menu.shadeLl.getVisibility());
        // The picture loads asynchronously, and its width shows which board is up: red is 320 px
        // wide, green 160 px.
        waitFor(() -> shownWidth(menu) == 320);
        // Only the path is saved; the video test shows host() being put in front of it.
        assertEquals("media/board-red.png", KitchenSettings.getDishMenuImageUrl());

        // the next start loads the boards by itself and shows the saved one, without the row
        DisheMenuActivity next = Robolectric.buildActivity(DisheMenuActivity.class).setup().get();
        waitFor(() -> shownWidth(next) == 320);
        // Zero children means the row was never built on this start.
        assertEquals(0, next.dishMenuLl.getChildCount());
    }

    @Test
    public void theMp4BoardPlaysAsVideoAndRulesOutTheCarousel() {
        DisheMenuActivity menu = Robolectric.buildActivity(DisheMenuActivity.class).setup().get();
        login(menu, "demo", "123456");
        openRow(menu);
        click(menu.findViewById(54638));
        assertEquals(View.VISIBLE, menu.dishMenuVv.getVisibility());
        assertEquals(View.GONE, menu.dishMenuIv.getVisibility());
        assertEquals(host() + "/media/board-video.mp4", shadowOf(menu.dishMenuVv).getVideoURIString());

        // Choosing a board hides the shade, so the row has to be opened again.
        openRow(menu);
        click(menu.findViewById(54639));
        assertEquals("全图片格式的电子菜牌才能设置轮播", ShadowToast.getTextOfLatestToast());
        // Null means the interval dialog never opened.
        assertNull(menu.findViewById(R.id.by_time_et));
    }

    @Test
    public void theCarouselShowsThePicturesInTurnAtTheTypedInterval() {
        DisheMenuActivity menu = Robolectric.buildActivity(DisheMenuActivity.class).setup().get();
        // The demo account's boards include the mp4, which rules out the carousel, so this test
        // uses shop2.
        login(menu, "shop2", "abc123");
        openRow(menu);
        click(menu.findViewById(54639));
        EditText interval = menu.findViewById(R.id.by_time_et);
        click(menu.findViewById(R.id.ok_tv));
        assertEquals("请输入轮播间隔（秒）", ShadowToast.getTextOfLatestToast());
        // "0" gets past the empty check and is stopped by the zero check.
        interval.setText("0");
        click(menu.findViewById(R.id.ok_tv));
        assertEquals("轮播间隔不能为0", ShadowToast.getTextOfLatestToast());

        interval.setText("3");
        click(menu.findViewById(R.id.ok_tv));
        assertEquals(View.GONE, menu.shadeLl.getVisibility());
        assertEquals(3, KitchenSettings.getDishMenuByTime());
        // the first turn shows the second picture, the next one 3 s later the first
        waitFor(() -> shownWidth(menu) == 160);
        // Moves the main looper's clock on by the typed 3 s, so the carousel's next turn runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shownWidth(menu) == 320);
    }

    /**
     * The shade may not be visible right after the click, so this waits for it before the row is
     * used.
     */
    private static void openRow(DisheMenuActivity menu) {
        click(menu.downloadDishMenuBtn);
        waitFor(() -> menu.shadeLl.getVisibility() == View.VISIBLE);
    }

    private static String title(DisheMenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id).findViewById(R.id.dish_menu_tv)).getText().toString();
    }

    /**
     * Returns 0 until a bitmap is loaded, which keeps waitFor polling.
     */
    private static int shownWidth(DisheMenuActivity menu) {
        return menu.dishMenuIv.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) menu.dishMenuIv.getDrawable()).getBitmap().getWidth() : 0;
    }
}
