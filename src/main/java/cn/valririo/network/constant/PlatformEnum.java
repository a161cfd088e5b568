/*
 * Byte codes for client platforms, plus toString, which maps a code to its display text.
 */
package cn.valririo.network.constant;

/**
 * 客户端平台枚举
 */
public class PlatformEnum {

    public static final byte INVALID = 0;

    public static final byte PC_TOUCH = 1;

    public static final byte ANDROID = 2;

    public static final byte IOS = 4;

    private static String[] sShowText = new String[]{"无效终端", "PC收银端", "安卓收银版", "苹果收银端"};

    public static String toString(byte platform) {
        // IOS 的值为 4，而其显示文本位于下标 3
        if (platform == IOS) {
            return sShowText[3];
        }
        // Any code outside 0 to 3 yields the illegal-terminal text; 3 also passes this check and
        // returns the same text as IOS.
        if (platform < 0 || platform >= sShowText.length) {
            return "非法终端";
        } else {
            return sShowText[platform];
        }
    }
}
