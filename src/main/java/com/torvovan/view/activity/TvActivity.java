/*
 * Drives a full-screen board that shows numbers waiting to be picked up, numbers being prepared, a
 * looping ad video and a call popup. setupViews installs the shared AppState.uiHandler and starts
 * the data and file servers, and setupListeners later posts to that handler, so it relies on
 * setupViews having run first. Message 1013 carries a TvOperate that applyOperate turns into new
 * list contents, adapters, layout choice and scroll speed, then saves for the next launch. Message
 * 1015 re-posts itself to scroll the lists on a timer, and 1014 reloads the ad video. A
 * remote-driven menu, an IP confirmation popup and a double-back exit complete the screen.
 */
package com.torvovan.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import ui.handler.SafeHandler;
import app.socket.ServerManager;
import app.socket.TvCaller;
import app.util.DeviceInfo2;
import app.util.FileUtil;
import app.util.ListUtil;
import base.kit.widget.ListAdapter;
import app.common.ToastUtil;
import base.kit.widget.ViewHolder;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.StoragePaths;
import com.torvovan.mo.TvOperate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TvActivity extends BaseActivity {
    // 呼叫弹窗
    private RelativeLayout callPopLayout;
    // 等待取餐
    private LinearLayout waitGetNumberLayout;
    /**
     * Found with findViewById in prepareData, not through ButterKnife.
     */
    private ListView waitListView;
    @Bind(R.id.wait_get_number_gv)
    GridView waitGetNumberGv;
    // 呼叫号码
    private TextView callNumberTv;
    // 呼叫内容
    private TextView callMsgTv;
    // IP地址
    private TextView ipAddressTv;
    // 播放广告
    private VideoView adVideo;
    // 更多按钮
    private TextView moreTv;
    @Bind(R.id.prepare_lv)
    ListView prepareLv;
    @Bind(R.id.prepare_gv)
    GridView prepareGv;
    @Bind(R.id.prepare_ll)
    LinearLayout prepareLl;
    @Bind(R.id.extend_main_rl)
    RelativeLayout extendMainRl;
    // 广告地址
    private static final String adPath = StoragePaths.adDir + "ad.mp4";

    // 上次按回退键的时间
    private long lastBackPressTime = 0;

    /**
     * Static, so the numbers outlive a recreated activity. The adapters wrap these lists directly,
     * so applyOperate edits them in place before it builds new adapters.
     */
    private static List<String> waitNumbers = new ArrayList<>();
    private static List<String> prepareNumbers = new ArrayList<>();

    private ServerManager statusHelper;

    private ListAdapter<String> waitAdapter;
    private ListAdapter<String> prepareAdapter;

    // 号码显示大小
    private Integer numberTextSize;

    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_extend_main);
        ButterKnife.bind(activity);
        ipAddressTv = (TextView) findViewById(R.id.ip_address_tv);
        callPopLayout = (RelativeLayout) findViewById(R.id.call_pop_rl);
        callNumberTv = (TextView) findViewById(R.id.call_number_tv);
        callMsgTv = (TextView) findViewById(R.id.call_msg_tv);
        adVideo = (VideoView) findViewById(R.id.ad_play_vv);
        waitGetNumberLayout = (LinearLayout) findViewById(R.id.wait_get_number_ll);
        waitListView = (ListView) findViewById(R.id.wait_get_number_lv);
        moreTv = (TextView) findViewById(R.id.more_tv);
    }

    /**
     * Hides the menu panel after hideDelayMs. The more_tv guard in onClick keeps only one running
     * at a time.
     */
    CountDownTimer countDownTimer;

    @Bind(R.id.shade_ll)
    LinearLayout shadeLl;
    @Bind(R.id.operate_ll)
    LinearLayout operateLl;
    @Bind(R.id.change_model_tv)
    TextView changeModelTv;
    @Bind(R.id.remove_ad_tv)
    TextView removeAdTv;

    @Bind(R.id.ip_pop_tv)
    TextView ipPopTv;
    @Bind(R.id.ok_btn)
    TextView okBtn;
    @Bind(R.id.ip_address_ll)
    LinearLayout ipAddressLl;
    @Bind(R.id.change_model_ll)
    LinearLayout changeModelLl;

    /**
     * The timer runs for hideDelayMs + 500 ms, so the first tick shows 15500 / 1000 = 15 seconds
     * rather than 14.
     */
    long hideDelayMs = 15 * 1000;


    /**
     * Next positions for scrollLists. Each one wraps to 0 once it reaches its view's item count.
     */
    int waitGetNumberScrollPos = 0;
    int waitListScrollPos = 0;
    int prepareGridScrollPos = 0;
    int prepareListScrollPos = 0;


    /**
     * Delay between scroll steps: applyOperate sets 2000 ms when video is shown and 1200 ms
     * otherwise.
     */
    int scrollIntervalMs = 2000;


    private boolean numberScroll = false;

    /**
     * Replaces the handler shared through AppState, so other code reaches this screen by sending
     * codes to AppState.uiHandler.
     */
    private void initHandler() {
        AppState.uiHandler = new SafeHandler(activity) {
            @Override
            public void handleCode(Message msg, int code) {
                switch (code) {
                    case 1014:
                        refreshAdVideo();
                        break;
                    case 1013:
                        // The sender must attach a TvOperate as msg.obj, otherwise this cast
                        // throws.
                        TvOperate to = (TvOperate) msg.obj;
                        applyOperate(to);
                        break;

                    case 1015:
                        // 定时滚动号码列表
                        if (numberScroll) {
                            scrollLists();
                        }

                        // Re-posted even when scrolling is off, so the loop started in
                        // setupListeners keeps ticking and resumes as soon as an operate turns
                        // numberScroll on.
                        AppState.uiHandler.sendEmptyMessageDelayed(1015, scrollIntervalMs);
                        break;
                }
            }
        };
    }

    /**
     * Moves all four number views on by one item, hidden ones included. Example: with 5 items and
     * position 4, ++ gives 5, which is at least 5, so it wraps to 0 and scrolls back to the top.
     * With 0 items the position is reset to 0 on every tick.
     */
    private void scrollLists() {
        if ((++waitGetNumberScrollPos) >= waitGetNumberGv.getCount()) {
            waitGetNumberScrollPos = 0;
        }

        waitGetNumberGv.smoothScrollToPosition(waitGetNumberScrollPos);
        if ((++waitListScrollPos) >= waitListView.getCount()) {
            waitListScrollPos = 0;
        }
        waitListView.smoothScrollToPosition(waitListScrollPos);

        if ((++prepareGridScrollPos) >= prepareGv.getCount()) {
            prepareGridScrollPos = 0;
        }
        prepareGv.smoothScrollToPosition(prepareGridScrollPos);

        if ((++prepareListScrollPos) >= prepareLv.getCount()) {
            prepareListScrollPos = 0;
        }
        prepareLv.smoothScrollToPosition(prepareListScrollPos);


    }

    @Override
    protected void setupViews() {
        initHandler();
        // TvCaller gets this activity as its context before the servers start and before any call
        // popup is shown.
        TvCaller.setContext(this);

        statusHelper = ServerManager.getInstance(activity);
        statusHelper.startDataServer();
        statusHelper.startFileServer();
    }

    // 刷新广告视频
    private void refreshAdVideo() {
        // Shows the video only when the file exists. After remove_ad_tv deletes the file, the same
        // call hides the view.
        if (FileUtil.fileExists(adPath)) {
            adVideo.setVideoURI(Uri.parse(adPath));
            adVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            // Restarts playback when it completes, in addition to the looping set in onPrepared.
            adVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            adVideo.setVisibility(View.VISIBLE);
        } else {
            adVideo.setVisibility(View.GONE);
        }
    }

    // 应用 TvOperate
    private void applyOperate(TvOperate operate) {

        // Worked cases: modeIndex 1 with version 0 or 1 keeps the koi layout; modeIndex 1 with
        // version 2 uses 8bot; modeIndex 1 with any other version, or any other modeIndex, uses
        // the plain layout.
        int layoutId = R.layout.adapter_tv_wait_get_number_koi;

        if (AppState.modeIndex == 1) {
            switch (KitchenSettings.getTangduVersion()) {
                case 0:
                case 1:
                    break;
                case 2:
                    layoutId = R.layout.adapter_tv_wait_get_number_8bot;
                    break;
                default:
                    layoutId = R.layout.adapter_tv_wait_get_number;
                    break;
            }

        } else {
            layoutId = R.layout.adapter_tv_wait_get_number;
        }

        // A null operate, such as when nothing was saved yet, only builds plain adapters without a
        // text size and shows the grids. Visibility of the wait layout and video, the scroll flag
        // and the saved operate are all left unchanged.
        if (operate == null) {
            waitAdapter = new ListAdapter<String>(activity, waitNumbers, layoutId) {
                @Override
                public void convert(ViewHolder holder, String obj) {
                    holder.setText(R.id.wait_get_number_tv, obj);
                }
            };

            prepareAdapter = new ListAdapter<String>(activity, prepareNumbers, R.layout.adapter_tv_prepare_number) {
                @Override
                public void convert(ViewHolder holder, String obj) {
                    holder.setText(R.id.prepare_number_tv, obj);
                }
            };

            waitListView.setVisibility(View.GONE);
            waitGetNumberGv.setVisibility(View.VISIBLE);

            prepareLv.setVisibility(View.GONE);
            prepareGv.setVisibility(View.VISIBLE);

            waitGetNumberGv.setAdapter(waitAdapter);
            prepareGv.setAdapter(prepareAdapter);

            return;
        }

        if (operate.isShowWaitGetNumber()) {
            waitGetNumberLayout.setVisibility(View.VISIBLE);
        } else {
            waitGetNumberLayout.setVisibility(View.GONE);
        }

        if (operate.isShowVideo()) {
            extendMainRl.setVisibility(View.VISIBLE);
        } else {
            extendMainRl.setVisibility(View.GONE);
        }


        // The wait list is always replaced wholesale, so an operate with no wait numbers empties
        // it.
        waitNumbers.clear();
        if (ListUtil.isNotEmpty(operate.getWaitGetNumber())) {
            waitNumbers.addAll(operate.getWaitGetNumber());
        }

        // Only type 2324 clears the prepare list first. Other types append to what is already
        // shown.
        if (operate.getOperateType() == 2324) {
            prepareNumbers.clear();
        }

        if (ListUtil.isNotEmpty(operate.getPrepareNumber())) {

            prepareNumbers.addAll(operate.getPrepareNumber());

            // 该操作类型下清空后重新填入号码，并显示呼叫
            if (operate.getOperateType() == 1241) {
                // For type 1241 the numbers appended just above are discarded, so the list ends up
                // holding exactly the operate's numbers.
                prepareNumbers.clear();
                prepareNumbers.addAll(operate.getPrepareNumber());
                TvCaller.showCallOnScreen(operate, callPopLayout, callNumberTv, callMsgTv, adVideo);
            }

        } else {
            // 没有号码时显示呼叫，并从数据源移除该号码
            if (operate.getOperateType() == 1241) {
                TvCaller.showCallOnScreen(operate, callPopLayout, callNumberTv, callMsgTv, adVideo);
                // Removes prepare entries equal to the operate's number name, which therefore must
                // be non-null whenever the list has entries.
                for (int i = 0; i < prepareNumbers.size(); i++) {
                    if (operate.getNumberName().equals(prepareNumbers.get(i))) {
                        prepareNumbers.remove(i);
                    }
                }
            }
        }

        // 处理号码显示大小
        numberTextSize = (operate.getNumberTextSize() == null) ? 85 : operate.getNumberTextSize();
        // New adapters are built on every operate so that a changed layoutId or numberTextSize
        // reaches every row.
        waitAdapter = new ListAdapter<String>(activity, waitNumbers, layoutId) {
            @Override
            public void convert(ViewHolder holder, String obj) {
                holder.setTextWithSize(R.id.wait_get_number_tv, obj, numberTextSize);
            }
        };
        prepareAdapter = new ListAdapter<String>(activity, prepareNumbers, R.layout.adapter_tv_prepare_number) {
            @Override
            public void convert(ViewHolder holder, String obj) {
                holder.setTextWithSize(R.id.prepare_number_tv, obj, numberTextSize);
            }
        };

        // 显示视频时用 ListView，否则用 GridView
        if (operate.isShowVideo()) {
            waitListView.setVisibility(View.VISIBLE);
            waitGetNumberGv.setVisibility(View.GONE);

            prepareLv.setVisibility(View.VISIBLE);
            prepareGv.setVisibility(View.GONE);

            waitListView.setAdapter(waitAdapter);
            prepareLv.setAdapter(prepareAdapter);

            scrollIntervalMs = 2000;

            // In mode 1 the wait numbers go back to the grid even while video is shown; the
            // prepare numbers stay in the list.
            if (AppState.modeIndex == 1) {
                waitListView.setVisibility(View.GONE);
                waitGetNumberGv.setVisibility(View.VISIBLE);
                waitGetNumberGv.setAdapter(waitAdapter);
            }
        } else {
            waitListView.setVisibility(View.GONE);
            waitGetNumberGv.setVisibility(View.VISIBLE);

            prepareLv.setVisibility(View.GONE);
            prepareGv.setVisibility(View.VISIBLE);

            waitGetNumberGv.setAdapter(waitAdapter);
            prepareGv.setAdapter(prepareAdapter);

            scrollIntervalMs = 1200;
        }


        // Read by the 1015 handler case, so scrolling follows the most recent operate.
        numberScroll = operate.isNumberScroll();


        // Saved so that setupListeners can redraw the same state on the next launch.
        KitchenSettings.setLastTvOperate(operate);
    }

    /**
     * 初始化Extend主视图
     */
    @Override
    protected void setupListeners() {
        // 尝试显示上次的叫号内容
        applyOperate(KitchenSettings.getLastTvOperate());
        // The IP popup stays over the shade until ok_btn is pressed, and that choice is saved.
        // Focus is requested because the screen is driven by remote or D-pad keys.
        if (KitchenSettings.isConfirmIpInTv()) {
            moreTv.requestFocus();
        } else {
            shadeLl.setVisibility(View.VISIBLE);
            ipAddressLl.setVisibility(View.VISIBLE);
            ipPopTv.setText(getString(R.string.ip_address_str) + DeviceInfo2.getLocalIp());
            okBtn.requestFocus();
        }

        // 该模式下不显示修改模式
        if (AppState.modeIndex == 1) {
            // Hides the mode-change entry in mode 1.
            changeModelLl.setVisibility(View.GONE);
        }


        // The zoom animation and pressed background show which menu item has remote focus; losing
        // focus restores the normal background.
        changeModelTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {

                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in);
                if (hasfocus) {
                    changeModelTv.setBackgroundResource(R.drawable.dish_menu_select_item_press_bg);
                    changeModelTv.startAnimation(animation);
                } else {
                    changeModelTv.setBackgroundResource(R.drawable.dish_menu_select_item_bg);
                }
            }
        });

        removeAdTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {

                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_zoom_in);
                if (hasfocus) {
                    removeAdTv.setBackgroundResource(R.drawable.dish_menu_select_item_press_bg);
                    removeAdTv.startAnimation(animation);
                } else {
                    removeAdTv.setBackgroundResource(R.drawable.dish_menu_select_item_bg);
                }
            }
        });


        // Starts the ad, then the first scroll tick after 100 ms; that tick keeps re-posting
        // itself from the handler.
        refreshAdVideo();
        AppState.uiHandler.sendEmptyMessageDelayed(1015, 100);
    }

    @OnClick({R.id.more_tv, R.id.ok_btn, R.id.change_model_tv, R.id.remove_ad_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_tv:
                // Returning early when the panel is already open avoids starting a second
                // countdown timer.
                if (operateLl.getVisibility() == View.VISIBLE) {
                    return;
                }
                shadeLl.setVisibility(View.VISIBLE);
                operateLl.setVisibility(View.VISIBLE);

                operateLl.setFocusable(true);
                operateLl.setFocusableInTouchMode(true);
                operateLl.requestFocus();

                // onTick rewrites the IP text with the seconds left, and onFinish hides the panel
                // and returns focus to more_tv.
                countDownTimer = new CountDownTimer(hideDelayMs + 500, 1000) {
                    @Override
                    public void onTick(long l) {
                        ipAddressTv.setText(getString(R.string.ip_address_str) + DeviceInfo2.getLocalIp() + "\n返回（" + (l / 1000) + " S）");
                    }

                    @Override
                    public void onFinish() {
                        operateLl.setVisibility(View.GONE);
                        shadeLl.setVisibility(View.GONE);
                        moreTv.requestFocus();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                }.start();

                break;
            case R.id.ok_btn:
                shadeLl.setVisibility(View.GONE);
                ipAddressLl.setVisibility(View.GONE);
                // Saving the confirmation keeps the popup from showing on later launches.
                KitchenSettings.setConfirmIpInTv(true);
                moreTv.requestFocus();
                break;
            case R.id.change_model_tv:
                // Clears the stored run type and finishes this screen before opening
                // WelcomeActivity.
                KitchenSettings.setRunType("");
                finish();
                startActivity(new Intent(activity, WelcomeActivity.class));
                break;
            case R.id.remove_ad_tv:
                if (FileUtil.fileExists(adPath)) {
                    FileUtil.deleteRecursively(new File(adPath));
                }
                refreshAdVideo();
                ToastUtil.show(activity, getString(R.string.ad_removed));
                // If the menu panel is open, this closes it and cancels its timer. Otherwise it
                // counts as a first back press and shows the exit hint.
                onBackPressed();
                break;

        }
    }

    /**
     * An open menu panel is closed first. Otherwise two presses within 2000 ms exit the app: a
     * press at 10000 ms shows the hint, one at 11500 ms (gap 1500) exits, and one at 12500 ms (gap
     * 2500) only shows the hint again. Since lastBackPressTime starts at 0, the first press always
     * shows the hint.
     */
    @Override
    public void onBackPressed() {
        if (operateLl.getVisibility() == View.VISIBLE) {
            operateLl.setVisibility(View.GONE);
            shadeLl.setVisibility(View.GONE);
            moreTv.requestFocus();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            return;
        }

        long currentBackPressedTime = System.currentTimeMillis();
        if (currentBackPressedTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentBackPressedTime;
            ToastUtil.show(activity, getString(R.string.click_again_to_exit));
        } else {
            ManagerApp.exitApp();
            super.onBackPressed();
        }
    }


    /**
     * Cancels a pending countdown so its callbacks stop updating views once the screen is
     * released.
     */
    @Override
    protected void onRelease() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
