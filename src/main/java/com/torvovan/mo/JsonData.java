/*
 * Wraps a server JSON response that is parsed once in the constructor, and answers questions about
 * it: status, error code, messages and nested fields such as data.result, data.id, result.voice
 * and token. Null input is handed to JSONObject as "", which org.json rejects with a
 * JSONException. So null and malformed text both leave jsonData null after the stack trace is
 * printed. Only getErrorCode, getMsg and getStatus check for that case; the other getters
 * dereference jsonData and need a successful parse.
 */
package com.torvovan.mo;

import app.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 服务端数据
 */
public class JsonData {

	public final static int STATUS_OK = 0;
	public final static int STATUS_ERROR = 1;
	protected JSONObject jsonData;
	private int updateStatus = STATUS_ERROR;

	public JsonData(String data) {
		try {
			if (data == null) {
				jsonData = new JSONObject("");
			} else {
				jsonData = new JSONObject(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getErrorCode() {
		if (jsonData != null && jsonData.has("errorCode")) {
			return jsonData.optInt("errorCode");
		}
		// Returned when the response could not be parsed or has no errorCode key.
		return -65454;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public String getJsonDataStr() {
		return jsonData.optString("data");
	}

	/**
	 * Returns "" when "data" is missing or not an object, or when
	 * "result" is absent.
	 */
	public String getJsonResultStr() {
		String result = "";
		JSONObject jsonObject = jsonData.optJSONObject("data");
		if (jsonObject != null && jsonObject.has("result")) {
			result = jsonObject.optString("result");
		}
		return result;
	}
	
	/**
	 * Unlike getJsonResultStr, reads a top-level result and returns null, not "", when the key is
	 * absent.
	 */
	public String getJsonResultStr2() {
		String result = null;
		if (jsonData.has("result")) {
			result = jsonData.optString("result");
		}
		return result;
	}
	
	/**
	 * "result" must be an object here; a string value makes optJSONObject return null and the
	 * method returns null.
	 */
	public String getVoiceStr() {
		String result = null;
		if (jsonData.has("result")) {
		  JSONObject jsonVoice = jsonData.optJSONObject("result");
		  if (jsonVoice != null && jsonVoice.has("voice")) {
			  result = jsonVoice.optString("voice");
		  }
		}
		return result;
	}

	public String getJsonTokenStr() {
		return jsonData.optString("token");
	}

	/**
	 * Returns null when there is no status key at all. With a messages array, its items are joined
	 * with no separator, so ["a","b"] gives "ab"; otherwise message is used, falling back to the
	 * fixed error text.
	 */
	public String getMsg() {

		if (jsonData != null && jsonData.has("status")) {
			if (jsonData.has("messages")) {
				JSONArray messages = jsonData.optJSONArray("messages");
				StringBuffer buffer = new StringBuffer(200);
				try {
					for (int i = 0; i < messages.length(); i++) {
						buffer.append(messages.get(i));
					}
				} catch (JSONException e) {
					Logger2.printException(e);
				}
				return buffer.toString();
			} else if (jsonData.has("message")) {
				return jsonData.optString("message","出现错误！");
			}
			return "出现错误！";
		}
		return null;
	}

	/**
	 * Any status other than success (compared ignoring case), and a missing or unparsed response,
	 * give STATUS_ERROR; the result is also stored in updateStatus on every call.
	 */
	public int getStatus() {
		if (jsonData != null && jsonData.has("status")) {
			String status = jsonData.optString("status", "error");
			if (!status.equalsIgnoreCase("success")) {
				updateStatus =  STATUS_ERROR;
			} else {
				updateStatus =  STATUS_OK;
			}
		} else {
			updateStatus =  STATUS_ERROR;
		}
		
		return updateStatus;
	}

	/***
	 * 获取 data.id 所带回来的凭证号码
	 */
	public String getStockFlowIdStr() {
		// Returns "" when "data" is missing or when it has no "id".
		JSONObject jsonObject = jsonData.optJSONObject("data");
		if (jsonObject != null && jsonObject.has("id")) {
			return jsonObject.optString("id");
		}
		return  "";
	}

	@Override
	public String toString() {
		return jsonData.toString();
	}
}
