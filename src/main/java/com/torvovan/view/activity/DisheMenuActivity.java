/*
 * Shows a digital menu board on a key-driven screen, either as one saved image or video or as a
 * timed carousel of images. Boards are fetched from the server and only enabled ones are kept.
 * refreshMenuView first restores the saved display mode, then, once the download button has been
 * pressed, builds a left-right focus chain of choices ending in a carousel entry. Picking a file
 * shows it and saves its URL; picking the carousel asks for an interval in seconds and starts a
 * handler-posted runnable that cycles the images in menuBoards.
 */
package com.torvovan.view.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.log.Logger2;
import app.common.ToastUtil;
import app.net.ApiCallback;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.util.FileUtil;
import app.util.GsonHolder;
import app.util.ImageLoaderUtil;
import app.util.ListUtil;

import butterknife.Bind;

import com.torvovan.R;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.DigitalMenuBoard;
import com.torvovan.mo.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DisheMenuActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.dish_menu_vv)
    VideoView dishMenuVv;
    @Bind(R.id.dish_menu_iv)
    ImageView dishMenuIv;
    @Bind(R.id.download_dish_menu_btn)
    Button downloadDishMenuBtn;
    @Bind(R.id.shade_ll)
    LinearLayout shadeLl;
    @Bind(R.id.dish_menu_ll)
    LinearLayout dishMenuLl;

    /**
     * Holds the enabled boards from the last fetch plus one carousel entry, which refreshMenuView
     * appends as the last element; the runnable relies on that entry being last.
     */
    private List<DigitalMenuBoard> menuBoards = new ArrayList<>();
    /**
     * Time of the Back press that showed the exit hint; a second press within 2000 ms of it exits.
     */
    private long lastBackPressTime = 0;
    /**
     * Stays false for the automatic load at startup, so only the saved display is restored; the
     * download button sets it so the fetched boards are also listed for choice.
     */
    private boolean downloadTriggered = false;

    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_dish_menu);
    }

    @Override
    protected void onRelease() {
        // Removes the pending carousel step so the runnable stops re-posting itself after release.
        handler.removeCallbacks(runnable);
    }


    @Override
    protected void setupViews() {

    }


    @Override
    protected void setupListeners() {
        downloadDishMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before loading so that refreshMenuView shows the choice list when the
                // response arrives.
                downloadTriggered = true;
                loadDigitalMenus();
            }
        });

        // The automatic load runs only when a login account is saved.
        String loginAccount = KitchenSettings.getLoginAccount();
        if (!TextUtils.isEmpty(loginAccount)) {
            loadDigitalMenus();
        }

        focusDownloadButton();
    }

    @Override
    public void onBackPressed() {
        // A non-empty dishMenuLl means the choice list or the interval panel is open, so Back
        // closes it and returns focus to the download button instead of counting toward exit.
        if (dishMenuLl.getChildCount() > 0) {
            dishMenuLl.removeAllViews();
            shadeLl.setVisibility(View.GONE);
            focusDownloadButton();
        } else {
            long current = System.currentTimeMillis();
            // Example: presses at 10000 and 11500 ms differ by 1500, so the second press exits; a
            // second press at 12500 only shows the hint again and restarts the window.
            if (current - lastBackPressTime > 2000L) {
                ToastUtil.show(activity, getString(R.string.click_again_to_exit));
                lastBackPressTime = current;
            } else {
                ManagerApp.saveAndExit();
                super.onBackPressed();
            }
        }
    }

    private void loadDigitalMenus() {
        HttpClient2.request(ServiceUrls.getApi2Url("pos/v1/user/queryAllDigitalMenuBoard"), null, new ApiCallback(activity) {
            @Override
            public void onSuccess(final JsonData resultJsonData) throws JSONException {
                // Parses the response's data string as a list of boards; menuBoards is cleared
                // before it is refilled, so repeated loads do not pile up boards or carousel
                // entries.
                List<DigitalMenuBoard> menuBoardList = GsonHolder.getGson().fromJson(resultJsonData.getJsonDataStr(), new TypeToken<List<DigitalMenuBoard>>() {
                }.getType());
                menuBoards.clear();
                for (DigitalMenuBoard menuBoard : menuBoardList) {
                    // Keeps only boards whose enabled value equals 1.
                    if (menuBoard.getEnabled() == 1) {
                        menuBoards.add(menuBoard);
                    }
                }

                refreshMenuView();
            }

        });
    }

    private void focusDownloadButton() {
        // Focus is enabled in touch mode as well, so requestFocus can land on the button.
        downloadDishMenuBtn.setFocusableInTouchMode(true);
        downloadDishMenuBtn.setFocusable(true);
        downloadDishMenuBtn.requestFocus();
    }

    private void refreshMenuView() {
        // With no enabled boards only a hint is shown; nothing is appended and no display is
        // restored.
        if (!ListUtil.isNotEmpty(menuBoards)) {
            ToastUtil.show(activity, getString(R.string.no_upload_electronic_menu));
            return;
        }

        // The carousel entry has no file URL; the click handler below recognizes it by its title,
        // not by this id.
        menuBoards.add(new DigitalMenuBoard(80808080L, getString(R.string.carousel_str)));
        dishMenuLl.removeAllViews();
        // Restores the saved mode: carousel mode restarts the runnable after 100 ms, otherwise the
        // saved image or video URL, if there is one, is shown.
        if (KitchenSettings.isByTime()) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 100);
            KitchenSettings.setByTime(true);
        } else {

            String image = KitchenSettings.getDishMenuImageUrl();
            if (!TextUtils.isEmpty(image)) {
                showDishMenu(image);
            }
        }
        // The choice list is built only after the download button was pressed.
        if (ListUtil.isNotEmpty(menuBoards) && downloadTriggered) {
            for (int i = 0; i < menuBoards.size(); i++) {
                final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_dish_menu, null);
                final TextView titleTv = (TextView) linearLayout.findViewById(R.id.dish_menu_tv);
                final TextView loadUrlTv = (TextView) linearLayout.findViewById(R.id.dish_menu_load_url_tv);
                titleTv.setText(menuBoards.get(i).getTitle());
                loadUrlTv.setText(menuBoards.get(i).getFileUrl());

                linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // On gaining focus the title gets the pressed background and a zoom
                        // animation; on losing focus it goes back to the normal background.
                        Animation in = AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in);
                        if (b) {
                            titleTv.setBackgroundResource(R.drawable.dish_menu_select_item_press_bg);
                            titleTv.startAnimation(in);

                        } else {
                            titleTv.setBackgroundResource(R.drawable.dish_menu_select_item_bg);

                        }
                    }
                });

                //设值按钮ID 从54637开始随着循环i累加
                int id = 54637 + i;
                // Ids run 54637, 54638 and so on, so left and right keys move between neighbours
                // by id arithmetic; the first item takes focus and links right to 54638, the
                // second item's id.
                linearLayout.setId(id);

                linearLayout.setFocusable(true);
                if (i == 0) {
                    linearLayout.requestFocus();

                    linearLayout.setNextFocusRightId(54638);


                } else {
                    linearLayout.setNextFocusLeftId(id - 1);
                    linearLayout.setNextFocusRightId(id + 1);
                }

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String loadUrl = loadUrlTv.getText().toString();
                        // The carousel entry is detected by its title text, and a carousel needs
                        // every board to be an image: any board whose URL ends in mp4 stops it
                        // with a hint.
                        if (titleTv.getText().toString().equals(getString(R.string.carousel_str))) {

                            for (DigitalMenuBoard menuBoard : menuBoards) {
                                if (menuBoard.getFileUrl() != null && FileUtil.getFileExtension(menuBoard.getFileUrl()).equals("mp4")) {
                                    ToastUtil.show(activity, "全图片格式的电子菜牌才能设置轮播");
                                    return;
                                }
                            }
                            // The interval panel replaces the choice list inside dishMenuLl, and
                            // the up and down keys move between the input and the OK button.
                            final LinearLayout byTimeLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_dish_menu_by_time, null);
                            final EditText byTimeEt = (EditText) byTimeLayout.findViewById(R.id.by_time_et);
                            final TextView okTv = (TextView) byTimeLayout.findViewById(R.id.ok_tv);
                            dishMenuLl.removeAllViews();
                            dishMenuLl.addView(byTimeLayout);
                            byTimeEt.setFocusable(true);
                            okTv.setFocusable(true);
                            byTimeEt.requestFocus();
                            byTimeEt.setNextFocusUpId(R.id.ok_tv);
                            byTimeEt.setNextFocusDownId(R.id.ok_tv);
                            okTv.setNextFocusUpId(R.id.by_time_et);

                            // A saved nonzero interval is filled in ahead of time.
                            if (KitchenSettings.getDishMenuByTime() != 0) {
                                byTimeEt.setText("" + KitchenSettings.getDishMenuByTime());
                            }


                            okTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean b) {
                                    Animation in = AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in);
                                    if (b) {
                                        okTv.setBackgroundResource(R.drawable.dish_menu_select_item_press_bg);
                                        okTv.startAnimation(in);

                                    } else {
                                        okTv.setBackgroundResource(R.drawable.dish_menu_select_item_bg);

                                    }
                                }
                            });

                            okTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Empty input gets its own hint, and parseByTime maps
                                    // non-numeric text to 0, so both "0" and "abc" get the error
                                    // hint.
                                    String byTime = byTimeEt.getText().toString().trim();
                                    if (TextUtils.isEmpty(byTime)) {
                                        ToastUtil.show(activity, getString(R.string.input_by_time_str));

                                    } else if (parseByTime(byTime) == 0) {
                                        ToastUtil.show(activity, getString(R.string.input_by_time_error_str));
                                    } else {
                                        // For a valid interval the value is saved, the panel and
                                        // shade are closed, the carousel restarts at once, and
                                        // carousel mode is stored so refreshMenuView restores it
                                        // next time.
                                        KitchenSettings.setDishMenuByTime(byTime);
                                        dishMenuLl.removeAllViews();
                                        shadeLl.setVisibility(View.GONE);
                                        handler.removeCallbacks(runnable);
                                        handler.postDelayed(runnable, 0);
                                        KitchenSettings.setByTime(true);
                                    }

                                }
                            });


                        } else {
                            // Choosing a file shows it, saves its URL for the next start, closes
                            // the list, stops any carousel and leaves carousel mode.
                            showDishMenu(loadUrl);
                            KitchenSettings.setDishMenuImageUrl(loadUrl);
                            dishMenuLl.removeAllViews();
                            shadeLl.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                            KitchenSettings.setByTime(false);
                            focusDownloadButton();
                        }
                    }
                });
                dishMenuLl.addView(linearLayout);
            }

            shadeLl.setVisibility(View.VISIBLE);
            return;
        }

        if (!ListUtil.isNotEmpty(menuBoards)) {
            ToastUtil.show(activity, getString(R.string.no_upload_electronic_menu));
        }


    }

    private Handler handler = new Handler();

    /**
     * Returns 0 for text that is not an integer, which the OK handler treats as invalid.
     */
    private static int parseByTime(String byTime) {
        try {
            return Integer.parseInt(byTime);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Index of the board the carousel last showed; it is kept between runs.
     */
    int currentIndex = 0;
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            if (ListUtil.isNotEmpty(menuBoards)) {

                // size() - 2 is the last real board because the carousel entry is last. Example:
                // three boards plus the entry give size 4, so starting from 0 the indexes go 1, 2,
                // 0, 1 and so on.
                if (currentIndex >= menuBoards.size() - 2) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }

                ImageLoader.getInstance().displayImage(ServiceUrls.getImageUrl(menuBoards.get(currentIndex).getFileUrl()).getCompleteUrl(), dishMenuIv, ImageLoaderUtil.getDisplayOptions(activity));
                // Re-posts itself after the saved interval in seconds times 1000 ms, so the
                // carousel goes on until its callbacks are removed.
                handler.postDelayed(runnable, KitchenSettings.getDishMenuByTime() * 1000);
            }
        }
    };

    private void showDishMenu(String imageUrl) {
        // Only an mp4 extension is played as video; any other extension is loaded as an image.
        String fileExtension = FileUtil.getFileExtension(imageUrl);
        if (fileExtension.equals("mp4")) {
            dishMenuVv.setVideoURI(Uri.parse(ServiceUrls.getImageUrl(imageUrl).getCompleteUrl()));
            // The video starts and loops once it is prepared, and it is started again on
            // completion.
            dishMenuVv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });


            dishMenuVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });


            // Only one of the video view and the image view is visible at a time.
            dishMenuVv.setVisibility(View.VISIBLE);
            dishMenuIv.setVisibility(View.GONE);


        } else {
            ImageLoader.getInstance().displayImage(ServiceUrls.getImageUrl(imageUrl).getCompleteUrl(), dishMenuIv, ImageLoaderUtil.getDisplayOptions(activity));
            dishMenuVv.setVisibility(View.GONE);
            dishMenuIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Logs the id for the first two menu item ids; other ids do nothing.
        switch (view.getId()) {
            case 54637: {
                Logger2.log(54637);
                return;
            }

            case 54638: {
                Logger2.log(54638);
            }
        }
    }
}
