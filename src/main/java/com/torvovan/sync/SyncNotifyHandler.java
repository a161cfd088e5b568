/*
 * Passes incoming sync notifications to KdsRecordUploadManager.upload when they carry a
 * RecordUpload payload, and logs everything else. Each entry point first tries handleDbUpload,
 * which reads the whole text as a RecordUploadSync object. onNewSync also searches the parsed JSON
 * for SyncSystemNotification items with typeNumber 700 and uploads the RecordUploadSync held in
 * their content field. Matching performs the upload itself, so a true result means the upload call
 * has already happened.
 */
package com.torvovan.sync;

import android.text.TextUtils;

import app.kitchen.adapter.KdsLogKt;
import app.util.GsonHolder;

import cn.valririo.network.entity.NotifyMessage;
import cn.valririo.network.entity.PopupWindowNotify;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.torvovan.recordupload.KdsRecordUploadManager;
import com.torvovan.recordupload.RecordUploadSync;

/**
 * 同步通知处理器，仅处理 RecordUpload DB 上传通知
 */
public class SyncNotifyHandler {

    /**
     * new sync 事件回调
     * 仅匹配并处理 RecordUpload DB 上传通知，其余记录日志后忽略
     */
    public static void onNewSync(String messageContent) {
        // A direct RecordUploadSync object takes priority. The text is searched for wrapped
        // notifications only if that object is rejected or fails to parse.
        if (handleDbUpload(messageContent)) {
            return;
        }
        try {
            JsonElement root = new JsonParser().parse(messageContent);
            // matchesRecordUpload uploads as it matches, so only the no-match case is logged here.
            // Parse errors end in the catch below.
            if (!matchesRecordUpload(root, messageContent)) {
                logSync("忽略非 RecordUpload 的 new sync 详情：" + describeContent(messageContent));
            }
        } catch (Exception e) {
            logSync("解析 new sync 详情失败：" + e.getMessage() + "，" + describeContent(messageContent));
        }
    }

    /**
     * 同步通知消息
     * 仅匹配并处理 RecordUpload DB 上传通知，其余记录日志后忽略
     */
    public static void onNotifyMessage(NotifyMessage message) {
        if (message == null) {
            logSync("收到空 sync 通知，已忽略");
            return;
        }
        // Unlike onNewSync, only the direct form is tried here, so a SyncSystemNotification
        // wrapped inside MessageContent is logged and ignored.
        String content = message.MessageContent;
        if (handleDbUpload(content)) {
            return;
        }
        logSync("忽略非 RecordUpload 通知，messageType=" + message.MessageType
                + "，content=" + truncateForLog(content));
    }

    /**
     * 弹窗通知
     * 仅匹配并处理 RecordUpload DB 上传通知，其余记录日志后忽略
     */
    public static void onPopupNotify(PopupWindowNotify message) {
        if (message == null) {
            logSync("收到空弹窗通知，已忽略");
            return;
        }
        // Only the Message text is checked; Title is used only in the log line.
        if (handleDbUpload(message.Message)) {
            return;
        }
        logSync("忽略非 RecordUpload 弹窗通知，title=" + truncateForLog(message.Title)
                + "，message=" + truncateForLog(message.Message));
    }

    // ========= 状态判断工具方法 =========

    /**
     * 判断值是否为 700
     */
    private static boolean isCode700(JsonElement element) {
        // Accepts a number or a string that parses as an int. 700 and "700" match, while "700.0",
        // " 700" and an array such as [700] (read as "[700]") do not.
        String value = toStringValue(element);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            return Integer.parseInt(value) == 700;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从描述对象中提取字段名
     */
    private static String extractFieldName(JsonObject expressionInfo) {
        // Expects the shape {"field": {"name": ...}} and returns null when any level is missing or
        // is not an object.
        if (expressionInfo == null || !expressionInfo.has("field")) {
            return null;
        }
        JsonElement fieldElement = expressionInfo.get("field");
        if (fieldElement == null || !fieldElement.isJsonObject()) {
            return null;
        }
        return toStringValue(fieldElement.getAsJsonObject().get("name"));
    }

    /**
     * 转成字符串值
     */
    private static String toStringValue(JsonElement element) {
        // Primitives give their plain text, so the number 700 becomes "700". Objects and arrays
        // give their JSON text, and null or JSON null give null.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            try {
                return element.getAsString();
            } catch (Exception e) {
                return null;
            }
        }
        return element.toString();
    }

    /**
     * 记录同步通知日志
     */
    public static void logSync(String message) {
        KdsLogKt.logRemote("[SocketSync] " + truncateForLog(message));
    }

    /**
     * 日志截断
     */
    static String truncateForLog(String value) {
        // A 450-character value becomes its first 300 characters plus "...", 303 characters in
        // all. Null and empty input both give "".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.length() > 300 ? value.substring(0, 300) + "..." : value;
    }

    /**
     * 构建内容摘要用于日志
     */
    static String describeContent(String content) {
        // Only a top-level object is summarised. For example,
        // {"version":3,"syncDefinitionItems":[{"entityName":"A"},{}]} gives
        // "version=3，items=2，firstEntity=A". Arrays and unparseable text fall back to the
        // truncated raw content.
        if (TextUtils.isEmpty(content)) {
            return "content为空";
        }
        try {
            JsonElement root = new JsonParser().parse(content);
            if (root == null || !root.isJsonObject()) {
                return "content=" + truncateForLog(content);
            }
            JsonObject rootObject = root.getAsJsonObject();
            String version = toStringValue(rootObject.get("version"));
            int itemCount = 0;
            String firstEntityName = "";
            JsonElement itemsElement = rootObject.get("syncDefinitionItems");
            if (itemsElement != null && itemsElement.isJsonArray()) {
                JsonArray items = itemsElement.getAsJsonArray();
                itemCount = items.size();
                if (itemCount > 0 && items.get(0) != null && items.get(0).isJsonObject()) {
                    firstEntityName = toStringValue(items.get(0).getAsJsonObject().get("entityName"));
                }
            }
            return "version=" + version + "，items=" + itemCount + "，firstEntity=" + firstEntityName;
        } catch (Exception e) {
            return "content=" + truncateForLog(content);
        }
    }

    // ========= 通道处理方法 =========

    private static boolean matchesRecordUpload(JsonElement element, String rawContent) {
        // An object is checked as an item itself, then each object in its syncDefinitionItems, one
        // level deep. An array recurses into every element. The search stops at the first match,
        // so at most one item per message is uploaded.
        if (element == null || element.isJsonNull()) {
            return false;
        }
        if (element.isJsonObject()) {
            JsonObject obj = element.getAsJsonObject();
            // 匹配 syncDefinitionItem 自身
            if (matchesSystemNotification(obj, rawContent)) {
                return true;
            }
            // 外层 JSON 含 syncDefinitionItems 数组
            JsonElement items = obj.get("syncDefinitionItems");
            if (items != null && items.isJsonArray()) {
                JsonArray arr = items.getAsJsonArray();
                for (JsonElement item : arr) {
                    if (item == null || !item.isJsonObject()) {
                        continue;
                    }
                    if (matchesSystemNotification(item.getAsJsonObject(), rawContent)) {
                        return true;
                    }
                }
            }
            return false;
        }
        if (element.isJsonArray()) {
            // content 即 syncDefinitionItems 数组本身
            JsonArray arr = element.getAsJsonArray();
            for (JsonElement item : arr) {
                if (matchesRecordUpload(item, rawContent)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only text whose trimmed form starts with "{" is tried, so bare arrays are left to
     * matchesRecordUpload. An object that fails isKdsDbUpload returns false without logging.
     */
    private static boolean handleDbUpload(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        String trimmed = content.trim();
        if (!trimmed.startsWith("{")) {
            return false;
        }

        try {
            RecordUploadSync sync = GsonHolder.getGson().fromJson(trimmed, RecordUploadSync.class);
            if (sync == null || !sync.isKdsDbUpload()) {
                return false;
            }
            logSync("收到 RecordUpload DB 上传通知，key=" + sync.getKey());
            KdsRecordUploadManager.upload(sync, trimmed);
            return true;
        } catch (Exception e) {
            logSync("解析 RecordUpload 通知失败：" + e.getMessage()
                    + "，content=" + truncateForLog(trimmed));
        }

        return false;
    }

    private static boolean matchesSystemNotification(JsonObject obj, String rawContent) {
        // All of these must hold: an assignExpressions array, entityName equal to
        // SyncSystemNotification ignoring case, a typeNumber of 700 in parameter or
        // serializedParameter, and a non-empty content parameter.
        if (obj == null || !obj.has("assignExpressions")) {
            return false;
        }

        String entityName = toStringValue(obj.get("entityName"));
        if (!"SyncSystemNotification".equalsIgnoreCase(entityName)) {
            return false;
        }

        JsonElement expressionsElement = obj.get("assignExpressions");
        if (expressionsElement == null || !expressionsElement.isJsonArray()) {
            return false;
        }

        boolean hasSystemNotificationType = false;
        String contentValue = null;

        for (JsonElement expressionElement : expressionsElement.getAsJsonArray()) {
            if (expressionElement == null || !expressionElement.isJsonObject()) {
                continue;
            }
            JsonObject expressionObj = expressionElement.getAsJsonObject();
            String fieldName = extractFieldName(expressionObj);

            // Field names are compared ignoring case, and when several content expressions appear,
            // the last one is kept.
            if ("typeNumber".equalsIgnoreCase(fieldName)) {
                // 以最后一个 typeNumber 表达式为准
                hasSystemNotificationType = isCode700(expressionObj.get("parameter"))
                        || isCode700(expressionObj.get("serializedParameter"));
            } else if ("content".equalsIgnoreCase(fieldName)) {
                contentValue = toStringValue(expressionObj.get("parameter"));
            }
        }

        if (!hasSystemNotificationType || TextUtils.isEmpty(contentValue)) {
            return false;
        }

        // The content value is parsed again as its own RecordUploadSync. A nested object has
        // already been turned into JSON text by toStringValue.
        return uploadFromNotification(contentValue, rawContent);
    }

    private static boolean uploadFromNotification(String content, String rawNotifyContent) {
        try {
            RecordUploadSync sync = GsonHolder.getGson().fromJson(content, RecordUploadSync.class);
            // This check uses hasKdsUploadTarget rather than isKdsDbUpload, and a mismatch is
            // logged.
            if (sync == null || !sync.hasKdsUploadTarget()) {
                logSync("SyncSystemNotification 的 RecordUpload 内容不匹配 KDS，content="
                        + truncateForLog(content));
                return false;
            }
            logSync("从 SyncSystemNotification 中解析到 RecordUpload DB 上传通知，key=" + sync.getKey());
            // The inner content text is passed on, not the whole notification.
            KdsRecordUploadManager.upload(sync, content);
            return true;
        } catch (Exception e) {
            logSync("解析 SyncSystemNotification RecordUpload 内容失败：" + e.getMessage()
                    + "，content=" + truncateForLog(content));
        }
        return false;
    }
}
