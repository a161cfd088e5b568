/*
 * Runs the TV settings page: it inflates the layout, lets ButterKnife fill the view fields, loads
 * stored values from KitchenSettings into the spinners, check boxes and address list, and writes
 * each change straight back. Changes to the number text size, wait-for-number, show-video and
 * scroll options are each followed by AppState.sendDelayedMessage(1002). The TV address list can
 * be extended, pruned and tested per entry through TvCaller. The ad video at adDir plus ad.mp4 can
 * be previewed, removed, or streamed over a socket to every listed address on background threads.
 * onCreateView must bind before onViewCreated touches any field, and onDestroyView unbinds them.
 */
package com.torvovan.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import app.log.Logger2;
import app.common.ToastUtil;
import app.socket.ServerListener;
import app.socket.TvCaller;
import app.util.DeviceInfo2;
import app.util.FileUtil;
import app.util.ListUtil;
import app.util.SoundPlayer;
import app.util.StringUtil;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.NetworkUtils;
import com.torvovan.manager.StoragePaths;
import com.torvovan.mo.TvOperate;
import com.torvovan.view.activity.AdPlayTestActivity;
import com.torvovan.view.dialog.DialogCustomer;
import com.torvovan.view.dialog.DownloadProgressDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentTv extends BaseSettingFragment {

    @Bind(R.id.tv_connect_type_help_tv)
    TextView tvConnectTypeHelpTv;
    @Bind(R.id.tv_ip_et)
    EditText tvIpEt;
    @Bind(R.id.tv_ip_list_ll)
    LinearLayout tvIpListLl;
    @Bind(R.id.tv_ip_ll)
    LinearLayout tvIpLl;
    @Bind(R.id.select_tv_number_text_size_sp)
    Spinner selectTvNumberTextSizeSp;
    @Bind(R.id.is_wait_get_number_iv)
    CheckBox isWaitGetNumberIv;
    @Bind(R.id.is_show_video_iv)
    CheckBox isShowVideoIv;
    @Bind(R.id.play_test_tv)
    TextView playTestTv;
    @Bind(R.id.send_to_tv_tv)
    TextView sendToTvTv;
    @Bind(R.id.remove_ad_tv)
    TextView removeAdTv;
    @Bind(R.id.ad_downloaded_ll)
    LinearLayout adDownloadedLl;
    @Bind(R.id.notification_for_tv_sp)
    Spinner notificationForTvSp;
    @Bind(R.id.is_tv_number_scroll_iv)
    CheckBox isTvNumberScrollIv;
    /**
     * Last transfer progress in percent, written by the sending threads and read by runnables
     * posted to the progress bar. One field serves every transfer.
     */
    private double progress;
    /**
     * Bound to the main looper so the connection-test callbacks update dialogs on the main thread,
     * whatever thread calls them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isSwitchEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_setting_ad, container, false);
        // Fills the @Bind fields from rootView. Every bound field is null until this runs, and
        // again after unbind in onDestroyView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Moves an address saved in the single TvIp setting into the address list, then blanks the
        // single setting before the list is drawn.
        if (!TextUtils.isEmpty(KitchenSettings.getTvIp())) {
            KitchenSettings.addTvIp(KitchenSettings.getTvIp());
            KitchenSettings.setTvIp("");
        }
        refreshTvIpList();

        // The stored text size is a spinner position, and each selection saves its position back.
        // The listener is set after setSelection.
        selectTvNumberTextSizeSp.setSelection(KitchenSettings.getTvNumberTextSize());
        selectTvNumberTextSizeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KitchenSettings.setTvNumberTextSize(position);
                // The same message code follows every change to a TV display option in this class,
                // always after the new value is saved.
                AppState.sendDelayedMessage(1002);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        isWaitGetNumberIv.setChecked(KitchenSettings.isWaitGetNumber());
        isShowVideoIv.setChecked(KitchenSettings.isTvShowVideo());

        // The ad row shows only while the file exists at adDir plus ad.mp4, the same path that
        // play, remove and send use.
        if (FileUtil.fileExists(StoragePaths.adDir + "ad.mp4")) {
            setAdVisible(true);
        } else {
            setAdVisible(false);
        }

        notificationForTvSp.setSelection(KitchenSettings.getNotificationForTvIndex());
        notificationForTvSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KitchenSettings.setNotificationForTvIndex(position);
                // Saves the index first, then plays the sound for that position right away as a
                // preview.
                SoundPlayer.playDingdong(context, position, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        isTvNumberScrollIv.setChecked(KitchenSettings.isTvNumberScroll());
    }


    @OnClick({R.id.tv_connect_type_help_tv, R.id.add_tv_ip_tv, R.id.is_wait_get_number_iv, R.id.is_show_video_iv,
            R.id.play_test_tv, R.id.send_to_tv_tv, R.id.remove_ad_tv, R.id.is_tv_number_scroll_iv})
    public void onViewClicked(View view) {
        // One handler serves the eight ids listed above. An id outside the switch does nothing.
        switch (view.getId()) {
            case R.id.tv_connect_type_help_tv:
                LinearLayout view1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_tv_connect_desc, null);
                PopupWindow pop = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
                // Focusable and touchable outside, with a background set, so a tap elsewhere
                // closes the popup. It opens just below the help text.
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                //设置背景
                pop.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ip_pop_bg));

                pop.showAsDropDown(tvConnectTypeHelpTv);
                break;
            case R.id.add_tv_ip_tv:
                String tvIp = tvIpEt.getText().toString();
                if (tvIp.equals(DeviceInfo2.getLocalIp())) {
                    ToastUtil.showToast(context, context.getString(R.string.text_add_local_ip_error));
                    return;
                }
                if (!StringUtil.hasValue(tvIp) || !DeviceInfo2.isValidIp(tvIp)) {
                    ToastUtil.showToast(context, context.getString(R.string.text_input_ip_error));
                    return;
                }
                boolean contain = false;
                for (String ip : KitchenSettings.getTvIps()) {
                    if (ip.equals(tvIp)) {
                        contain = true;
                        ToastUtil.showToast(context, context.getString(R.string.str_ip_exist));
                        break;
                    }
                }
                if (!contain) {
                    KitchenSettings.addTvIp(tvIp);
                    refreshTvIpList();
                    ToastUtil.showToast(context, context.getString(R.string.text_share_kds_ip_add_success));
                    tvIpEt.setText("");
                }
                break;
            case R.id.is_wait_get_number_iv:
                // A CheckBox toggles its state before the click reaches here, so isChecked is
                // already the new value.
                KitchenSettings.setWaitGetNumber(isWaitGetNumberIv.isChecked());
                AppState.sendDelayedMessage(1002);
                break;
            case R.id.is_show_video_iv:
                KitchenSettings.setTvShowVideo(isShowVideoIv.isChecked());
                AppState.sendDelayedMessage(1002);
                break;
            case R.id.play_test_tv:
                if (!FileUtil.fileExists(StoragePaths.adDir + "ad.mp4")) {
                    ToastUtil.showToast(context, context.getString(R.string.ad_file_no_exist));
                    return;
                }
                Intent intent = new Intent(context, AdPlayTestActivity.class);
                context.startActivity(intent);
                break;
            case R.id.send_to_tv_tv:
                Logger2.debug("send_to_tv_tv");
                // With connect type 1, an empty list is reported. With any other type, an empty
                // list passes and the loop below sends nothing.
                if (KitchenSettings.getTvConnectType() == 1 && !ListUtil.isNotEmpty(KitchenSettings.getTvIps())) {
                    ToastUtil.showToast(context, context.getString(R.string.tv_ip_input_error));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, context.getString(R.string.no_net));
                    return;
                }
                // Each address gets its own progress dialog and its own sending thread, and all of
                // them run at the same time.
                for (String ip : KitchenSettings.getTvIps()) {
                    DownloadProgressDialog progressDialog = DownloadProgressDialog.create(context);
                    progressDialog.show();
                    sendAdFileToTv(progressDialog, ip);
                }
                break;
            case R.id.remove_ad_tv:
                // The toast shows and the ad row is hidden even when there was no file to delete.
                if (FileUtil.fileExists(StoragePaths.adDir + "ad.mp4")) {
                    FileUtil.deleteRecursively(new File(StoragePaths.adDir + "ad.mp4"));
                }
                ToastUtil.showToast(context, context.getString(R.string.ad_removed));
                setAdVisible(false);
                break;
            case R.id.is_tv_number_scroll_iv:
                KitchenSettings.setTvNumberScroll(isTvNumberScrollIv.isChecked());
                AppState.sendDelayedMessage(1002);
                break;
        }
    }

    public void setAdVisible(boolean visible) {
        if (visible) {
            adDownloadedLl.setVisibility(View.VISIBLE);
        } else {
            adDownloadedLl.setVisibility(View.GONE);
        }
    }

    /**
     * Streams the ad file to port 9400 at ip on a new thread, so the caller returns at once and
     * must show the dialog beforehand. The stream carries the file name from writeUTF (a two-byte
     * length, then modified UTF-8) and then the raw bytes with no size field, so the receiver
     * finds the end only when the socket closes. Success and failure both dismiss the dialog, and
     * failure also logs and shows a toast.
     */
    public void sendAdFileToTv(DownloadProgressDialog downloadProgressDialog, String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                DataOutputStream dos = null;
                FileInputStream fis = null;
                try {
                    Logger2.debug("send ad file start");
                    socket = new Socket();
                    Logger2.debug("tv ip:" + ip + "tv filr port:" + 9400);
                    // Gives up the connect after ten seconds. That exception lands in the catch
                    // below, as does the one the FileInputStream constructor throws if the ad file
                    // is missing.
                    socket.connect(new InetSocketAddress(ip, 9400), 10 * 1000);
                    Logger2.debug("send ad file connect");
                    dos = new DataOutputStream(socket.getOutputStream());
                    File file = new File(StoragePaths.adDir + "ad.mp4");
                    // Held as a double so sum / length below divides as a fraction, not as
                    // integers that would give 0 until the end. An empty file skips the loop, so
                    // only the name is sent and nothing is divided by zero.
                    double length = file.length();
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    double sum = 0;
                    dos.writeUTF(file.getName());
                    // read returns -1 at end of file, which ends the loop. Each chunk of up to
                    // 1024 bytes is flushed before progress is computed.
                    while ((len = fis.read(buffer, 0, buffer.length)) > 0) {
                        dos.write(buffer, 0, len);
                        dos.flush();
                        sum += len;
                        // Rounds the fraction to two places before scaling. For example, 512000 of
                        // 1024000 gives "0.50", then 50.0. Formatted with Locale.ROOT, so a device
                        // locale with a decimal comma still gives text that parseDouble reads.
                        progress = Double.parseDouble(String.format(Locale.ROOT, "%.2f", sum / length)) * 100;
                        // View.post runs this on the main thread, because the worker may not touch
                        // views. The runnable reads progress when it runs, so it can show a later
                        // value than the one just computed.
                        downloadProgressDialog.getProgressBar().post(new Runnable() {
                            @Override
                            public void run() {
                                Logger2.debug("progress:" + progress);
                                downloadProgressDialog.getProgressBar().setProgress((int) progress);
                            }
                        });
                    }
                    Logger2.debug("send ad file finish");
                    downloadProgressDialog.dismiss();
                } catch (Exception e) {
                    Logger2.error(e);
                    downloadProgressDialog.dismiss();
                    // ToastUtil posts the toast to the main thread, so this thread goes on to the
                    // finally block and ends.
                    ToastUtil.showToast(FragmentTv.this.context, FragmentTv.this.context.getString(R.string.tv_link_error));
                } finally {
                    // Closes the data stream over the socket first, then the file, then the
                    // socket. An exception here is logged, dismisses the dialog and shows the same
                    // toast as the catch above.
                    try {
                        if (dos != null) {
                            dos.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                        Logger2.error(e);
                        downloadProgressDialog.dismiss();
                        ToastUtil.showToast(FragmentTv.this.context, FragmentTv.this.context.getString(R.string.tv_link_error));
                    }
                }
            }
        }).start();
    }

    /**
     * Rebuilds the address rows from scratch from the stored list, so it is called after every add
     * and delete. Each row's handlers capture this call's list and the row index, so they act on
     * the address as it was when the rows were drawn.
     */
    public void refreshTvIpList() {
        tvIpListLl.removeAllViews();
        List<String> tvIps = KitchenSettings.getTvIps();
        if (ListUtil.isNotEmpty(tvIps)) {
            for (int i = 0, tvIpCount = tvIps.size(); i < tvIpCount; i++) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_tv_ip, null);
                TextView ipTv = (TextView) view.findViewById(R.id.tv_ip_tv);
                ImageView delIv = (ImageView) view.findViewById(R.id.tv_ip_del_iv);
                TextView testTv = (TextView) view.findViewById(R.id.test_tv_ip_tv);
                final int finalI = i;
                testTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a test operation from empty strings and lists, the called numbers
                        // from AppState.dataService, the current wait-for-number and show-video
                        // settings, the fixed value 2324, the device id and the number text size.
                        // Its V2 TV data is then set to an empty list.
                        TvOperate tvOperate = new TvOperate("", "", AppState.dataService.getCalledNumbers(), new ArrayList<>()
                                , KitchenSettings.isWaitGetNumber(), KitchenSettings.isTvShowVideo()
                                , 2324, DeviceInfo2.getDeviceId(), KitchenSettings.getNumberTextSizeSp());
                        tvOperate.setTvDataV2(new ArrayList<>(), null);
                        // The loading view stays up until one of the two listener callbacks hides
                        // it on the main thread.
                        FragmentTv.this.showLoading(getString(R.string.link_test_ing));
                        TvCaller.sendOperate(tvOperate, tvIps.get(finalI), new ServerListener() {
                            @Override
                            public void onState(final int state) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentTv.this.hideLoading();
                                        DialogCustomer dialogCustomer = DialogCustomer.create(FragmentTv.this.context);
                                        dialogCustomer.show();
                                        dialogCustomer.getInfoLongTv().setText("连接失败，请确认TV屏已启动或检查局域网!");
                                    }
                                });
                            }

                            @Override
                            public void onReset() {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FragmentTv.this.hideLoading();
                                        DialogCustomer dialogCustomer = DialogCustomer.create(FragmentTv.this.context);
                                        dialogCustomer.show();
                                        dialogCustomer.getInfoLongTv().setText("连接成功!");
                                    }
                                });
                            }
                        });
                    }
                });

                delIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the address text, not by position, then redraws so the
                        // indexes match the new list.
                        KitchenSettings.removeTvIp(tvIps.get(finalI));
                        refreshTvIpList();
                    }
                });
                ipTv.setText(tvIps.get(i));
                tvIpListLl.addView(view);
            }
        }
    }
}
