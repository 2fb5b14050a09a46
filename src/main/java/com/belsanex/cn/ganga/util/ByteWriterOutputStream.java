/*
 * Adapts a ByteWriter as an OutputStream so stream APIs can append to it; the writer's buffer
 * grows as needed, and flush and close do nothing extra.
 */
package com.belsanex.cn.ganga.util;

import java.io.OutputStream;

/**
 * OutputStream that appends what is written to a ByteWriter.
 */
public final class ByteWriterOutputStream extends OutputStream
{
	private final ByteWriter writer;

	public ByteWriterOutputStream(ByteWriter writer)
	{
		this.writer = writer;
	}

	@Override
	public final void write(int b)
	{
		// writeByte keeps only the low 8 bits, as OutputStream.write(int) requires.
		writer.writeByte(b);
	}

	@Override
	public final void write(byte[] b, int offset, int length)
	{
		writer.write(b, offset, length);
	}
}
