/*
 * Pool of byte arrays that all have the same fixed size, kept in a SafeChannel. getBuffer reuses a
 * pooled array or allocates a new one, and returnBuffer or returnBuffers take arrays back.
 * createByteBuffers takes enough arrays to cover a length and wraps them as views. Reused arrays
 * keep their old contents, and the caller owns what it takes until it returns it.
 */
package cn.valririo.network.net;

import java.nio.ByteBuffer;

public class BufferPool
{
	public BufferPool(int bufferSize)
	{
		this(bufferSize, 64);
	}
	public BufferPool(int bufferSize, int maxBufferCount)
	{
		this.bufSize = bufferSize;
		this.maxCacheSize = maxBufferCount;
		this.bufList = new SafeChannel<byte[]>();
	}

	private int bufSize;

	private int maxCacheSize;

	private SafeChannel<byte[]> bufList;

	public int bufferSize()
	{
		return this.bufSize;
	}

	public ByteBuffer[] createByteBuffers(int length)
	{
		// Ceiling division: length 10 with bufSize 4 gives r 3, and the loop wraps views of 4, 4
		// and 2 bytes; length 0 gives an empty array.
		int r = length / bufSize;
		int offset = length % bufSize;
		if (offset > 0)
		{
			r++;
		}

		ByteBuffer[] buffers = new ByteBuffer[r];

		for (int i = 0, pos = 0; pos < length; i++, pos += bufSize)
		{
			byte[] buffer = getBuffer();

			int count = length - pos;
			if (count > bufSize)
			{
				count = bufSize;
			}

			buffers[i] = ByteBuffer.wrap(buffer, 0, count);
		}

		return buffers;
	}

	public byte[] getBuffer()
	{
		byte[] buffer = bufList.pop();
		if (buffer == null)
		{
			buffer = new byte[bufSize];
		}
		return buffer;
	}

	public boolean returnBuffer(byte[] buffer)
	{
		// Only arrays of exactly bufSize are kept, because getBuffer hands them out on the
		// assumption that they are that size.
		if (buffer == null || buffer.length != bufSize)
		{
			return false;
		}

		int size = bufList.size();
		if (size < maxCacheSize)
		{
			bufList.push(buffer);
			return true;
		}
		return false;
	}

	public void returnBuffers(byte[]... buffers)
	{
		if (buffers == null || buffers.length <= 0)
		{
			return;
		}

		for (byte[] buffer : buffers)
		{
			int size = bufList.size();
			// Once the pool exceeds the cap, the remaining arrays are not pooled; null and
			// wrong-sized entries are skipped.
			if (size > maxCacheSize)
			{
				break;
			}

			if (buffer != null && buffer.length == bufSize)
			{
				bufList.push(buffer);
			}
		}
	}
}
