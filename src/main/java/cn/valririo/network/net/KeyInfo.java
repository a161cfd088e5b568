/*
 * Reads a peer's key announcement: the type comes from a header already received, and a temporary
 * key is followed on the socket by a 4-byte length and that many bytes of key text. readFully
 * blocks on each asynchronous read until its buffer is full. A closed connection, an interrupt or
 * a failed read becomes a RuntimeException. Other types read nothing more and leave publicKey
 * null.
 */
package cn.valririo.network.net;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousSocketChannel;
import java.util.concurrent.ExecutionException;

class KeyInfo
{
	public static final short TYPE_TempKey = 1;
	public static final short TYPE_LocalKey = 2;
	/** The longest public key text taken from a peer; an RSA key in XML form is a few KB at most. */
	private static final int MaxKeyLength = 64 * 1024;

	private short type;
	private String publicKey;

	public String getPublicKey()
	{
		return publicKey;
	}

	public short getType()
	{
		return type;
	}

	public void read(ByteBuffer headerBuffer, AsynchronousSocketChannel channel)
	{
		type = NetUtils.readShort(headerBuffer);

		if (type == TYPE_TempKey)
		{
			ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
			readFully(channel, lengthBuffer);
			((Buffer) lengthBuffer).position(0);
			int length = NetUtils.readInteger(lengthBuffer);
			// A negative or oversized length, such as 70000, is rejected before any buffer is
			// allocated.
			if (length < 0 || length > MaxKeyLength)
			{
				throw new RuntimeException("密钥长度不合法。");
			}

			ByteBuffer keyBuffer = ByteBuffer.allocate(length);
			readFully(channel, keyBuffer);
			((Buffer) keyBuffer).position(0);
			publicKey = NetUtils.readString(length, keyBuffer);
		}
	}

	private static void readFully(AsynchronousSocketChannel channel, ByteBuffer buffer)
	{
		try
		{
			while (buffer.hasRemaining())
			{
				// A result of -1 means the stream ended before the buffer filled.
				if (channel.read(buffer).get() < 0)
				{
					throw new RuntimeException("连接已关闭。");
				}
			}
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
			throw new RuntimeException(e);
		}
		catch (ExecutionException e)
		{
			throw new RuntimeException(e);
		}
	}
}
