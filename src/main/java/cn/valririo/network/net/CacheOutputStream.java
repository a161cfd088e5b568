/*
 * Growable write buffer built from pool arrays. length is both the size and the write cursor. The
 * slot table grows in steps of 64, and an array is fetched only when a write first lands in its
 * slot. skip reserves space and returns its offset. suspendWrite and resumeWrite move the cursor
 * back to fill that space and then restore it. convertToInputStream hands the arrays to a
 * CacheInputStream. fixBuffers makes close keep the arrays, and freeBuffers always returns them.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheOutputStream extends OutputStream
{
	/**
	 * bufferCount sets the initial number of slots; every slot is null until written.
	 */
	public CacheOutputStream(BufferPool pool, int bufferCount)
	{
		this.pool = pool;
		this.buffers = new byte[bufferCount][];
	}

	private BufferPool pool;

	private byte[][] buffers;

	private int length;
	/**
	 * While true, close leaves the arrays in place; freeBuffers and convertToInputStream clear it.
	 */
	private boolean isFixed;

	@Override
	public void close() throws IOException
	{
		if (!isFixed)
		{
			pool.returnBuffers(buffers);
			buffers = null;
			length = 0;
		}
	}

	/**
	 * The table moves to the new stream, and buffers is set to null so later writes throw, while
	 * close here returns nothing to the pool.
	 */
	public CacheInputStream convertToInputStream()
	{
		CacheInputStream inputStream = new CacheInputStream(pool, buffers, 0, length);
		buffers = null;
		length = 0;
		isFixed = false;

		return inputStream;
	}

	public void fixBuffers()
	{
		isFixed = true;
	}

	public void freeBuffers()
	{
		pool.returnBuffers(buffers);
		buffers = null;
		length = 0;
		isFixed = false;
	}

	public void resumeWrite(int pos)
	{
		if (pos > length)
		{
			length = pos;
		}
	}

	public int size()
	{
		return length;
	}

	/**
	 * Advances length without copying and without fetching arrays, so a slot covered only by
	 * skipped bytes stays null until written.
	 */
	public int skip(int count)
	{
		int result = length;
		internalWrite(null, 0, count);

		return result;
	}

	/**
	 * Example: skip(4) returns 0, a 100-byte body brings length to 104, suspendWrite(0) returns
	 * 104, a 4-byte header is written at 0, and resumeWrite(104) restores the size; pos at or past
	 * length gives -1.
	 */
	public int suspendWrite(int pos)
	{
		if (pos >= length)
		{
			return -1;
		}

		int result = length;
		length = pos;

		return result;
	}

	@Override
	public void write(int oneByte) throws IOException
	{
		write(new byte[] { (byte) oneByte }, 0, 1);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException
	{
		internalWrite(buffer, offset, count);
	}

	private void internalWrite(byte[] buffer, int offset, int count)
	{
		checkClosed();

		int newSize = length + count;
		int bufSize = pool.bufferSize();

		checkBufferCapacity(newSize);

		while (true)
		{
			int bufIndex = length / bufSize;
			int offset2 = length % bufSize;
			int countNew = bufSize - offset2;
			if (count <= countNew)
			{
				countNew = count;
			}

            if (buffer != null) {
                byte[] buf = buffers[bufIndex];
                if (buf == null)
                {
                    buf = pool.getBuffer();
                    buffers[bufIndex] = buf;
                }

                System.arraycopy(buffer, offset, buf, offset2, countNew);
            }

			length += countNew;

			offset += countNew;
			count -= countNew;

			if (count <= 0)
			{
				break;
			}
		}
	}

	private void checkBufferCapacity(int newSize)
	{
		int bufSize = pool.bufferSize();
		if (buffers == null || newSize > buffers.length * bufSize)
		{
			int r = newSize / bufSize;
			int offset = newSize % bufSize;
			if (offset > 0)
			{
				r++;
			}

			// Rounds the needed slot count up past the next multiple of 64. For example, bufSize
			// 1024 and newSize 70000 need 69 slots, which gives 128, while exactly 64 needed slots
			// also gives 128.
			int count = (r >> 6) + 1;
			count <<= 6;

			byte[][] buffer2 = new byte[count][];
			if (buffers != null)
			{
				System.arraycopy(buffers, 0, buffer2, 0, buffers.length);
			}

			buffers = buffer2;
		}
	}

	private void checkClosed()
	{
		if (buffers == null)
		{
			throw new RuntimeException("缓存流已经被释放。");
		}
	}

	/**
	 * Copies exactly inputStream.available() bytes, re-reading until that many arrive; a read
	 * returning zero or less throws.
	 */
	public void writeFrom(InputStream inputStream) throws IOException
	{
		checkClosed();

		int count = inputStream.available();
		int newSize = length + count;
		int bufSize = pool.bufferSize();

		checkBufferCapacity(newSize);

		while (true)
		{
			int bufIndex = length / bufSize;
			int offset2 = length % bufSize;
			int countNew = bufSize - offset2;
			if (count <= countNew)
			{
				countNew = count;
			}

			byte[] buf = buffers[bufIndex];
			if (buf == null)
			{
				buf = pool.getBuffer();
				buffers[bufIndex] = buf;
			}

			int count2 = inputStream.read(buf, offset2, countNew);
			if (count2 <= 0)
			{
				throw new RuntimeException("无法从来源流中读取更多的数据来填充当前流。");
			}

			length += count2;

			count -= count2;

			if (count <= 0)
			{
				break;
			}
		}
	}
}
