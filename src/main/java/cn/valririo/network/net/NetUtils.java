/*
 * Provides the static helpers behind a length-prefixed binary format: big-endian integers, UTF-8
 * strings with a 4-byte length prefix (-1 for null), and tagged values whose payload starts with a
 * one-byte type code, plus AES and RSA encryption of byte arrays and streams. writeObject reserves
 * a 4-byte length slot, writes the type code through writeClass, writes the value and then
 * back-fills the length; readObject reads that length, wraps the stream in a FixedInputStream of
 * that size and dispatches on the code from readClassFlag. Reference types travel through a
 * registered ObjectSerializer, found by name when reading the class and by class when writing, so
 * registerSerializer must have run on both ends first. The serializer and message-handler maps are
 * shared static state behind read/write locks, and the fixed-width helpers borrow scratch arrays
 * from the shared HeadBuffers pool.
 */
package cn.valririo.network.net;

import android.util.Base64;

import cn.valririo.network.util.RSAUtil;
import cn.valririo.network.util.XmlParseUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NetUtils {
    public static final int AES_ENC_BIT = 16;
    static final int CT_LockTimeout = 10000;
    /**
     * One-byte type codes written before each value by writeClass and writeObject and mapped back
     * by readClass and readObject; readClassFlag rejects any code of 20 or more, so a new code
     * must stay below 20 and be added on both the write and read side.
     */
    private static final int TC_Boolean = 3;
    private static final int TC_Byte = 6;
    private static final int TC_ByteArray = 19;
    private static final int TC_Char = 4;
    private static final int TC_DateTime = 16;
    private static final int TC_Decimal = 15;
    private static final int TC_Double = 14;
    private static final int TC_Float = 13;
    private static final int TC_Integer = 9;
    private static final int TC_Long = 11;
    private static final int TC_Object = 1;
    private static final int TC_Short = 7;
    private static final int TC_String = 18;
    /**
     * Scratch arrays for the 2-, 4- and 8-byte stream helpers below; each method that calls
     * getBuffer hands the array back with returnBuffer before returning normally.
     */
    public static final BufferPool HeadBuffers = new BufferPool(32, 128);
    public static final BufferPool DataBuffers = new BufferPool(512);
    /**
     * Compared by identity in writeClass, so only an exact byte[] maps to TC_ByteArray this way.
     */
    private static final Class<?> ByteArrayType = byte[].class;
    /**
     * Any InputStream subtype is also written as TC_ByteArray, its content copied through
     * CacheOutputStream.writeFrom.
     */
    private static final Class<?> StreamType = InputStream.class;
    /**
     * Guards both serializer maps together so a registration never leaves one map updated and the
     * other not.
     */
    private static ReentrantReadWriteLock serializerLock = new ReentrantReadWriteLock();
    /**
     * Name-keyed map used when reading, where the wire carries only the serializer's object name.
     */
    private static HashMap<String, ObjectSerializer> dicNameSerializers = new HashMap<>();
    /**
     * Class-keyed map used when writing and by the default branch of readObject after the class
     * has been resolved from its name.
     */
    private static HashMap<Class<?>, ObjectSerializer> dicClassSerializers = new HashMap<>();
    /**
     * Keys are stored upper-cased by every accessor, so handler tags match without regard to case.
     */
    private static HashMap<String, MessageProcedure> messageProcedures = new HashMap<>();
    private static ReentrantReadWriteLock messageProcedureLock = new ReentrantReadWriteLock();
    private static int defaultServerFlag = -1;
    private static long refIdBase = 0;
    private static long refIdBit = 0;
    private static Object refIdLock = new Object();
    /**
     * Null until setLogger is called; the log helpers then do nothing.
     */
    private static NetLogger logger;

    /**
     * Looks up a handler by tag under the read lock; the tag is upper-cased exactly as in
     * addMessageProcedure, so "abc" finds a handler added as "ABC". Returns null when nothing is
     * registered.
     */
    public static MessageProcedure GetMessageProcedure(String tag) {
        if (tag == null) {
            throw new InvalidParameterException("参数tag不能为null。");
        }

        ReentrantReadWriteLock.ReadLock readLock = messageProcedureLock.readLock();
        readLock.lock();
        try {
            return messageProcedures.get(tag.toUpperCase());
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Decrypts with an RSA private key given as Base64 PKCS#8 text (see string2PrivateKey); any
     * failure, including a malformed key or ciphertext, is printed and yields null rather than an
     * exception.
     */
    public static byte[] RSADecrypt(byte[] encData, String sKey) {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, string2PrivateKey(sKey));
            return cipher.doFinal(encData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the key in a different text form from RSADecrypt: the string goes through
     * XmlParseUtil.parse and the result to RSAUtil. Every failure is printed and turned into a
     * null return.
     */
    public static byte[] RSAEncrypt(byte[] rawData, String sKey) {
        try {
            return RSAUtil.encryptWithPublicKeyBlock(rawData, XmlParseUtil.parse(sKey));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Removing a tag that has no handler leaves the map unchanged; the write lock keeps this from
     * racing with lookups.
     */
    public static void RemoveMessageProcedure(String tag) {
        if (tag == null) {
            throw new InvalidParameterException("参数tag不能为null。");
        }

        ReentrantReadWriteLock.WriteLock writeLock = messageProcedureLock.writeLock();
        writeLock.lock();
        try {
            messageProcedures.remove(tag.toUpperCase());
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * A second registration under the same tag, in any letter case, replaces the first handler.
     */
    public static void addMessageProcedure(String tag, MessageProcedure handler) {
        if (tag == null) {
            throw new InvalidParameterException("参数tag不能为null。");
        }

        if (handler == null) {
            throw new InvalidParameterException("参数handler不能为null。");
        }

        ReentrantReadWriteLock.WriteLock writeLock = messageProcedureLock.writeLock();
        writeLock.lock();
        try {
            messageProcedures.put(tag.toUpperCase(), handler);
        } finally {
            writeLock.unlock();
        }
    }

    //region AES加解密

    /**
     * 对指定数据进行AES解码。
     *
     * @param data 待解码的数据。
     * @param key  密钥。
     * @return 解码后的数据。
     */
    public static byte[] aesDecrypt(byte[] data, byte[] key) {
        // Null data or key yields null without touching the cipher.
        if (data == null || key == null) {
            return null;
        }

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        try {
            // CBC with PKCS5 padding must match aesEncrypt and getAesEncryptStream; a wrong key or
            // corrupt ciphertext usually fails the padding check and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 使用AES编码数据。
     *
     * @param sourceBytes  原数据。
     * @param sourceOffset 原数据索引。
     * @param sourceLength 原数据长度。
     * @param key          密钥。
     * @return 编码后的数据。
     */
    public static byte[] aesEncrypt(byte[] sourceBytes, int sourceOffset, int sourceLength, byte[] key) {
        // Only the slice [sourceOffset, sourceOffset + sourceLength) is encrypted; PKCS5 padding
        // rounds the output up to the next multiple of 16 bytes, so 20 input bytes give 32 and
        // exactly 16 also give 32.
        if (sourceBytes == null || key == null) {
            return null;
        }

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(key));
            // Any cipher failure, such as a key length AES rejects or an out-of-range slice, is
            // printed and the method returns null.
            return cipher.doFinal(sourceBytes, sourceOffset, sourceLength);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
    //endregion

    //region 原子操作辅助函数

    /**
     * 检查当前标识的必须和排除标识是否包含，并更新指定标识。原子操作。
     *
     * @param flagRef         当前标识。
     * @param setMask         需要设置的标识。
     * @param unsetMask       需要清除的标识。
     * @param mustIncludeMask 必须包含的判定标识。
     * @param allInclude      是否需要完全包含。
     * @param exceptMask      需要排除的判定标识。
     * @return 是否满足包含和排除条件（满足时已更新标识）。
     */
    public static boolean checkInclude(AtomicInteger flagRef, int setMask, int unsetMask, int mustIncludeMask, boolean allInclude, int exceptMask) {
        // Lock-free read-modify-write: each pass snapshots the flags, tests the masks against that
        // snapshot and tries to publish the result with compareAndSet, retrying if another thread
        // changed the value in between.
        int flagValue;
        int newFlagValue;
        boolean have = true;
        do {
            flagValue = flagRef.intValue();
            have = true;
            newFlagValue = flagValue;
            // 检查必须包括的标识。当前标识与必须共包含标识的交集，如果全都包含（allInclude为true）则应该等于必须共包含标识，否则与其有任意交集即为true。
            if (mustIncludeMask != 0) {
                // Example: flags 0101 with mustIncludeMask 0110 pass when allInclude is false (bit
                // 0100 overlaps) but fail when it is true, because 0100 does not equal 0110.
                have = allInclude ? (flagValue & mustIncludeMask) == mustIncludeMask
                        : (flagValue & mustIncludeMask) != 0;
            }

            if (!have) {
                // On failure continue jumps to the loop condition with newFlagValue still equal to
                // flagValue, so compareAndSet writes back the same value; it only retries if the
                // flags changed meanwhile, then returns false.
                continue;
            }

            // 检查必须排除的标识。当前标识与需要排除的标识的交集，如果为0则为true。
            if (exceptMask != 0) {
                have = (flagValue & exceptMask) == 0;
            }

            if (!have) {
                continue;
            }

            if (setMask != 0) {
                // Set is applied before unset, so a bit named in both masks ends up cleared.
                // Example: flags 0101, setMask 1000, unsetMask 0001 give 1100.
                newFlagValue |= setMask;
            }

            if (unsetMask != 0) {
                newFlagValue &= ~unsetMask;
            }
        } while (!flagRef.compareAndSet(flagValue, newFlagValue));
        // True only when the checks passed against the value that compareAndSet actually replaced.
        return have;

    }

    /**
     * Same as the full form with allInclude false: any single bit of mustIncludeMask is enough.
     */
    public static boolean checkInclude(AtomicInteger flagRef, int setMask, int unsetMask, int mustIncludeMask, int exceptMask) {
        return checkInclude(flagRef, setMask, unsetMask, mustIncludeMask, false, exceptMask);
    }
    //endregion

    //region 网络IO辅助函数

    /**
     * 从输入流中读取指定长度的数据，直到读满或流结束。
     *
     * @param stream 输入数据流。
     * @param buffer 接收数据的缓冲区。
     * @param offset 读取缓冲区的偏移位置。
     * @param length 读取缓冲区的数据长度。
     * @return 实际读取的数据长度。
     * @throws IOException 读取流出现异常。
     */
    public static int checkRead(InputStream stream, byte[] buffer, int offset, int length) throws IOException {
        // Loops because InputStream.read may return fewer bytes than asked; stops at end of stream
        // (read returns -1) or once the remaining length is filled.
        int totalCount = 0;
        int t;
        do {
            t = stream.read(buffer, offset, length);
            if (t < 0) {
                break;
            }

            totalCount += t;
            // With length 0 the first read returns 0 and this check ends the loop, so no extra
            // reads happen.
            if (t >= length) {
                break;
            }

            offset += t;
            length -= t;
        } while (true);
        // Can be less than the requested length when the stream ended early; callers such as
        // readInteger compare it with the size they need.
        return totalCount;
    }

    /**
     * 构造一个输入流的AES解码流，用于读取输入流的加密内容。
     *
     * @param rawStream 原输入流。
     * @param key       密钥。
     * @return 输入流的AES解码流。
     */
    public static CipherInputStream getAesDecryptStream(InputStream rawStream, byte[] key) {
        // Unlike aesDecrypt, setup failures are rethrown as RuntimeException, and a null key fails
        // inside SecretKeySpec and is wrapped the same way.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(key));
            // The returned stream decrypts lazily as it is read; padding is checked only when the
            // end of the ciphertext is reached.
            return new CipherInputStream(rawStream, cipher);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * 构造一个输出流的AES编码流，用于向输出流中写入数据时的编码。
     *
     * @param rawStream 原输出流。
     * @param key       密钥。
     * @return 输出流的AES编码流。
     */
    public static CipherOutputStream getAesEncryptStream(OutputStream rawStream, byte[] key) {
        // Data written is encrypted in 16-byte blocks; the final padded block is emitted only when
        // the returned stream is closed, so callers must close it to get complete ciphertext.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(key));
            return new CipherOutputStream(rawStream, cipher);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * 获取日期时间对应的整数。
     * <p>
     * 依次将年、月、日、时、分累加后乘以100，最后加上秒。
     *
     * @param dateTime 待转换的日期时间。
     * @return 日期时间变换后的整型值。
     */
    private static long getDateTime(Date dateTime) {
        // Packs the fields as decimal digit pairs YYYYMMDDhhmmss in one long; milliseconds are
        // dropped. A time of 14:07:09 ends the number with 140709.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        // Calendar.MONTH is zero-based, hence the + 1 that parseDateTime undoes with month - 1.
        return ((((((long) calendar.get(Calendar.YEAR) * 100
                + calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DATE)) * 100
                + calendar.get(Calendar.HOUR_OF_DAY)) * 100
                + calendar.get(Calendar.MINUTE)) * 100
                + calendar.get(Calendar.SECOND));
    }

    /**
     * 获取类型名称对应的序列化处理器。
     *
     * @param objectName 类型名称。
     * @return 类型名称对应的序列化处理器。
     */
    private static ObjectSerializer getSerializer(String objectName) {
        // Resolves a wire name to its serializer under the read lock; returns null when nothing
        // was registered under that exact name.
        ReentrantReadWriteLock.ReadLock readLock = serializerLock.readLock();
        readLock.lock();
        try {
            return dicNameSerializers.get(objectName);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 获取对象类型对应的序列化处理器。
     *
     * @param objectClass 对象类型。
     * @return 对象类型对应的序列化处理器。
     */
    private static ObjectSerializer getSerializer(Class<?> objectClass) {

        // Exact-class lookup: a subclass of a registered class is not found here, so writeClass
        // will reject it.
        ReentrantReadWriteLock.ReadLock readLock = serializerLock.readLock();
        readLock.lock();
        try {
            return dicClassSerializers.get(objectClass);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 记录异常日志。
     *
     * @param ex 异常内容。
     */
    public static void logError(Throwable ex) {
        // Reads the static field once into a local so the null check and the call use the same
        // logger even if setLogger runs concurrently.
        NetLogger logger = NetUtils.logger;
        if (logger != null) {
            logger.logError(null, ex);
        }
    }

    /**
     * 记录异常日志。
     *
     * @param message 异常描述。
     * @param ex      异常内容。
     */
    public static void logError(String message, Throwable ex) {
        // Same single-read pattern as logError(Throwable); the message may be null.
        NetLogger logger = NetUtils.logger;
        if (logger != null) {
            logger.logError(message, ex);
        }
    }

    /**
     * 记录普通日志。
     *
     * @param message 日志内容。
     */
    public static void logInfo(String message) {
        // Silently dropped when no logger has been set.
        NetLogger logger = NetUtils.logger;
        if (logger != null) {
            logger.logInfo(message);
        }
    }

    /**
     * 根据整数解析为日期时间。
     *
     * @param value 时间的整型表示。
     * @return 整型解析的日期时间。
     */
    private static Date parseDateTime(long value) {
        // Peels two decimal digits at a time from the right, the reverse of getDateTime. Example:
        // a value ending in 140709 yields second 9, minute 7, hour 14.
        long time = value;
        // 获取秒钟。

        int second = (int) (time % 100);
        time /= 100;
        // 获取分钟。
        int minute = (int) (time % 100);
        time /= 100;
        // 获取小时。
        int hour = (int) (time % 100);
        time /= 100;
        // 获取天。
        int day = (int) (time % 100);
        time /= 100;
        // 获取月。
        int month = (int) (time % 100);
        time /= 100;
        // 获取年。
        int year = (int) time;
        Calendar calendar = Calendar.getInstance();
        // month - 1 converts back to Calendar's zero-based month.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    /**
     * 从输入流中读取8-bit的{@see byte}类型的数值。
     *
     * @param stream 输入流。
     * @return 读取到的数值。
     * @throws IOException 读取的过程中发生异常。
     */
    public static byte readByte(InputStream stream) throws IOException {
        // read() returns -1 at end of stream, which becomes an IOException here; the value is
        // otherwise cast so 255 reads back as -1.
        int num = stream.read();
        if (num < 0) {
            throw new IOException("无法从流中读取byte数据（size: {0}）。");
        }

        return (byte) num;
    }

    /**
     * 从输入流中读取对象的类型。
     *
     * @param stream 输入流。
     * @return 读取到的对象类型。
     * @throws IOException 读取的过程中发生异常。
     */
    public static Class<?> readClass(InputStream stream) throws IOException {
        // Maps a type code to a class without reading any value; code 1 is followed by a
        // serializer name that readObjectClass resolves.
        Class<?> cls = null;
        int typeCode = readClassFlag(stream);
        switch (typeCode) {
            case 1:
                cls = readObjectClass(stream);
                break;
            case 3:
                cls = Boolean.class;
                break;
            case 4:
                cls = Character.class;
                break;
            case 6:
                cls = Byte.class;
                break;
            case 7:
                cls = Short.class;
                break;
            case 9:
                cls = Integer.class;
                break;
            case 11:
                cls = Long.class;
                break;
            case 13:
                cls = Float.class;
                break;
            case 14:
                cls = Double.class;
                break;
            case 15:
                cls = BigDecimal.class;
                break;
            case 16:
                cls = Date.class;
                break;
            case 18:
                cls = String.class;
                break;
            case 19:
                cls = ByteArrayType;
                break;
        }

        // Codes below 20 that have no case above, such as 0, 2 or 5, end up here and are rejected.
        if (cls == null) {
            throw new RuntimeException(String.format("未知的类型标识：%d", typeCode & 0xFF));
        }

        return cls;
    }

    /**
     * 读取类型的标识。
     *
     * @param stream 输入流。
     * @return 读取到的类型标识。
     * @throws IOException 读取的过程中发生异常。
     */
    private static int readClassFlag(InputStream stream) throws IOException {
        // End of stream is reported as RuntimeException, not IOException, so callers catching only
        // IOException will not see it.
        int typeCode = stream.read();
        if (typeCode < 0) {
            throw new RuntimeException("无法读取类型标识！");
        }

        if (typeCode >= 20) { // 超过了可用的最大标识。
            throw new RuntimeException("读取到错误的类型标识：" + typeCode);
        }

        return typeCode;
    }

    /**
     * 从缓冲区读取指定索引的32-bit整型数据。
     *
     * @param buffer 缓冲区。
     * @param offset 读取位置的偏移量。
     * @return 读取到的数据。
     */
    public static int readInteger(byte[] buffer, int offset) {
        // Big-endian: the first byte keeps its sign and the rest are masked to 0..255. Example: FF
        // FF FF FE gives -2, and 00 00 01 02 gives 258.
        return (int) ((((((((long) buffer[offset++] << 8) | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)));
    }

    /**
     * 读取32-bit的整型数据。
     *
     * @param stream 输入流。
     * @return 读取到的数值。
     * @throws IOException 读取的过程中发生异常。
     */
    public static int readInteger(InputStream stream) throws IOException {
        int value = 0;
        // Scratch array comes from the shared pool; it is returned before the size check so a
        // short read does not keep it out of the pool.
        byte[] buffer = HeadBuffers.getBuffer();
        int n = checkRead(stream, buffer, 0, 4);
        if (n == 4) {
            value = readInteger(buffer, 0);
        }

        HeadBuffers.returnBuffer(buffer);
        // Fewer than 4 bytes means the stream ended early; n carries how many arrived.
        if (n != 4) {
            throw new IOException(String.format("无法从流中读取整型数据（size: %d）。", n));
        }
        return value;
    }

    /**
     * 从缓冲区中读取整型数值。
     *
     * @param buffer 缓冲区。
     * @return 读取到的整型数值。
     */
    public static int readInteger(ByteBuffer buffer) {
        // Sets the order on the caller's buffer, so it stays big-endian for later reads by the
        // caller as well.
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer.getInt();
    }

    /**
     * 从缓冲区读取指定索引的64-bit整型数据。
     *
     * @param buffer 缓冲区。
     * @param offset 读取位置的偏移量。
     * @return 读取到的数据。
     */
    public static long readLong(byte[] buffer, int offset) {
        // Same scheme as readInteger(byte[], int) over eight bytes, most significant first; needs
        // offset + 8 bytes in the array.
        return ((((((((((((((long) buffer[offset++] << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF)) << 8)
                | (long) (buffer[offset++] & 0xFF);
    }

    /**
     * 读取64-bit的整型数据。
     *
     * @param stream 输入流。
     * @return 读取到的数值。
     * @throws IOException 读取的过程中发生异常。
     */
    public static long readLong(InputStream stream) throws IOException {
        long value = 0;
        // Mirrors readInteger(InputStream) with an 8-byte read.
        byte[] buffer = HeadBuffers.getBuffer();
        int n = checkRead(stream, buffer, 0, 8);
        if (n == 8) {
            value = readLong(buffer, 0);
        }

        HeadBuffers.returnBuffer(buffer);
        if (n != 8) {
            throw new IOException(String.format("无法从流中读取整型数据（size: %d）。", n));
        }
        return value;
    }

    /**
     * 从流中读取对象数据。
     *
     * @param stream 数据流。
     * @return 读取到的对象。
     * @throws IOException 读取的过程中发生异常。
     */
    public static Object readObject(InputStream stream) throws IOException {
        // The 4-byte length covers the type code plus the value; -1 marks a null object and any
        // other negative length is rejected.
        int length = readInteger(stream);
        if (length < 0) {
            if (length != -1) {
                throw new RuntimeException("读取到错误的长度：" + length);
            }
            return null;
        }

        Object result;
        // The FixedInputStream is created with the payload length so nested reads are bounded by
        // it; it is closed in the finally block even when decoding throws.
        FixedInputStream valStream = new FixedInputStream(stream, length);
        try {
            int typeCode = readClassFlag(valStream);
            switch (typeCode) {
                case TC_Boolean:
                    int val0 = valStream.read();
                    // Only 1 and 0 are accepted; end of stream (-1) or any other byte throws.
                    if (val0 == 1) {
                        result = Boolean.TRUE;
                    } else if (val0 == 0) {
                        result = Boolean.FALSE;
                    } else {
                        throw new RuntimeException("读取Boolean类型错误：" + val0);
                    }
                    break;
                case TC_Integer:
                    result = readInteger(valStream);
                    break;
                case TC_Long:
                    result = readLong(valStream);
                    break;
                case TC_Byte:
                    int val2 = valStream.read();
                    if (val2 < 0) {
                        throw new RuntimeException("读取Byte类型错误：" + val2);
                    }
                    result = (byte) val2;
                    break;
                case TC_Short:
                    result = readShort(valStream);
                    break;
                case TC_Char:
                    // Characters travel as their 16-bit code unit, written by writeObject through
                    // writeShort.
                    result = (char) readShort(valStream);
                    break;
                case TC_String:
                    result = readString(valStream);
                    break;
                case TC_Float:
                    // Float, Double and BigDecimal travel as their toString text, so parsing here
                    // is the inverse of writeObject.
                    result = Float.parseFloat(readString(valStream));
                    break;
                case TC_Double:
                    result = Double.parseDouble(readString(valStream));
                    break;
                case TC_Decimal:
                    String sVal = readString(valStream);
                    result = new BigDecimal(sVal);
                    break;
                case TC_ByteArray:
                    // The payload length includes the one type-code byte, so the array gets length
                    // - 1 bytes. Example: length 11 means a 10-byte array.
                    byte[] resultBuffer = new byte[(int) length - 1];
                    result = resultBuffer;
                    checkRead(valStream, resultBuffer, 0, length - 1);
                    break;
                case TC_DateTime:
                    result = parseDateTime(readLong(valStream));
                    break;
                default:
                    // Every other code below 20 lands here, including TC_Object: the serializer
                    // name is resolved to a class, then the class-keyed serializer decodes the
                    // value.
                    Class<?> objCls = readObjectClass(valStream);
                    ObjectSerializer serializer = getSerializer(objCls);
                    result = serializer.readObject(valStream);
                    break;
            }
        } finally {
            valStream.close();
        }

        return result;
    }

    /**
     * 从数据流中读取对象类型。
     *
     * @param stream 数据流。
     * @return 读取到的对象类型。
     * @throws IOException 读取的过程中发生异常。
     */
    private static Class<?> readObjectClass(InputStream stream) throws IOException {
        // A null or empty name reads as null and has no map entry, so it fails with the same
        // exception as an unknown name.
        String objectName = readString(stream);
        ObjectSerializer serializer = getSerializer(objectName);
        if (serializer == null) {
            throw new RuntimeException(String.format("无法解析引用类型“%s”。", objectName));
        }

        return serializer.getObjectClass();
    }

    /**
     * 从缓冲区中读取16-bit的{@see short}类型的数据。
     *
     * @param buffer 缓冲区。
     * @return 读取到的数值。
     */
    public static short readShort(ByteBuffer buffer) {
        // Like readInteger(ByteBuffer), this leaves the caller's buffer set to big-endian.
        buffer.order(ByteOrder.BIG_ENDIAN);
        return buffer.getShort();
    }

    /**
     * 从缓冲区读取指定索引的16-bit整型数据。
     *
     * @param buffer 缓冲区。
     * @param offset 读取位置的偏移量。
     * @return 读取到的数据。
     */
    public static short readShort(byte[] buffer, int offset) {
        // Big-endian two bytes; example: 01 02 gives 258, FF FE gives -2.
        return (short) (((((long) buffer[offset] << 8)
                | (long) (buffer[offset + 1] & 0xFF))));
    }

    /**
     * 读取16-bit的{@see short}类型的数值。
     *
     * @param stream 输入流。
     * @return 读取到的数值。
     * @throws IOException 读取的过程中发生异常。
     */
    public static short readShort(InputStream stream) throws IOException {
        short value = 0;
        // Same borrow, read, return, then check pattern as readInteger(InputStream).
        byte[] buffer = HeadBuffers.getBuffer();
        int n = checkRead(stream, buffer, 0, 2);
        if (n == 2) {
            value = readShort(buffer, 0);
        }

        HeadBuffers.returnBuffer(buffer);
        if (n != 2) {
            throw new IOException(String.format("无法从流中读取short数据（size: %d）。", n));
        }
        return value;
    }

    /**
     * 读取字符串的所有数据。
     *
     * @param length 字符串数据的长度。
     * @param stream 缓冲区。
     * @return 读取到的字符串。
     */
    public static String readString(int length, ByteBuffer stream) {
        // -1 is the null marker written by writeString; other negative lengths throw.
        if (length < 0) {
            if (length != -1) {
                throw new RuntimeException(String.format("读取字符串出现异常（错误的长度：%d）。", length));
            }
            return null;
        }

        // An empty string is written with length 0, so it reads back as null here.
        if (length == 0) {
            return null;
        }

        byte[] data = new byte[length];
        // ByteBuffer.get throws BufferUnderflowException if fewer than length bytes remain.
        stream.get(data);

        String result;
        try {
            result = new String(data, 0, length, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            logError(e);
            result = null;
        }
        return result;
    }

    /**
     * 从缓冲区读取字符串数据。
     *
     * @param stream 缓冲区。
     * @return 读取到的字符串。
     */
    public static String readString(ByteBuffer stream) {
        // Consumes a 4-byte big-endian prefix at the buffer's position, then that many UTF-8
        // bytes.
        int length = readInteger(stream);
        return readString(length, stream);
    }

    /**
     * 从流中读取字符串数据。
     *
     * @param stream 输入流。
     * @return 读取到的字符串。
     * @throws IOException 读取的过程中发生异常。
     */
    public static String readString(InputStream stream) throws IOException {
        // Same length rules as readString(int, ByteBuffer): -1 and 0 both yield null, other
        // negatives throw IOException.
        int length = readInteger(stream);
        if (length < 0) {
            if (length != -1) {
                throw new IOException(String.format("读取字符串出现异常（错误的长度：%d）。", length));
            }
            return null;
        }

        if (length == 0) {
            return null;
        }

        byte[] data = new byte[length];
        // length is a UTF-8 byte count, not a character count, matching writeString.
        checkRead(stream, data, 0, length);

        return new String(data, 0, length, StandardCharsets.UTF_8.name());
    }

    /**
     * 注册数据序列化的处理器。
     *
     * @param serializer 数据序列化的处理器。
     */
    public static void registerSerializer(ObjectSerializer serializer) {
        // Both the wire name and the class are required, since readers resolve by name and writers
        // by class.
        String objectName = serializer.getObjectName();
        Class<?> objectClass = serializer.getObjectClass();
        if (objectName == null) {
            throw new InvalidParameterException("参数“serializer”对应的名称不能为空。");
        }

        if (objectClass == null) {
            throw new InvalidParameterException("参数“serializer”对应的类型不能为空。");
        }

        ReentrantReadWriteLock.WriteLock writeLock = serializerLock.writeLock();
        writeLock.lock();
        try {
            // Both maps are updated under one write lock; registering again with the same name or
            // class replaces the previous entry.
            dicNameSerializers.put(objectName, serializer);
            dicClassSerializers.put(objectClass, serializer);
        } finally {
            writeLock.unlock();
        }
    }

    //region 对象安全释放函数

    /**
     * 安全的释放对象的资源。
     *
     * @param obj 包含资源的对象。
     */
    public static void releaseObject(Object obj) {
        // Null and objects that are not Closeable are ignored; close failures are printed and not
        // rethrown.
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    //endregion

    //region 对象序列化与反序列化辅助函数


    public static void setLogger(NetLogger logger) {
        // Passing null turns logging off; the log helpers read this field without locking.
        NetUtils.logger = logger;
    }

    /**
     * 字符串转换为私钥信息。
     *
     * @param sKey 私钥字符串。
     * @return 私钥对象。
     * @throws Exception 转换异常。
     */
    public static PrivateKey string2PrivateKey(String sKey) throws Exception {
        // Expects Base64 text of a PKCS#8 encoded RSA private key; malformed input throws from
        // Base64.decode or generatePrivate.
        byte[] keyBytes = Base64.decode(sKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * 字符串转换为公钥信息。
     *
     * @param sKey 公钥字符串。
     * @return 公钥对象。
     * @throws Exception 转换异常。
     */
    public static PublicKey string2PublicKey(String sKey) throws Exception {
        // Expects Base64 text of an X.509 SubjectPublicKeyInfo encoded RSA public key.
        byte[] keyBytes = Base64.decode(sKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 将8-bit的{@see byte}类型的数值写入到流中。
     *
     * @param stream 输出流。
     * @param value  待写入的数值。
     * @throws IOException 写入的过程中发生异常。
     */
    public static void writeByte(OutputStream stream, byte value) throws IOException {
        // OutputStream.write(int) keeps only the low 8 bits, so negative bytes are written
        // correctly.
        stream.write(value);
    }

    /**
     * 将对象的类型写入到流中。
     *
     * @param stream 输出流。
     * @param cls    待写入的对象类型。
     * @return 写入的类型标识。
     * @throws IOException 写入的过程中发生异常。
     */
    public static int writeClass(OutputStream stream, Class<?> cls) throws IOException {
        // Writes one type-code byte, plus a length-prefixed name for TC_Object, and returns the
        // code so writeObject can choose how to write the value.
        int typeCode = 0;
        String objectName = null;
        // Checked first, so an InputStream is never looked up as a reference type.
        if (cls == ByteArrayType || StreamType.isAssignableFrom(cls)) {
            typeCode = TC_ByteArray;
        } else if (cls.isPrimitive()) {
            if (boolean.class == cls) {
                typeCode = TC_Boolean;
            } else if (char.class == cls) {
                typeCode = TC_Char;
            } else if (byte.class == cls) {
                typeCode = TC_Byte;
            } else if (short.class == cls) {
                typeCode = TC_Short;
            } else if (int.class == cls) {
                typeCode = TC_Integer;
            } else if (long.class == cls) {
                typeCode = TC_Long;
            } else if (float.class == cls) {
                typeCode = TC_Float;
            } else if (double.class == cls) {
                typeCode = TC_Double;
            } else {
                typeCode = -1;
            }
        } else {
            if (Boolean.class == cls) {
                typeCode = TC_Boolean;
            } else if (Character.class == cls) {
                typeCode = TC_Char;
            } else if (Byte.class == cls) {
                typeCode = TC_Byte;
            } else if (Short.class == cls) {
                typeCode = TC_Short;
            } else if (Integer.class == cls) {
                typeCode = TC_Integer;
            } else if (Long.class == cls) {
                typeCode = TC_Long;
            } else if (Float.class == cls) {
                typeCode = TC_Float;
            } else if (Double.class == cls) {
                typeCode = TC_Double;
            } else if (Date.class.isAssignableFrom(cls)) {
                typeCode = TC_DateTime;
            } else if (BigDecimal.class.isAssignableFrom(cls)) {
                typeCode = TC_Decimal;
            } else if (CharSequence.class.isAssignableFrom(cls)) {
                typeCode = TC_String;
            } else {
                // Anything else needs a serializer registered for its exact class; its name is
                // written after the code so readObjectClass can resolve it on the other side.
                typeCode = TC_Object;
                ObjectSerializer serializer = getSerializer(cls);
                if (serializer == null) {
                    throw new RuntimeException(String.format("不支持对引用类型“%s”进行序列化。", cls.getName()));
                }
                objectName = serializer.getObjectName();
            }
        }

        stream.write(typeCode);
        if (objectName != null) {
            writeString(stream, objectName);
        }
        return typeCode;
    }

    /**
     * 将32-bit的整型数值写入到流中。
     *
     * @param stream 输出流。
     * @param value  待写入的数值。
     * @throws IOException 写入的过程中发生异常。
     */
    public static void writeInteger(OutputStream stream, int value) throws IOException {
        // Writes four big-endian bytes through a pooled scratch array instead of four separate
        // write calls.
        byte[] buffer = HeadBuffers.getBuffer();
        writeInteger(buffer, 0, value);
        stream.write(buffer, 0, 4);
        HeadBuffers.returnBuffer(buffer);
    }

    public static void writeInteger(byte[] buffer, int offset, int value) {
        // Most significant byte first; example: 258 becomes 00 00 01 02. The array needs offset +
        // 4 bytes.
        buffer[offset++] = (byte) (value >> 24);
        buffer[offset++] = (byte) (value >> 16);
        buffer[offset++] = (byte) (value >> 8);
        buffer[offset++] = (byte) value;
    }

    /**
     * 将64-bit的整型数值写入到流中。
     *
     * @param stream 输出流。
     * @param value  待写入的数值。
     * @throws IOException 写入的过程中发生异常。
     */
    public static void writeLong(OutputStream stream, long value) throws IOException {
        // Same as writeInteger(OutputStream, int) but with 8 bytes.
        byte[] buffer = HeadBuffers.getBuffer();
        writeLong(buffer, 0, value);
        stream.write(buffer, 0, 8);
        HeadBuffers.returnBuffer(buffer);
    }

    public static void writeLong(byte[] buffer, int offset, long value) {
        // Eight bytes, most significant first, the inverse of readLong(byte[], int).
        buffer[offset++] = (byte) (value >> 56);
        buffer[offset++] = (byte) (value >> 48);
        buffer[offset++] = (byte) (value >> 40);
        buffer[offset++] = (byte) (value >> 32);
        buffer[offset++] = (byte) (value >> 24);
        buffer[offset++] = (byte) (value >> 16);
        buffer[offset++] = (byte) (value >> 8);
        buffer[offset++] = (byte) value;
    }

    /**
     * 将Object类型的的对象写入到流中。
     *
     * @param stream 输出流。
     * @param value  待写入的数据对象。
     * @throws IOException 写入的过程中发生异常。
     */
    public static void writeObject(CacheOutputStream stream, Object value) throws IOException {
        // A null object is only the -1 length marker, which readObject turns back into null.
        if (value == null) {
            writeInteger(stream, -1);
        } else {
            // Reserves 4 bytes for the length, which is only known after the type code and value
            // are written.
            int lengthFlagIndex = (int) stream.skip(4);
            Class<?> objectType = value.getClass();
            // 写入类型。
            int typeCode = writeClass(stream, objectType);
            // TC_Object values are written by the same class-keyed serializer that writeClass
            // found, so the name and payload always come from one registration.
            if (typeCode == TC_Object) {
                ObjectSerializer serializer = getSerializer(objectType);
                serializer.writeObject(stream, value);
            } else if (typeCode == TC_Boolean) {
                stream.write((Boolean) value ? 1 : 0);
            } else if (typeCode == TC_Integer) {
                writeInteger(stream, (Integer) value);
            } else if (typeCode == TC_Long) {
                writeLong(stream, (Long) value);
            } else if (typeCode == TC_Byte) {
                stream.write((Byte) value);
            } else if (typeCode == TC_Short) {
                writeShort(stream, (Short) value);
            } else if (typeCode == TC_Char) {
                writeShort(stream, (short) ((Character) value).charValue());
            } else if (typeCode == TC_String) {
                writeString(stream, (String) value);
            } else if (typeCode == TC_Float
                    || typeCode == TC_Double
                    || typeCode == TC_Decimal) {
                writeString(stream, value.toString());
            } else if (typeCode == TC_ByteArray) {
                if (value instanceof InputStream) {
                    // Stream content is copied in full into the output; the byte count is fixed
                    // afterwards by the length back-fill.
                    stream.writeFrom((InputStream) value);
                } else {
                    byte[] arrayValue = (byte[]) value;
                    stream.write(arrayValue, 0, arrayValue.length);
                }
                ObjectSerializer serializer = getSerializer(objectType);
                if (serializer != null) {
                    serializer.writeObject(stream, value);
                }
            } else if (typeCode == TC_DateTime) {
                writeLong(stream, getDateTime((Date) value));
            }

            // 回到长度占位处写入实际数据长度，再恢复写入位置。
            int endIndex = stream.suspendWrite(lengthFlagIndex);
            writeInteger(stream, (int) (endIndex - lengthFlagIndex - 4));
            stream.resumeWrite((int) endIndex);
        }
    }

    /**
     * 将16-bit的{@see short}类型的数值写入到流中。
     *
     * @param stream 输出流。
     * @param value  待写入的数值。
     * @throws IOException 写入的过程中发生异常。
     */
    public static void writeShort(OutputStream stream, short value) throws IOException {
        // Two big-endian bytes through the pooled scratch array.
        byte[] buffer = HeadBuffers.getBuffer();
        writeShort(buffer, 0, value);
        stream.write(buffer, 0, 2);
        HeadBuffers.returnBuffer(buffer);
    }

    public static void writeShort(byte[] buffer, int offset, short value) {
        // High byte first; example: 258 becomes 01 02.
        buffer[offset++] = (byte) (value >> 8);
        buffer[offset++] = (byte) value;
    }

    /**
     * 将字符串写入到流中。
     *
     * @param sbOutput 输出流。
     * @param value    字符串对象。
     * @throws IOException 写入的过程中发生异常。
     */
    public static void writeString(OutputStream sbOutput, String value) throws IOException {
        // Null gives length -1 and empty gives length 0 with no bytes; both read back as null.
        if (value == null) {
            writeInteger(sbOutput, -1);
        } else if (value.length() == 0) {
            writeInteger(sbOutput, 0);
        } else {
            // The prefix counts UTF-8 bytes, not characters: "é" is one character but is written
            // with length 2.
            byte[] data = value.getBytes(StandardCharsets.UTF_8.name());
            writeInteger(sbOutput, data.length);
            sbOutput.write(data);
        }
    }
    //endregion
}
