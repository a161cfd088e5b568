/*
 * Announces kitchen pickup numbers in three ways: it reports the call list to a remote endpoint,
 * pushes a serialized TvOperate to each configured TV address over a plain socket, and speaks the
 * number using a remote text-to-speech service. For speech, the service returns base64 audio,
 * which is written to a cache file and played with MediaPlayer. announceCall is the sending-side
 * entry point. showCallOnScreen is the display-side entry point: it plays a chime, then speaks the
 * number and shows it. Two static fields are shared. context must be set through setContext before
 * any call that shows toasts, reads resources or uses the cache dir. mediaPlayer tracks the one
 * player that currently owns playback.
 */
package app.socket;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.ListUtil;
import app.util.StringUtil;
import app.util.DeviceInfo2;
import app.util.GsonHolder;
import app.util.ByteUtil;
import app.util.SoundPlayer;
import app.net.HttpClient2;
import app.net.ServiceUrls;
import app.net.ApiCallback;
import app.database.OrderDao;
import app.common.ToastUtil;
import app.log.Logger2;
import app.kitchen.adapter.KdsLogKt;
import com.google.gson.reflect.TypeToken;

import com.torvovan.R;
import com.torvovan.manager.ManagerApp;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.AppState;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.TvGaoding;
import com.torvovan.mo.TvOperate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TvCaller {

    /**
     * Stays null until setContext runs; announceCall, speakText and showCallOnScreen dereference
     * it, so they fail if it was never set.
     */
    private static Context context;
    /**
     * Holds the player that currently owns playback. playFile assigns it as soon as a player is
     * created, and releasePlayer clears it only while it still points to the released instance.
     * Callbacks compare against it to detect that a newer announcement has replaced them.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Read when each pushWithRetry listener is built, so changing it affects only later pushes. It
     * counts total attempts: with 10, the first send plus up to nine resends are made before
     * giving up.
     */
    public static int retryLimit = 10;

    /**
     * Builds a snapshot of every stored order that has a number name. Status is 0 for uncalled, 2
     * for already called and 1 for the number being called now. Each channel's current number is
     * saved as that channel's last called number, and the result is posted as JSON with "call",
     * "list" and "robotNo". Nothing happens when the setting is off, and the response is ignored.
     */
    public static void reportCallNumber(String currentNumberName) {
        if (!KitchenSettings.isGaodingNeedCallNumber()) {
            return;
        }
        // Maps a channel to the last number called on it; it is written back to settings each time
        // a match is found below.
        HashMap<String, String> stringStringHashMap = KitchenSettings.getLastNumberNameMap();
        JSONObject jsonObject = new JSONObject();
        try {
            List<KitchenOrder> orders = OrderDao.getInstance().getAll();
            List<TvGaoding> tvGaodings = new ArrayList<>();
            TvGaoding tvGaoding = null;
            for (KitchenOrder order : orders) {
                if (TextUtils.isEmpty(order.getNumberName())) {
                    continue;
                }
                TvGaoding gaoding = new TvGaoding();
                gaoding.setCallNumber(order.getNumberName());
                String orderSource = order.getOrderSource();
                // Orders without a source are grouped under the channel "TANGSHI", both in the
                // payload and in the last-number map.
                gaoding.setCallNumberChannel(TextUtils.isEmpty(orderSource) ? "TANGSHI" : orderSource);
                gaoding.setStatus(order.getIsCalled() ? 2 : 0);
                // Compares against the name exactly as passed in. If several orders share it, each
                // one gets status 1 and the last of them becomes the "call" entry.
                if (order.getNumberName().equals(currentNumberName)) {
                    // the number being called now
                    gaoding.setStatus(1);
                    stringStringHashMap.put(gaoding.getCallNumberChannel(), gaoding.getCallNumber());
                    KitchenSettings.setLastNumberNameMap(stringStringHashMap);
                    tvGaoding = gaoding;
                }
                tvGaodings.add(gaoding);
            }
            // a called number that is the last one called on its channel keeps status 1
            for (TvGaoding gaoding : tvGaodings) {
                String s = stringStringHashMap.get(gaoding.getCallNumberChannel());
                // Example: the map holds TANGSHI→A12 and B03 is now called on another channel.
                // A12, already called (status 2), is raised to 1, so each channel keeps one
                // current number. A new call on the same channel overwrites the map entry, so the
                // older number stays at 2.
                if (gaoding.getStatus() == 2) {
                    if (s != null && s.equals(gaoding.getCallNumber())) {
                        gaoding.setStatus(1);
                    }
                }
            }

            // "call" is present only when the given name matched a stored order; "list" is left
            // out when no order has a number name.
            if (tvGaoding != null) {
                jsonObject.put("call", new JSONObject(GsonHolder.getGson().toJson(tvGaoding)));
            }
            if (ListUtil.isNotEmpty(tvGaodings)) {
                jsonObject.put("list", new JSONArray(GsonHolder.getGson().toJson(tvGaodings, new TypeToken<List<TvGaoding>>() {
                }.getType())));
            }
            String robotNo = DeviceInfo2.getDeviceId();
            if (!TextUtils.isEmpty(robotNo)) {
                jsonObject.put("robotNo", robotNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The post goes out even when the object is empty, and the success callback does nothing.
        HttpClient2.post(ServiceUrls.getZdwlUrl("/zdwlapi/gaoding/callNumber"), jsonObject, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) {
            }
        });

    }

    public static void setContext(Context cxt) {
        context = cxt;
    }

    /**
     * An empty name only shows a toast: no report, no TV push and no speech.
     */
    public static void announceCall(String cn, final View callView, KitchenOrder order) {

        if (!StringUtil.hasValue(cn)) {
            ToastUtil.show(context, "该厨打单据没有桌号或牌号");
            return;
        }

        // The report receives the name before dashes are stripped, while the TVs and the speech
        // get the stripped form.
        reportCallNumber(cn);
        cn = cn.replace("-", "");
        List<String> ips = KitchenSettings.getTvIps();
        if (ListUtil.isNotEmpty(ips)) {
            // 发送内容
            List packOrders = null;
            // Only in this mode are the called-numbers list and the wait flag filled in; otherwise
            // they go out as null and false.
            if (KitchenSettings.getOperateModel().equals("整单模式")) {
                packOrders = AppState.dataService.getCalledNumbers();
            }

            boolean showWait = false;
            if (KitchenSettings.getOperateModel().equals("整单模式")) {
                showWait = KitchenSettings.isWaitGetNumber();
            }

            KitchenOrder kitchenOrder = order;
            final int orderIndex = 1241;
            final String showNumberName = cn;
            final String tip = AppState.defaultAnnouncement;
            TvOperate tvOperate = new TvOperate(showNumberName, tip, packOrders, null, showWait, KitchenSettings.isTvShowVideo(), orderIndex, DeviceInfo2.getDeviceId(), KitchenSettings.getNumberTextSizeSp());
            // One TvOperate is built and then serialized separately for each address.
            tvOperate.setTvDataV2(null, kitchenOrder);

            // Each address gets its own retry chain on its own threads, so there is no ordering or
            // shared outcome across TVs.
            for (String ip : ips) {
                pushWithRetry(tvOperate, ip);
            }
        }

        String text = "";

        // The phrase is repeated getCallCount() times. A count of zero leaves the text empty, so
        // only the default announcement is spoken.
        for (int i = 0; i < KitchenSettings.getCallCount(); i++) {
            // English is detected by the locale's language code containing "en"; every other
            // language takes the suffixed form.
            if (context.getResources().getConfiguration().locale.getLanguage().contains("en")) {
                text += ("number" + cn + ",");
            } else {
                String spoken = cn;
                // replaceAll("", " ") puts a space between every character and at both ends. For
                // example, "1024" becomes " 1 0 2 4 " and is read digit by digit. Shorter names
                // such as "A12" are kept whole.
                if (cn.length() >= 4) {
                    spoken = cn.replaceAll("", " ");
                }
                text += (spoken + context.getString(R.string.num_str_suf) + ",");
            }

        }


        // Shows callView when audio is ready and hides it five seconds later, whether or not
        // playback has ended. new Handler() binds to the looper of the thread running this
        // callback.
        MediaPlayer.OnPreparedListener onPreparedListener = mp -> {
            if (callView != null)
                callView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callView != null) {
                        callView.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        };

        // The player argument is ignored, because fallback paths in playFile call this with null.
        MediaPlayer.OnCompletionListener completionListener = mp -> {
            if (callView != null)
                callView.setVisibility(View.GONE);
            stopPlayer();
        };

        speakText(text, AppState.defaultAnnouncement, onPreparedListener, completionListener);
    }

    /**
     * Uppercases the repeated number text and appends the announcement unchanged, with no
     * separator. It posts the result for synthesis and, on success, writes the decoded audio to a
     * fresh temp file and hands it to playFile. If the reply holds no audio or the file comes out
     * empty, neither listener runs.
     */
    private static void speakText(String text, final String announcement, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer.OnCompletionListener completionListener) {

        // Only text is uppercased, e.g. "number a12," becomes "NUMBER A12,"; the announcement
        // keeps its case.
        String content = TextUtils.isEmpty(text) ? "" : text.toUpperCase();
        content += announcement;
        JSONObject obj = new JSONObject();
        try {
            obj.put("per", 0);
            obj.put("spd", 5);
            obj.put("pit", 5);
            obj.put("sign", "YOUR_VOICE_SIGN");
            obj.put("txt", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KdsLogKt.logText("呼叫文本：" + content);

        final String finalContent = content;
        HttpClient2.post(ServiceUrls.getVoiceUrl("speechsynthesis/voice/get"), obj, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) {
                String base64Str = jsonData.getVoiceStr();
                if (TextUtils.isEmpty(base64Str)) {
                    KdsLogKt.logText("呼叫API返回content null");
                } else {
                    try {
                        // Any player still sounding is released first, so a newer announcement
                        // cuts off an older one.
                        if (mediaPlayer != null) {
                            stopPlayer();
                        }

                        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
                        File outFile = File.createTempFile("popsal_kds_voice", ".mp3", context.getCacheDir());
                        FileOutputStream output = new FileOutputStream(outFile);
                        try {
                            output.write(bytes);
                            output.flush();
                        } finally {
                            output.close();
                        }

                        // A decode that yields no bytes removes the file and returns without
                        // playing anything.
                        if (outFile.length() <= 0) {
                            KdsLogKt.logText("TTS 音频文件为空");
                            outFile.delete();
                            return;
                        }

                        playFile(outFile, onPreparedListener, completionListener, true, finalContent);
                        KdsLogKt.logText("成功发起呼叫..." + finalContent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        stopPlayer();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        stopPlayer();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        stopPlayer();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        stopPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopPlayer();
                    }
                }
            }
        });

    }

    /**
     * Passes the text as the announcement, so it is spoken without uppercasing and without any
     * view changes; completion only stops the player.
     */
    public static void playText(String text) {
        speakText("", text, null, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayer();
            }
        });
    }

    /**
     * Plays the file through a new player, first by file descriptor (useFd true). If preparing,
     * starting or playback fails, it retries once by path. If the path attempt fails too, the file
     * is deleted and completionListener runs, possibly with a null player, so callers still
     * restore their UI.
     */
    private static void playFile(final File file, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer.OnCompletionListener completionListener, final boolean useFd, final String text) {
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // If another playFile replaced this player before it prepared, it is released
                    // and nothing else happens.
                    if (mediaPlayer != mp) {
                        releasePlayer(mp);
                        return;
                    }
                    // The caller's listener runs before start, so its view changes appear as the
                    // audio begins.
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }

                    try {
                        mp.start();
                    } catch (Exception e) {
                        KdsLogKt.logText("TTS 启动播放失败：" + e.getMessage());
                        releasePlayer(mp);
                        if (useFd) {
                            playFile(file, onPreparedListener, completionListener, false, text);
                        } else {
                            file.delete();
                            if (completionListener != null) {
                                completionListener.onCompletion(null);
                            }
                        }
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                    // The caller's listener runs first and usually calls stopPlayer. The later
                    // releasePlayer tolerates that second release through its catch and identity
                    // check.
                    file.delete();
                    releasePlayer(mp);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    KdsLogKt.logText("TTS 播放失败，数据源=" + (useFd ? "fd" : "path") + " what=" + what + " extra=" + extra);
                    // Errors from a replaced player are absorbed silently.
                    if (mediaPlayer != mp) {
                        releasePlayer(mp);
                        return true;
                    }
                    releasePlayer(mp);
                    if (useFd) {
                        playFile(file, onPreparedListener, completionListener, false, text);
                    } else {
                        file.delete();
                        if (completionListener != null) {
                            completionListener.onCompletion(mp);
                        }
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // invoke the completion listener.
                    return true;
                }
            });

            // The stream is closed right after setDataSource returns, which MediaPlayer allows for
            // a descriptor source.
            if (useFd) {
                FileInputStream input = new FileInputStream(file);
                try {
                    player.setDataSource(input.getFD());
                } finally {
                    input.close();
                }
            } else {
                player.setDataSource(file.getAbsolutePath());
            }
            // Returns at once; the prepared or error listener fires later and drives the rest of
            // playback.
            player.prepareAsync();
        } catch (Exception e) {
            KdsLogKt.logText("TTS 准备播放失败，数据源=" + (useFd ? "fd" : "path") + ": " + e.getMessage());
            releasePlayer(player);
            if (useFd) {
                playFile(file, onPreparedListener, completionListener, false, text);
            } else {
                file.delete();
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
            }
        }
    }

    /**
     * Display-side announcement. It plays the chime selected by the operate's notification index,
     * and only after the chime ends builds the same spoken text as announceCall from the operate's
     * number. It speaks that text followed by the call message, showing the layout and pausing the
     * video during speech. When speech ends, the layout is hidden and the video resumes.
     */
    public static void showCallOnScreen(TvOperate operate, final RelativeLayout layout, final TextView numberView, final TextView msgView, final VideoView videoView) {

        SoundPlayer.playDingdong(context, operate.getNotificationForTvIndex(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The chime player is released here once it finishes, independently of
                // mediaPlayer.
                if (mp != null) {
                    mp.release();
                }
                String text = "";
                final String cn = operate.getNumberName();
                // The message is used both as the on-screen text and as the spoken announcement
                // appended after the number.
                final String msg = operate.getCallMsg();
                for (int i = 0; i < KitchenSettings.getCallCount(); i++) {
                    if (context.getResources().getConfiguration().locale.getLanguage().contains("en")) {
                        text += ("number" + cn + ",");
                    } else {
                        String suf = context.getString(R.string.num_str_suf);
                        String userName = cn;
                        if (cn.length() >= 4) {
                            userName = userName
                                    .replaceAll("", " ");
                        }
                        text += (userName + suf + ",");
                    }

                }

                MediaPlayer.OnPreparedListener onPreparedListener = player -> {
                    if (layout != null)
                        layout.setVisibility(View.VISIBLE);
                    if (numberView != null)
                        numberView.setText(cn);
                    if (msgView != null)
                        msgView.setText(msg);

                    if (videoView != null)
                        videoView.pause();
                };

                // Reverses what the prepared listener did; it also runs on the fallback failure
                // paths, so the video resumes even when speech never played.
                MediaPlayer.OnCompletionListener completionListener = player -> {
                    if (layout != null)
                        layout.setVisibility(View.GONE);
                    if (videoView != null)
                        videoView.start();
                    stopPlayer();
                };

                speakText(text, msg, onPreparedListener, completionListener);

            }
        });

    }

    /**
     * Serializes the operate once and sends it with a listener that keeps its own counter. Each
     * failure waits two seconds, then resends the same JSON with the same listener, each time on a
     * new thread. When the counter reaches zero, a give-up message is logged. Success is only
     * logged.
     */
    public static void pushWithRetry(final TvOperate operate, final String ip) {
        Type application = new TypeToken<TvOperate>() {
        }.getType();
        String application1 = GsonHolder.getGson().toJson(operate, application);
        sendJsonToTv(application1, new ServerListener() {
            int retriesLeft = retryLimit;

            @Override
            public void onState(int state) {
                retriesLeft--;
                try {
                    // onState runs on the failed send's worker thread, so this pause blocks that
                    // thread only.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger2.debug("retry to tv");
                if (retriesLeft > 0) {
                    sendJsonToTv(application1, this, ip);
                } else {
                    KdsLogKt.logText(ManagerApp.getInstance().getString(R.string.log_push_to_tv_rey_use_up, "重试总次数：" + retryLimit));
                }
            }

            @Override
            public void onReset() {
                Logger2.debug("push to tv success");
            }

        }, ip);
    }

    /**
     * Each call sends once on a new thread: it connects to port 9300, writes a length prefix and
     * the payload, and closes. Success means the write and flush completed; no reply is read.
     * Every failure type reports the same state code, so listeners cannot tell them apart.
     */
    public static void sendJsonToTv(final String application, final ServerListener serverListener, final String ip) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Socket client = null;
                OutputStream outputStream = null;
                DataOutputStream writer = null;
                InputStream inputStream = null;
                DataInputStream reader = null;
                try {
                    //向服务器端请求连接,请求连接时会阻塞等待服务器进行响应
                    client = new Socket(ip, 9300);
                    //设置此Socket上的读取操作块的超时时间（以毫秒为单位）
                    client.setSoTimeout(10000);
                    outputStream = client.getOutputStream();
                    writer = new DataOutputStream(outputStream);
                    inputStream = client.getInputStream();
                    reader = new DataInputStream(inputStream);

                    // length prefix followed by the UTF-8 payload
                    byte[] buffer = application.getBytes("UTF-8");
                    // The prefix counts UTF-8 bytes, not characters; for example, a single Chinese
                    // character adds three.
                    byte[] sendData = ByteUtil.intToBytes(buffer.length);
                    writer.write(sendData);
                    writer.write(buffer);
                    writer.flush();
                    Logger2.debug("writeData to tv oK");
                    serverListener.onReset();
                } catch (UnknownHostException e) {
                    Logger2.error(e);
                    serverListener.onState(87823);
                } catch (SocketTimeoutException e) {
                    Logger2.error(e);
                    serverListener.onState(87823);
                } catch (SocketException e) {
                    Logger2.error(e);
                    serverListener.onState(87823);
                } catch (IOException e) {
                    Logger2.error(e);
                    serverListener.onState(87823);
                } catch (Exception e) {
                    Logger2.error(e);
                    serverListener.onState(87823);
                } finally {
                    // Each stream and the socket are closed in separate guarded blocks, so one
                    // failing close does not skip the rest.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Logger2.error(e);
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger2.error(e);
                        }
                    }

                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            Logger2.error(e);
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Logger2.error(e);
                        }
                    }

                    if (client != null) {
                        try {
                            client.close();
                        } catch (IOException e) {
                            Logger2.error(e);
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Makes a single attempt with the caller's listener; any retry is the listener's job.
     */
    public static void sendOperate(TvOperate operate, String ip, ServerListener listener) {
        Type application = new TypeToken<TvOperate>() {
        }.getType();

        String application1 = GsonHolder.getGson().toJson(operate, application);
        sendJsonToTv(application1, listener, ip);
    }

    private static void stopPlayer() {
        MediaPlayer current = mediaPlayer;
        if (current != null) {
            releasePlayer(current);
        }
    }

    /**
     * Errors from release are swallowed, so releasing the same player twice is harmless. The
     * shared field is cleared only if it still points to this player, so releasing a replaced
     * player never drops a newer one.
     */
    private static void releasePlayer(MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            player.release();
        } catch (Exception ignored) {
        }
        if (mediaPlayer == player) {
            mediaPlayer = null;
        }
    }

}
