/*
 * Buffers SdkLog entries in a bounded queue and appends them, timestamped, to a per-day file in
 * the storage log directory. The first enqueue or flushPending starts one daemon consumer thread
 * that takes and writes entries. flushPending also drains the queue and writes on the caller's
 * thread. Both paths share writeLock so their appends do not interleave, and deleteOldLogs removes
 * files by modification age.
 */
package app.kitchen.adapter

import app.log.Logger2
import app.util.DateUtil
import com.torvovan.manager.StoragePaths
import com.torvovan.mo.SdkLog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

/**
 * 将入队的 [SdkLog] 异步写入本地日志文件（按日期命名：yyyy-MM-dd-out）。
 * 调用方仅做 offer，IO 与 flush 在单消费者线程中完成。
 */
object KdsLocalLogWriter {

    /**
     * Capacity 5000; when full, enqueue evicts the head so the newest entries are kept.
     */
    private val logQueue = LinkedBlockingQueue<SdkLog>(5000)
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val writeLock = Any()

    @Volatile
    private var writerStarted = false

    /**
     * A failed write is logged and the loop goes on; interruption restores the flag and ends the
     * thread.
     */
    private val LogWriterLoop = Runnable {
        while (true) {
            try {
                val log = logQueue.take()
                writeToFile(log)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                break
            } catch (e: Exception) {
                Logger2.error(e)
            }
        }
    }

    /**
     * Double-checked start: the volatile read skips locking once started, and the re-check under
     * the lock stops concurrent first callers from starting two threads.
     */
    private fun ensureWriterStarted() {
        if (writerStarted) return
        synchronized(this) {
            if (writerStarted) return
            writerStarted = true
            Thread(LogWriterLoop, "kds-local-log-writer").apply {
                isDaemon = true
                start()
            }
        }
    }

    private fun formatLog(log: SdkLog): String {
        val dateTime = if (log.dateTime.isNullOrEmpty()) {
            DateUtil.currentDateTime()
        } else {
            log.dateTime
        }
        val msg = log.msg ?: ""
        // A non-empty response goes on its own line, and every entry ends with CRLF.
        val body = if (log.response.isNullOrEmpty()) msg else "$msg\n${log.response}"
        return "$dateTime:  $body\r\n"
    }

    private fun getLogDir(): File? {
        val dir = StoragePaths.logDir
        if (dir.isNullOrEmpty()) return null
        return File(dir)
    }

    /**
     * 删除最后修改时间早于 15 天前的日志文件。
     */
    @JvmStatic
    fun deleteOldLogs() {
        try {
            val logDir = getLogDir() ?: return
            if (!logDir.exists() || !logDir.isDirectory) return
            // 15 days in milliseconds: 15*24*60*60*1000 = 1,296,000,000.
            val keepThreshold = System.currentTimeMillis() - (15L * 24 * 60 * 60 * 1000)
            logDir.listFiles()?.forEach { file ->
                if (file.isFile && file.lastModified() < keepThreshold) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    /**
     * 确保写线程已启动，然后排空队列并在当前线程写入文件。
     */
    @JvmStatic
    fun flushPending() {
        try {
            ensureWriterStarted()
            val list = ArrayList<SdkLog>()
            logQueue.drainTo(list)
            for (log in list) {
                writeToFile(log)
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    @JvmStatic
    fun enqueue(log: SdkLog?) {
        if (log == null) return
        ensureWriterStarted()
        // 队列已满时丢弃最旧的一条
        if (!logQueue.offer(log)) {
            logQueue.poll()
            logQueue.offer(log)
        }
    }

    private fun writeToFile(log: SdkLog) {
        // Without a configured log directory the entry is dropped.
        val logDir = getLogDir() ?: return
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        // The name comes from the write time, not the entry's dateTime, so an entry queued before
        // midnight and written after it lands in the next day's file.
        val fileName = dateFormat.format(Date()) + "-out"
        val file = File(logDir, fileName)
        val content = formatLog(log)
        // Append mode, opened and closed per entry, so each entry reaches the file before the lock
        // is released.
        synchronized(writeLock) {
            FileOutputStream(file, true).use { fos ->
                fos.write(content.toByteArray(Charsets.UTF_8))
                fos.flush()
            }
        }
        Logger2.info("KdsLocalLogWriter：${content.trim()}")
    }
}
