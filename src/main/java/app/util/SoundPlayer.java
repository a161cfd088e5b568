/*
 * Plays short app sounds and notification ringtones. playDingdong maps a type code to a raw sound
 * resource and plays it through MediaPlayer. playRingtone picks a ringtone position from the
 * settings in AppState, or plays the system default notification sound when that setting is 0.
 */
package app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.ManagerApp;

public class SoundPlayer {


    public static final String[] getStringArray2(int resId) {
        return ManagerApp.getInstance().getResources().getStringArray(resId);
    }


    /**
     * Types 1 to 4 each play one sound. Type 0 plays nothing but calls listener.onCompletion with
     * a null player at once, and any other value does nothing.
     */
    public static void playDingdong(Context context, int type, MediaPlayer.OnCompletionListener listener) {
        switch (type) {
            case 1:
                playSound(context, R.raw.dingdong, listener);
                break;
            case 2:
                playSound(context, R.raw.dingdong02, listener);
                break;
            case 3:
                playSound(context, R.raw.dingdong03, listener);
                break;
            case 4:
                playSound(context, R.raw.dingdong04, listener);
                break;
            case 0:
                if (listener != null) {
                    listener.onCompletion(null);
                }
                break;
        }
    }

    /**
     * With no listener, the player releases itself when playback ends; a supplied listener
     * replaces that handler and takes over the release.
     */
    public static void playSound(Context context, int resid, MediaPlayer.OnCompletionListener completionListener) {
        MediaPlayer mp = MediaPlayer.create(context, resid);
        mp.start();
        if (completionListener != null) {
            mp.setOnCompletionListener(completionListener);
        } else {
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    if (mp != null) {
                        mp.release();
                    }
                }
            });
        }
    }


    private static int index;
    private static RingtoneManager rm;


    /**
     * The setting is a 1-based position in the notification ringtone list, so 3 plays the third
     * entry. A setting of 0, or a type other than the two RingType codes, plays the default
     * notification sound, and a negative setting plays nothing.
     */
    public synchronized static void playRingtone(int type) {
        index = 0;
        if (type == RingType.TYPE_NOTICE) {
            index = AppState.followSystemValue;
        } else if (type == RingType.TYPE_WARNING) {
            index = AppState.warningToneValue;
        }
        if (index > 0) {
            rm = new RingtoneManager(ManagerApp.getAppContext());
            rm.setType(RingtoneManager.TYPE_NOTIFICATION);
            // Loads the ringtone list that getRingtone reads its position from.
            rm.getCursor();
            Ringtone ringtone = rm.getRingtone(index - 1);
            if (ringtone != null) {
                ringtone.play();
            }
        }
        if (index == 0) {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(ManagerApp.getAppContext(), RingtoneManager.TYPE_NOTIFICATION);
            Ringtone rt = RingtoneManager.getRingtone(ManagerApp.getAppContext(), uri);
            if (rt != null && uri != null) {
                rt.play();
            }
        }
    }

    /***
     * 响铃的类型,用来判断是报警铃声还是通知铃声
     *
     */
    interface RingType {
        public int TYPE_NOTICE = 80;//表示通知铃声
        public int TYPE_WARNING = 81;//表示报警铃声
    }
}
