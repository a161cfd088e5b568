/*
 * Keeps, for each message type, the last id and time that notification sync has reached. The list
 * is stored as JSON in OptionStore, and a second key records when the list was last saved.
 * getStamps loads the list once and caches it, falling back to one default entry per listed type.
 * saveStamps merges incoming stamps into that same cached list and writes it back together with
 * the current date-time.
 */
package com.torvovan.sync;

import android.text.TextUtils;

import app.util.DateUtil;
import app.util.GsonHolder;

import cn.valririo.network.entity.NotifyStamp;

import com.google.gson.reflect.TypeToken;

import com.torvovan.manager.OptionStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class NotifyStampStore {
    private static final String KEY_ONLINE_NOTIFY_TIME_STAMP = "kds_record_upload_sync_stamps_v3";
    private static final String KEY_ONLINE_NOTIFY_VERSION = "kds_record_upload_sync_last_time_v3";
    private static final int[] MESSAGE_TYPES = {140, 4000, 1000};

    /**
     * getStamps fills this lazily and hands it out by reference, so saveStamps, or any caller
     * holding the returned list, changes the cache directly.
     */
    private static List<NotifyStamp> cachedStamps;

    public static synchronized List<NotifyStamp> getStamps() {
        if (cachedStamps == null) {
            String stampStr = OptionStore.getValueOrDefault(KEY_ONLINE_NOTIFY_TIME_STAMP, "");
            if (!TextUtils.isEmpty(stampStr)) {
                try {
                    Type notifyStampType = new TypeToken<List<NotifyStamp>>() {
                    }.getType();
                    cachedStamps = GsonHolder.getGson().fromJson(stampStr, notifyStampType);
                } catch (Exception ignored) {
                }
            }
            // A parse error leaves the field null, and an empty stored list also ends up here. In
            // both cases the defaults exist only in memory until the next saveStamps.
            if (cachedStamps == null || cachedStamps.isEmpty()) {
                cachedStamps = createDefaultStamps();
            }
        }
        return cachedStamps;
    }

    public static synchronized void saveStamps(List<NotifyStamp> stamps) {
        if (stamps == null || stamps.isEmpty()) {
            return;
        }
        List<NotifyStamp> current = getStamps();
        for (NotifyStamp stamp : stamps) {
            if (stamp == null) {
                continue;
            }
            // Stamps are merged by MessageType. For example, stored [140, 4000] plus input [4000
            // with LastId 9, 1000] updates 4000 in place and appends 1000, giving three entries.
            NotifyStamp existing = findStamp(current, stamp.MessageType);
            if (existing == null) {
                current.add(stamp);
            } else {
                existing.LastId = stamp.LastId;
                existing.LastTime = stamp.LastTime;
            }
        }
        // A null or empty input returns before this point, so nothing is rewritten in that case.
        OptionStore.putValue(KEY_ONLINE_NOTIFY_TIME_STAMP, GsonHolder.getGson().toJson(current));
        OptionStore.putValue(KEY_ONLINE_NOTIFY_VERSION, DateUtil.currentDateTime());
    }

    public static String getLastSyncTime() {
        String version = OptionStore.getValueOrDefault(KEY_ONLINE_NOTIFY_VERSION, "3099-01-01 00:00:00");
        // This method writes the fallback back to OptionStore only when the stored value comes
        // back empty.
        if (TextUtils.isEmpty(version)) {
            version = "3099-01-01 00:00:00";
            OptionStore.putValue(KEY_ONLINE_NOTIFY_VERSION, version);
        }
        return version;
    }

    private static List<NotifyStamp> createDefaultStamps() {
        List<NotifyStamp> stamps = new ArrayList<>();
        // 确保已写入默认的同步时间
        getLastSyncTime();
        // MESSAGE_TYPES fixes both which defaults exist and their order: three entries, each with
        // LastId -1 and no LastTime.
        for (int messageType : MESSAGE_TYPES) {
            NotifyStamp stamp = new NotifyStamp();
            stamp.MessageType = messageType;
            stamp.LastId = -1;
            stamp.LastTime = null;
            stamps.add(stamp);
        }
        return stamps;
    }

    /**
     * Returns the first non-null entry whose MessageType matches, or null for a null list or no
     * match.
     */
    private static NotifyStamp findStamp(List<NotifyStamp> stamps, int messageType) {
        if (stamps == null) {
            return null;
        }
        for (NotifyStamp stamp : stamps) {
            if (stamp != null && stamp.MessageType == messageType) {
                return stamp;
            }
        }
        return null;
    }
}
