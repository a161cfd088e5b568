package app.push.proto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Push message body sent as clientData, in protobuf wire form.
 */
public class PushMessageProto {

	/**
	 * Fields: 1 appId, 2 appKey, 3 transmissionType (varint), 4 transmissionContent; a null
	 * string field is left out.
	 */
	public static class MessageGroup {
		private final String appId;
		private final String appKey;
		private final int transmissionType;
		private final String transmissionContent;

		public MessageGroup(String appId, String appKey, int transmissionType, String transmissionContent) {
			this.appId = appId;
			this.appKey = appKey;
			this.transmissionType = transmissionType;
			this.transmissionContent = transmissionContent;
		}

		public byte[] toByteArray() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			writeString(out, 1, appId);
			writeString(out, 2, appKey);
			writeVarint(out, 3 << 3);
			writeVarint(out, transmissionType);
			writeString(out, 4, transmissionContent);
			return out.toByteArray();
		}

		private static void writeString(ByteArrayOutputStream out, int field, String value) {
			if (value == null) {
				return;
			}
			byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
			writeVarint(out, (field << 3) | 2);
			writeVarint(out, bytes.length);
			out.write(bytes, 0, bytes.length);
		}

		private static void writeVarint(ByteArrayOutputStream out, long value) {
			while ((value & ~0x7FL) != 0) {
				out.write((int) ((value & 0x7F) | 0x80));
				value >>>= 7;
			}
			out.write((int) value);
		}
	}
}
