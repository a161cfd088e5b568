/*
 * Bounds reads from a source stream to length bytes and counts them in position. close reads and
 * drops any unread part of that length, leaving the source positioned just after the block. In
 * read(byte[], int, int) a length of zero or less means no limit.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class FixedInputStream extends InputStream
{
	public FixedInputStream(InputStream source, int length)
	{
		this.source = source;
		this.length = length;
	}

	private InputStream source;
	private int length;
	private int position;

	@Override
	public int available() throws IOException
	{
		return length - position;
	}

	@Override
	public void close() throws IOException
	{
		// InputStream.close does nothing, so the source itself stays open; only the unread bytes
		// are consumed.
		super.close();

		discardAvailable();
	}

	public void discardAvailable() throws IOException
	{
		if (length <= 0)
		{
			return;
		}

		// 获取队列中剩余的字节数
		int countLeft = length - position;
		if (countLeft <= 0)
		{
			return;
		}

		// 使用于缓存队列数据的字节数组
		int countAllocated = 1024;
		if (countLeft <= countAllocated)
		{
			countAllocated = countLeft;
		}
		byte[] buf = new byte[countAllocated];
		while (true)
		{
			int count = countLeft;
			if (count > countAllocated)
			{
				count = countAllocated;
			}

			count = source.read(buf, 0, count);
			if (count <= 0)
			{
				throw new RuntimeException("无法读取到足够的流数据。");
			}

			position += count;
			countLeft -= count;

			if (countLeft <= 0)
			{
				break;
			}
		}
	}

	@Override
	public int read() throws IOException
	{
		if (position < length)
		{
			int count = source.read();
			if (count >= 0)
			{
				position++;
			}

			return count;
		}

		return -1;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		if (buffer == null)
		{
			throw new NullPointerException("参数“buf”不能为null。");
		}
		if (offset < 0 || offset >= buffer.length)
		{
			throw new InvalidParameterException("参数offset小于0，或者超过buf的大小。");
		}
		if (count <= 0)
		{
			throw new InvalidParameterException("参数count小于或等于0.");
		}

		int countLeft;
		if (length > 0)
		{
			countLeft = length - position;
		}
		else
		{
			// A non-positive length means no bound is applied.
			countLeft = Integer.MAX_VALUE;
		}

		if (countLeft <= 0)
		{
			return -1;
		}

		if (count + offset > buffer.length)
		{
			count = buffer.length - offset;
		}
		if (countLeft > count)
		{
			countLeft = count;
		}
		int countNeed = countLeft;

		// Blocks until exactly countLeft bytes arrive or the source ends. For example, length 10,
		// position 7 and count 8 read exactly 3 bytes.
		while (true)
		{
			count = source.read(buffer, offset, countNeed);
			if (count <= 0)
			{
				throw new IOException("无法读取到足够的流数据。");
			}

			offset += count;
			countNeed -= count;

			if (countNeed <= 0)
			{
				break;
			}
		}
		position += countLeft;

		return countLeft;
	}
}
