package com.belsanex.cn.ganga.util;

import java.nio.charset.Charset;

/**
 * Reads what ByteWriter writes. A read past the end sets failed and returns 0 or null, and
 * every later read does the same.
 */
public final class ByteReader
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final byte[] data;
	private int position;
	private final int end;
	public boolean failed;

	public ByteReader(byte[] data)
	{
		this(data, 0, data.length);
	}

	public ByteReader(byte[] data, int offset, int length)
	{
		this.data = data;
		this.position = offset;
		// No bounds check: offset and length must lie within data, or reads throw
		// ArrayIndexOutOfBoundsException.
		this.end = offset + length;
	}

	/**
	 * Reads count bytes as an unsigned big-endian number; four bytes give the int's bits.
	 */
	private int readUnsigned(int count)
	{
		// Checked before reading, so a short read consumes nothing, and once failed is set it
		// stays set.
		if (failed || count > end - position) {
			failed = true;
			return 0;
		}
		int value = 0;
		for (int i = 0; i < count; i++) {
			value = (value << 8) | (data[position++] & 0xFF);
		}
		return value;
	}

	public final int readByte()
	{
		// The cast sign-extends: byte 0xFF returns -1.
		return (byte) readUnsigned(1);
	}

	/**
	 * Two bytes as an unsigned value (0..65535), as writeShort and writeByte2 wrote them.
	 */
	public final int readShort()
	{
		return readUnsigned(2);
	}

	public final int readInt()
	{
		// Four bytes fill all 32 bits: FF FF FF FF returns -1.
		return readUnsigned(4);
	}

	public final long readLong()
	{
		long high = readInt();
		// The low half is masked so its sign bit does not spread: 00000001 FFFFFFFF gives
		// 8589934591.
		return (high << 32) | (readInt() & 0xFFFFFFFFL);
	}

	public final long readVarLong()
	{
		long value = 0;
		for (int shift = 0; shift < 64; shift += 7) {
			int b = readUnsigned(1);
			value |= (long) (b & 0x7F) << shift;
			// Example: AC 02 gives 44 + 2*128 = 300. A failed read returns 0, which ends the loop.
			if ((b & 0x80) == 0) {
				break;
			}
		}
		return value;
	}

	/**
	 * Returns a copy of the next length bytes, or null (and failed) when they are not all there.
	 */
	public final byte[] readBytes(int length)
	{
		if (failed || length < 0 || length > end - position) {
			failed = true;
			return null;
		}
		byte[] result = new byte[length];
		System.arraycopy(data, position, result, 0, length);
		position += length;
		return result;
	}

	/**
	 * Reads a length of lengthBytes bytes (1, 2 or 4), then that many UTF-8 bytes. A length above
	 * maxLength (-1: no limit) fails the reader.
	 */
	public final String readPrefixedString(int maxLength, int lengthBytes)
	{
		int length = readUnsigned(lengthBytes);
		if (maxLength >= 0 && length > maxLength) {
			failed = true;
		}
		// When failed was set above, readBytes returns null without consuming anything.
		byte[] bytes = readBytes(length);
		return bytes == null ? null : new String(bytes, UTF8);
	}
}
