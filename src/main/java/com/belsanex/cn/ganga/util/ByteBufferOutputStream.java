package com.belsanex.cn.ganga.util;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * OutputStream that puts what is written into a ByteBuffer at its position; more than the buffer
 * holds throws BufferOverflowException.
 */
public final class ByteBufferOutputStream extends OutputStream
{
	private final ByteBuffer buffer;

	public ByteBufferOutputStream(ByteBuffer buffer)
	{
		this.buffer = buffer;
	}

	@Override
	public final void write(int b)
	{
		// put advances the buffer's position; a read-only buffer throws ReadOnlyBufferException.
		buffer.put((byte) b);
	}

	@Override
	public final void write(byte[] b, int offset, int length)
	{
		buffer.put(b, offset, length);
	}
}
