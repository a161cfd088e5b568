/*
 * Keeps server-side queuing-number records in step with kitchen orders by saving add and delete
 * jobs and replaying them until the server accepts them. enqueueAdd and enqueueDelete write a row
 * through the DAO and arm a main-thread timer. processPending then pulls due rows, and pushSync
 * posts each one, marking it processing and then either successful or failed with a next retry
 * time. Every outcome arms another run, so the queue keeps draining without an outside trigger.
 * Action 1 selects the add endpoint and body, and action 2 the delete ones.
 */
package app.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.database.KdsQueuingNumberSyncDao;

import app.kitchen.adapter.KdsLogKt;
import app.net.HttpClient2;
import app.net.ApiCallback;
import app.net.ServiceUrls;
import app.util.GsonHolder;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.manager.ManagerApp;
import com.torvovan.mo.AreaDomainUrl;
import com.torvovan.mo.JsonData;
import com.torvovan.mo.KdsQueuingNumber;
import com.torvovan.mo.KdsQueuingNumberSync;
import com.torvovan.mo.KitchenOrder;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 叫號牌號同步.
 * <p>
 * 新增/刪除任務先入庫，由主線程 Handler 延遲觸發 processPending()，
 * 取到期任務逐條調用接口推送；成功或冪等成功則標記完成，失敗按退避序列重試。
 */
public class QueuingNumberSyncManager {

    /**
     * 退避序列（毫秒）：1s/3s/5s/10s/30s/1min/2min，重試封頂 2 分鐘
     */
    private static final long[] RETRY_DELAYS_MS = new long[]{1000, 3000, 5000, 10000, 30000, 60000, 120000};

    private static QueuingNumberSyncManager instance;

    /**
     * Passed to each ApiCallback; getInstance may replace it with a newer application context.
     */
    private Context context;
    private final KdsQueuingNumberSyncDao store;
    /**
     * Bound to the main looper, so processPending and the store calls it makes run on the main
     * thread.
     */
    private final Handler mainHandler;

    private QueuingNumberSyncManager(Context context) {
        // A null context on the first call falls back to ManagerApp's application context.
        this.context = context != null ? context.getApplicationContext() : ManagerApp.getAppContext();
        this.store = KdsQueuingNumberSyncDao.getInstance();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. A later non-null
     * context replaces the stored one with its application context.
     */
    public static synchronized QueuingNumberSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new QueuingNumberSyncManager(context);
        } else if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    // ======================== 外部入口 ========================

    /**
     * 入隊新增任務：滿足條件才入隊，隨後安排處理。
     */
    public void enqueueAdd(KitchenOrder kitchenOrder) {
        if (!isQueuingEnabled(kitchenOrder)) {
            logSkip("ADD", kitchenOrder, "不满足新增条件");
            return;
        }
        KdsQueuingNumberSync row = createSync(1, kitchenOrder);
        // The row is due at once but is first processed after 1 s, since scheduleRun never waits
        // less.
        row.setNextRetryAt(System.currentTimeMillis());
        store.save(row);
        scheduleRun(1000);
    }

    /**
     * 入隊刪除任務：牌號非空且 uid 有效才入隊，1 秒後到期。
     */
    public void enqueueDelete(KitchenOrder kitchenOrder) {
        if (kitchenOrder == null) {
            return;
        }
        // Delete checks only the number and the uid, not the settings that enqueueAdd requires.
        if (TextUtils.isEmpty(kitchenOrder.getNumberName()) || kitchenOrder.getQueuingNumberUid() <= 0) {
            logSkip("DELETE", kitchenOrder, "牌号为空或uid无效");
            return;
        }
        KdsQueuingNumberSync row = createSync(2, kitchenOrder);
        row.setNextRetryAt(System.currentTimeMillis() + 1000);
        store.save(row);
        scheduleRun(1000);
    }

    /**
     * 主線程 Handler 定時觸發：清理過期記錄 → 取到期任務（每次最多 20 條）逐條異步推送。
     */
    public void processPending() {
        long now = System.currentTimeMillis();
        // 按 1 天與 1 週兩個期限清理舊記錄
        store.deleteExpired(now - 24L * 60 * 60 * 1000, now - 7L * 24 * 60 * 60 * 1000);

        ArrayList<KdsQueuingNumberSync> pendingRows = store.listDue(now, 20);
        if (pendingRows.size() == 0) {
            scheduleNextWakeup(now);
            return;
        }

        for (KdsQueuingNumberSync row : pendingRows) {
            pushSync(row);
        }
        // A full batch of 20 means more rows may be due, so another run follows in 1 s. A smaller
        // batch relies on the callbacks to reschedule.
        if (pendingRows.size() == 20) {
            scheduleRun(1000);
        }
    }

    // ======================== 推送實現 ========================

    private void pushSync(final KdsQueuingNumberSync row) {
        String path = endpointPath(row);
        AreaDomainUrl url = ServiceUrls.getApi2Url(path);
        // A missing URL or a body-building error schedules a retry without marking the row as
        // processing.
        if (url == null) {
            scheduleRetry(row, "接口地址为空");
            return;
        }

        JSONObject requestData;
        try {
            requestData = buildRequestBody(row);
        } catch (JSONException e) {
            scheduleRetry(row, e.getMessage());
            return;
        }

        // Set before the asynchronous post; the callbacks later move the row to success or failed.
        store.markProcessing(row.getId());

        HttpClient2.postJson(url, requestData, new ApiCallback(context) {
            @Override
            public void onSuccess(JsonData jsonData) {
                store.markSuccess(row.getId());
                logSync("成功", row, "");
                scheduleRun(1000);
            }

            @Override
            public void onFail(String msg) {
                // A failure message showing the work is already done is treated as success.
                if (isAlreadyDone(row, msg)) {
                    // 冪等成功：已存在 / 已不存在 視為成功
                    store.markSuccess(row.getId());
                    logSync("幂等成功", row, msg);
                    scheduleRun(1000);
                    return;
                }
                scheduleRetry(row, msg);
            }

            @Override
            public void onNetworkError(String res, Throwable e) {
                // The exception message is used only when the response body is empty and an
                // exception is present; otherwise the body is used.
                String msg = TextUtils.isEmpty(res) && e != null ? e.getMessage() : res;
                scheduleRetry(row, "网络失败 " + msg);
            }

            @Override
            public void onHttpError(int statusCode, Header[] headers, String res, Throwable e) {
                String msg = TextUtils.isEmpty(res) && e != null ? e.getMessage() : res;
                scheduleRetry(row, "HTTP失败(" + statusCode + ")" + msg);
            }
        });
    }

    private JSONObject buildRequestBody(KdsQueuingNumberSync row) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // For action 1, Gson's output is parsed again into a JSONObject so that it nests as an
        // object and not as a string. Any other action sends, for uid 42 and number "A12",
        // {"kdsQueuingNumberUids":[42],"numberName":"A12"}.
        if (row.getAction() == 1) {
            KdsQueuingNumber kdsQueuingNumber = new KdsQueuingNumber(
                    row.getKdsQueuingNumberUid(),
                    row.getQueuingNumber(),
                    row.getWebOrderNo(),
                    row.getOrderSn());
            String json = GsonHolder.getGson().toJson(kdsQueuingNumber, KdsQueuingNumber.class);
            jsonObject.put("kdsQueuingNumber", new JSONObject(json));
        } else {
            JSONArray uids = new JSONArray();
            uids.put(row.getKdsQueuingNumberUid());
            jsonObject.put("kdsQueuingNumberUids", uids);
            jsonObject.put("numberName", row.getQueuingNumber());
        }
        return jsonObject;
    }

    private String endpointPath(KdsQueuingNumberSync row) {
        return row.getAction() == 2
                ? "pos/v1/kdsQueuingNumber/delete"
                : "pos/v1/kdsQueuingNumber/add";
    }

    // ======================== 狀態 / 重試 ========================

    /**
     * 退避：retryCount 從1開始→取序列第 retryCount 個，封頂 2 分鐘
     */
    private long retryDelay(int retryCount) {
        // scheduleRetry passes the stored count plus one. A stored count of 0 gives 1 and 1000 ms;
        // 2 gives 3 and 5000 ms; 9 gives 10, which is past the seven entries, so 120000 ms.
        if (retryCount <= 0) {
            return RETRY_DELAYS_MS[0];
        }
        if (retryCount <= RETRY_DELAYS_MS.length) {
            return RETRY_DELAYS_MS[retryCount - 1];
        }
        return RETRY_DELAYS_MS[RETRY_DELAYS_MS.length - 1];
    }

    private void scheduleRetry(KdsQueuingNumberSync row, String error) {
        // Uses the retry count as loaded in this row. The same delay sets the stored next due time
        // and arms the timer.
        long delay = retryDelay(row.getRetryCount() + 1);
        store.markFailed(row.getId(), error, System.currentTimeMillis() + delay);
        logSync("失败", row, error);
        scheduleRun(delay);
    }

    /**
     * 冪等成功判定：新增時已存在/重複當已成功；刪除不存在也當已成功。
     */
    private boolean isAlreadyDone(KdsQueuingNumberSync row, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        // Chinese phrases are matched on the original text and English ones on a lowercased copy,
        // so "Already Exists" matches.
        String lower = msg.toLowerCase();
        if (row.getAction() == 1) {
            return msg.contains("已存在") || msg.contains("重复") || lower.contains("already") || lower.contains("duplicate");
        }
        return msg.contains("不存在") || lower.contains("not exist") || lower.contains("not found");
    }

    // ======================== 守衛 ========================

    private boolean isQueuingEnabled(KitchenOrder kitchenOrder) {
        // An add needs all of these: the sync setting on, run type "KDS", the whole-order operate
        // model, a non-empty number and a uid above 0.
        if (kitchenOrder == null || !KitchenSettings.isSyncMarkNoToMiniProgram()) {
            return false;
        }
        if (!KitchenSettings.getRunType().equals("KDS")) {
            return false;
        }
        if (!KitchenSettings.getOperateModel().equals("整单模式")) {
            return false;
        }
        if (TextUtils.isEmpty(kitchenOrder.getNumberName())) {
            return false;
        }
        return kitchenOrder.getQueuingNumberUid() > 0;
    }

    // ======================== 調度 ========================

    /**
     * 主線程延遲觸發 processPending，延遲至少 1 秒。
     */
    private void scheduleRun(long delayMs) {
        // A zero or negative delay becomes 1000 ms. Each call posts a new Runnable without
        // removing earlier ones, so several runs can be pending at once.
        final long delay = Math.max(1000, delayMs);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processPending();
            }
        }, delay);
    }

    /**
     * 待推為空時：若有待重試記錄，則休眠到最早的 next_retry_at 再處理。
     */
    private void scheduleNextWakeup(long now) {
        long earliest = store.getEarliestRetryTime();
        // A positive value means a row awaits retry. If it is due 4500 ms from now, the run waits
        // 4500 ms; if it is already past, the run waits 1 s. Otherwise no run is armed until the
        // next enqueue.
        if (earliest > 0) {
            scheduleRun(Math.max(1000, earliest - now));
        }
    }

    // ======================== 構建 / 日誌 ========================

    private KdsQueuingNumberSync createSync(int action, KitchenOrder kitchenOrder) {
        // Callers set nextRetryAt after the row is built.
        KdsQueuingNumberSync row = new KdsQueuingNumberSync();
        row.setAction(action);
        row.setKdsQueuingNumberUid(kitchenOrder.getQueuingNumberUid());
        row.setQueuingNumber(kitchenOrder.getNumberName());
        row.setWebOrderNo(kitchenOrder.getWebOrderNo());
        row.setOrderSn(kitchenOrder.getOrderSn());
        row.setOrderUid(kitchenOrder.getUid());
        row.setOrderUniqueUid(kitchenOrder.getUniqueUid());
        row.setAccount(kitchenOrder.getAccount());
        return row;
    }

    private void logSync(String result, KdsQueuingNumberSync row, String error) {
        KdsLogKt.logText("[牌号同步] " + result + actionLabel(row)
                + " 牌号:" + row.getQueuingNumber()
                + " uid:" + row.getKdsQueuingNumberUid()
                + " 单据:" + row.getOrderUid()
                + " 重试:" + row.getRetryCount()
                + (TextUtils.isEmpty(error) ? "" : " 备注:" + error));
    }

    private void logSkip(String actionCode, KitchenOrder kitchenOrder, String reason) {
        // Null-safe, because enqueueAdd logs skips for a null order as well.
        KdsLogKt.logText("[牌号同步] 跳过" + methodLabel(actionCode)
                + " 牌号:" + (kitchenOrder == null ? "" : kitchenOrder.getNumberName())
                + " uid:" + (kitchenOrder == null ? 0L : kitchenOrder.getQueuingNumberUid())
                + " 单据:" + (kitchenOrder == null ? 0L : kitchenOrder.getUid())
                + " 原因:" + reason);
    }

    private String actionLabel(KdsQueuingNumberSync row) {
        // Any action other than 2 is labelled as an add.
        return row.getAction() == 2 ? "删除" : "新增";
    }

    private String methodLabel(String actionCode) {
        return "DELETE".equals(actionCode) ? "删除" : "新增";
    }
}
