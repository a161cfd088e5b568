/*
 * Reads a byte sequence spread over pool arrays of equal size, where the byte at offset p lives at
 * buffers[p / bufSize][p % bufSize]. length bounds the data and position is the read cursor, which
 * read, setPosition and writeTo move. createByteBuffers exposes the remaining bytes as ByteBuffer
 * views without moving the cursor, and after allocate those views are how the arrays get filled.
 * close hands the arrays back to the pool and marks the stream disposed; from then on every method
 * that calls checkDisposed throws.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.List;

public class CacheInputStream extends InputStream
{
	/**
	 * Receives each contiguous chunk, so innerWriteTo walks the arrays once for both a stream
	 * target and a list target.
	 */
	private interface BufferWriter
	{
		void writeBuffer(byte[] buf, int offset, int len) throws IOException;
	}

	/**
	 * Takes the given array table as it is, with no copy; CacheOutputStream.convertToInputStream
	 * passes its own table here.
	 */
	public CacheInputStream(BufferPool pool, byte[][] buffers, int position, int length)
	{
		this.pool = pool;
		this.buffers = buffers;
		this.position = position;
		this.length = length;
	}
	public CacheInputStream(BufferPool pool, int bufferCount)
	{
		this.pool = pool;
		this.buffers = new byte[bufferCount][];
		this.length = 0;
		this.position = 0;
	}

	private BufferPool pool;

	private byte[][] buffers;

	private int length;
	private int position;

	/**
	 * Takes ceil(length / bufSize) arrays from the pool. For example, bufSize 1024 and length 2500
	 * take 3 arrays. Their contents are whatever they last held until filled through
	 * createByteBuffers views.
	 */
	public static CacheInputStream allocate(BufferPool bufferPool, int length)
	{
		int bufSize = bufferPool.bufferSize();
		int r = length / bufSize;
		int offset = length % bufSize;
		if (offset > 0)
		{
			r++;
		}

		CacheInputStream inputStream = new CacheInputStream(bufferPool, r);
		for (int i = 0; i < r; i++)
		{
			inputStream.buffers[i] = bufferPool.getBuffer();
		}
		inputStream.length = length;

		return inputStream;
	}

	private static class StreamBufferWriter implements BufferWriter
	{
		private OutputStream stream;

		public StreamBufferWriter(OutputStream stream)
		{
			this.stream = stream;
		}

		@Override
		public void writeBuffer(byte[] buf, int offset, int len) throws IOException
		{
			stream.write(buf, offset, len);
		}

	}

	/**
	 * ByteBuffer.wrap does not copy, so the list shares arrays with this stream, and those arrays
	 * go back to the pool on close.
	 */
	private static class ByteArrayBufferFill implements BufferWriter
	{
		private List<ByteBuffer> list;

		public ByteArrayBufferFill(List<ByteBuffer> list) {
		    this.list = list;
        }

		@Override
		public void writeBuffer(byte[] buf, int offset, int len)
		{
		    list.add(ByteBuffer.wrap(buf,offset, len));
		}
	}

	private void checkDisposed()
	{
		if (this.buffers == null)
		{
			throw new RuntimeException("流已释放！");
		}
	}
	private int innerWriteTo(BufferWriter bufferWriter) throws IOException
	{
		checkDisposed();

		if (length <= position)
		{
			return 0;
		}

		int bufSize = pool.bufferSize();

		int r = 0;
		// Captured before the loop because position advances to length; this is the count of bytes
		// delivered.
		r = length - position;
		int bufIndex = position / bufSize;
		int bufOffset = position % bufSize;

		while (position < length)
		{
			// Example with bufSize 4, position 6 and length 13: the chunks are 2 bytes from array
			// 1 at offset 2, then 4 bytes from array 2, then 1 byte from array 3, and the method
			// returns 7.
			int count = bufSize - bufOffset;

			int countLeft = length - position;
			if (count > countLeft)
			{
				count = countLeft;
			}

			bufferWriter.writeBuffer(buffers[bufIndex], bufOffset, count);

			position += count;
			bufIndex++;
			bufOffset = 0;
		}

		return r;
	}

	@Override
	public int available() throws IOException
	{
		return this.length - position;
	}

	@Override
	public void close() throws IOException
	{
		// A second close passes null, which returnBuffers ignores, and available then gives -1
		// minus -1, which is 0.
		pool.returnBuffers(buffers);
		buffers = null;
		length = -1;
		position = -1;
	}

	/**
	 * Example with bufSize 4, position 6 and length 13: minIndex is 1 and r is 4, so three views
	 * are made, covering offset 2 for 2 bytes, then 4 bytes, then 1 byte.
	 */
	public ByteBuffer[] createByteBuffers()
	{
		checkDisposed();

		int minIndex = position / pool.bufferSize();
        int r = length / pool.bufferSize();
        if(length % pool.bufferSize() > 0) {
        	r++;
		}
        ByteBuffer[] buffers = new ByteBuffer[r - minIndex];

		int bufSize = pool.bufferSize();

		for(int i = 0, pos = position; pos < length; i++) {
			int index = pos / bufSize;
			int offset = pos % bufSize;
			int count = length - pos;
			if(count > bufSize - offset){
				count = bufSize - offset;
			}
			buffers[i] = ByteBuffer.wrap(this.buffers[index], offset, count);
			pos += count;
		}

		return buffers;
	}

	public int getPosition()
	{
		return this.position;
	}

	@Override
	public int read() throws IOException
	{
		checkDisposed();
		if (position < length)
		{
			int bufSize = pool.bufferSize();
			int pos = position;
			int bufIndex = pos / bufSize;
			int bufOffset = pos % bufSize;
			// Masking turns the signed byte into 0 to 255, so -1 is returned only at the end of
			// data.
			int r = buffers[bufIndex][bufOffset] & 0xff;
			position = pos + 1;
			return r;
		}

		return -1;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		if (offset < 0)
		{
			throw new IllegalArgumentException("参数offset不合法。");
		}
		if (count <= 0 || (offset + count) > buffer.length)
		{
			throw new IllegalArgumentException("参数count不合法。");
		}

		checkDisposed();

		int countLeft = length - position;
		if (countLeft <= 0)
		{
			return -1;
		}
		if (count > countLeft)
		{
			count = countLeft;
		}

		if (count > 0)
		{
			int bufSize = pool.bufferSize();

			int countNeed = count;
			while (true)
			{
				int pos = position;
				int bufIndex = pos / bufSize;
				int bufOffset = pos % bufSize;
				int countWriteOne = bufSize - bufOffset;
				if (countWriteOne > countNeed)
				{
					countWriteOne = countNeed;
				}

				System.arraycopy(buffers[bufIndex], bufOffset, buffer, offset, countWriteOne);

				position += countWriteOne;
				countNeed -= countWriteOne;
				offset += countWriteOne;

				if (countNeed <= 0)
				{
					break;
				}
			}
		}

		return count;
	}

	/**
	 * pos must be below length, so the cursor can never be set to the end, and a stream of length
	 * 0 always throws.
	 */
	public void setPosition(int pos)
	{
		if (pos < 0 || pos >= length)
		{
			throw new InvalidParameterException("参数“pos”不合法。");
		}
		this.position = pos;
	}

	public int writeTo(OutputStream outputStream) throws IOException
	{
		return innerWriteTo(new StreamBufferWriter(outputStream));
	}

	/**
	 * ByteArrayBufferFill throws no IOException, so this returns the byte count; a closed stream
	 * still throws from checkDisposed.
	 */
	public int writeTo(List<ByteBuffer> byteBuffers) {
		try {
			return innerWriteTo(new ByteArrayBufferFill(byteBuffers));
		} catch (IOException e) {
			return -1;
		}
	}


}
