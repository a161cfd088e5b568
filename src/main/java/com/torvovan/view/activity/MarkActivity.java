/*
 * Shows order numbers on a call screen, split into a preparing list and a waiting-for-pickup list,
 * fed by TvOperate messages. setupViews installs a UI-thread Handler in AppState.uiHandler, starts
 * the data server and gives one adapter per list to both a ListView and a GridView. Each message
 * with what 1013 replaces or removes the sender's numbers in a map keyed by serial number, the
 * flat adapter lists are rebuilt from those maps, and operate type 1241 also shows the call popup
 * and removes the called number. A second back press within two seconds saves and exits.
 */
package com.torvovan.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.kit.widget.ListAdapter;
import app.common.ToastUtil;
import base.kit.widget.ViewHolder;
import app.socket.ServerManager;
import app.socket.TvCaller;
import app.util.ListUtil;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.TvOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 叫号Activity
 */
public class MarkActivity extends BaseActivity {

    @Bind(R.id.prepare_lv)
    ListView prepareLv;
    @Bind(R.id.wait_get_lv)
    ListView waitGetLv;
    @Bind(R.id.call_number_tv)
    TextView callNumberTv;
    @Bind(R.id.call_msg_tv)
    TextView callMsgTv;
    @Bind(R.id.call_pop_rl)
    RelativeLayout callPopRl;
    @Bind(R.id.prepare_gv)
    GridView prepareGv;
    @Bind(R.id.wait_get_gv)
    GridView waitGetGv;

    private ServerManager helper;

    private ListAdapter<String> waitGetAdapter;//等待取餐列表
    private ListAdapter<String> prepareAdapter;//出餐列表
    /**
     * Maps the sender's serial number to its latest numbers; the flat lists below are rebuilt from
     * these maps after every message.
     */
    private Map<String, List<String>> waitGetMap = new HashMap<>();
    private Map<String, List<String>> prepareMap = new HashMap<>();
    /**
     * The adapters hold these same list objects, so they are only cleared and refilled, never
     * reassigned, or the views would stop updating.
     */
    private List<String> waitGetList = new ArrayList<>();
    private List<String> prepareList = new ArrayList<>();


    /** 用来记录返回键第一次按下的时间 */
    private long lastBackPressTime = 0L;

    /**
     * 注册消息处理器，接收TvOperate消息并刷新列表
     */
    private void registerHandler() {
        // new Handler() without a Looper binds to the current thread's Looper, here the UI thread
        // running setupViews, so handleMessage can touch views directly. Only what 1013 is
        // handled; other messages are ignored.
        AppState.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1013:
                        TvOperate operate = (TvOperate) msg.obj;
                        boolean isContain = false;
                        //将waitGetNumber放进waitGetMap集合中
                        if (ListUtil.isNotEmpty(operate.getWaitGetNumber())) {
                            // A non-empty list replaces that serial number's entry, or adds one;
                            // e.g. serial A sending [12, 15] after [12] leaves only [12, 15] for
                            // A.
                            for (Map.Entry<String, List<String>> entry : waitGetMap.entrySet()) {
                                //说明集合中有这个pos机的waitget号码
                                if (entry.getKey().equals(operate.getSerialNumber())) {
                                    entry.setValue(operate.getWaitGetNumber());
                                    isContain = true;
                                }
                            }
                            if (!isContain) {
                                waitGetMap.put(operate.getSerialNumber(), operate.getWaitGetNumber());
                            }
                        } else {
                            // Otherwise the sender's entry is removed; the break is needed because
                            // continuing the entrySet loop after a remove would fail the HashMap
                            // iteration.
                            for (Map.Entry<String, List<String>> entry : waitGetMap.entrySet()) {
                                if (entry.getKey().equals(operate.getSerialNumber())) {
                                    waitGetMap.remove(entry.getKey());
                                    break;
                                }
                            }
                        }
                        // The flat list follows HashMap iteration order, so numbers stay grouped
                        // by sender, but the groups come in no fixed order.
                        waitGetList.clear();
                        for (Map.Entry<String, List<String>> entry : waitGetMap.entrySet()) {
                            waitGetList.addAll(entry.getValue());
                        }
                        waitGetAdapter.notifyDataSetChanged();
                        // Reset because the flag is reused for the prepare map below.
                        isContain = false;
                        //将prepareNumber放进prepareMap集合中
                        if (ListUtil.isNotEmpty(operate.getPrepareNumber())) {
                            for (Map.Entry<String, List<String>> entry : prepareMap.entrySet()) {
                                //说明集合中有这个pos机的prepare号码
                                if (entry.getKey().equals(operate.getSerialNumber())) {
                                    entry.setValue(operate.getPrepareNumber());
                                    isContain = true;
                                }
                            }
                            if (!isContain) {
                                prepareMap.put(operate.getSerialNumber(), operate.getPrepareNumber());
                            }
                        } else if(operate.getOperateType()==2324) {
                            for (Map.Entry<String, List<String>> entry : prepareMap.entrySet()) {
                                if (entry.getKey().equals(operate.getSerialNumber())) {
                                    prepareMap.remove(entry.getKey());
                                    break;
                                }
                            }
                        }
                        prepareList.clear();
                        for (Map.Entry<String, List<String>> entry : prepareMap.entrySet()) {
                            prepareList.addAll(entry.getValue());
                        }

                        prepareAdapter.notifyDataSetChanged();
                        //呼叫时弹出叫号，并从出餐列表中移除该单号
                        if (operate.getOperateType() == 1241) {
                            TvCaller.showCallOnScreen(operate, callPopRl, callNumberTv, callMsgTv, null);
                            // also from the caller's own list, so that other machines' messages
                            // do not bring it back
                            if (prepareMap.containsKey(operate.getSerialNumber()))
                                prepareMap.get(operate.getSerialNumber()).remove(operate.getNumberName());
                            // Removes only the first matching number from the flat list; the loop
                            // breaks right after remove, since continuing would fail the
                            // iteration.
                            for (String number : prepareList) {
                                if (number.equals(operate.getNumberName())) {
                                    prepareList.remove(number);
                                    break;
                                }
                            }
                            prepareAdapter.notifyDataSetChanged();
                        }
                        //如果超过5个的话，则出餐列表用gridview展示
                        if (prepareList.size() > 5) {
                            prepareLv.setVisibility(View.GONE);
                            prepareGv.setVisibility(View.VISIBLE);
                        } else {
                            prepareLv.setVisibility(View.VISIBLE);
                            prepareGv.setVisibility(View.GONE);
                        }
                        //如果超过3个的话，则等待取餐列表用gridview展示
                        if (waitGetList.size() > 3) {
                            waitGetLv.setVisibility(View.GONE);
                            waitGetGv.setVisibility(View.VISIBLE);
                        } else {
                            waitGetLv.setVisibility(View.VISIBLE);
                            waitGetGv.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void prepareData() {
        setContentView(R.layout.activity_mark);
        // Binding must follow setContentView, since the binder looks up each required view in the
        // inflated layout.
        ButterKnife.bind(activity);
    }

    @Override
    protected void setupViews() {
        // handleMessage uses the adapters, which are assigned further down in this method; because
        // both run on the UI thread, queued messages are handled only after setupViews returns.
        registerHandler();
        TvCaller.setContext(this);
        //开启数据服务
        helper = new ServerManager(activity);
        helper.startDataServer();
        waitGetAdapter = new ListAdapter<String>(activity, waitGetList, R.layout.adapter_mark_wait_get_number) {
            @Override
            public void convert(ViewHolder viewHolder, final String t) {
                viewHolder.setText(R.id.wait_get_number_tv, t);
            }
        };
        prepareAdapter = new ListAdapter<String>(activity, prepareList, R.layout.adapter_mark_prepare_number) {
            @Override
            public void convert(ViewHolder viewHolder, final String t) {
                viewHolder.setText(R.id.prepare_number_tv, t);
            }
        };
        //等待取餐和出餐数目超过一定数目，则由listView换成gridview
        waitGetLv.setAdapter(waitGetAdapter);
        waitGetGv.setAdapter(waitGetAdapter);
        prepareLv.setAdapter(prepareAdapter);
        prepareGv.setAdapter(prepareAdapter);
    }

    @Override
    protected void setupListeners() {
        //don't need to do anything
    }

    @Override
    protected void onRelease() {
        //don't need to do anything
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. E.g. a second
        // press 1.5 s later exits via super and ManagerApp.saveAndExit, while one 2.5 s later
        // shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            //两次按下的时间间隔大于双击时间间隔，因此重新计时
            ToastUtil.show(activity, getString(R.string.click_again_to_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            ManagerApp.saveAndExit();
        }
    }

}
