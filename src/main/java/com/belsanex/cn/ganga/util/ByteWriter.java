package com.belsanex.cn.ganga.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Growable byte buffer; numbers are written big-endian and strings as UTF-8 after a length
 * prefix, the layout ByteReader reads back.
 */
public final class ByteWriter
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private byte[] buffer = new byte[64];
	private int count;

	public final void write(byte[] data, int offset, int length)
	{
		if (count + length > buffer.length) {
			// Doubles, or grows to exactly the needed size if that is larger: a 64-byte buffer
			// with 60 used, plus 10, grows to 128.
			byte[] grown = new byte[Math.max(buffer.length * 2, count + length)];
			System.arraycopy(buffer, 0, grown, 0, count);
			buffer = grown;
		}
		System.arraycopy(data, offset, buffer, count, length);
		count += length;
	}

	public final void write(byte[] data)
	{
		write(data, 0, data.length);
	}

	/**
	 * Writes the low 8 bits.
	 */
	public final void writeByte(int value)
	{
		write(new byte[] { (byte) value }, 0, 1);
	}

	/**
	 * Writes the low 16 bits as two bytes, the same layout as writeShort.
	 */
	public final void writeByte2(int value)
	{
		writeShort(value);
	}

	public final void writeShort(int value)
	{
		write(new byte[] { (byte) (value >> 8), (byte) value }, 0, 2);
	}

	public final void writeInt(int value)
	{
		// Big-endian: 0x01020304 becomes 01 02 03 04.
		writeShort(value >> 16);
		writeShort(value);
	}

	public final void writeLong(long value)
	{
		writeInt((int) (value >> 32));
		writeInt((int) value);
	}

	/**
	 * Seven bits a byte, lowest first; the top bit of a byte says that another one follows.
	 */
	public final void writeVarLong(long value)
	{
		// The unsigned shift lets a negative value end after ten bytes. 300 gives AC 02.
		while ((value & ~0x7FL) != 0) {
			writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		writeByte((int) value);
	}

	/**
	 * Writes the UTF-8 length in lengthBytes bytes (1, 2 or 4), then the UTF-8 bytes; null is
	 * written as an empty string.
	 */
	public final void writeString(String value, int lengthBytes)
	{
		byte[] bytes = (value == null ? "" : value).getBytes(UTF8);
		// The prefix keeps only the low bits of the length: 1 byte holds up to 255, 2 up to 65535,
		// and callers must stay within that. Any other lengthBytes writes 4.
		if (lengthBytes == 1) {
			writeByte(bytes.length);
		} else if (lengthBytes == 2) {
			writeShort(bytes.length);
		} else {
			writeInt(bytes.length);
		}
		write(bytes);
	}

	public final int size()
	{
		return count;
	}

	public final byte[] toByteArray()
	{
		byte[] result = new byte[count];
		System.arraycopy(buffer, 0, result, 0, count);
		return result;
	}

	public final void writeTo(OutputStream out) throws IOException
	{
		// Writes the live buffer without copying, and only its first count bytes.
		out.write(buffer, 0, count);
	}
}
