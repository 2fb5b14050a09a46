package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.core.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * File helpers and the encryption of message bodies.
 */
public final class ByteUtil
{
	public static byte[] readFile(File file) throws IOException
	{
		FileInputStream in = new FileInputStream(file);
		try {
			return DownloadTask.readBytes(in, -1, 4096, null);
		} finally {
			// The stream is closed even when reading throws.
			in.close();
		}
	}

	public static void writeFile(byte[] data, File file) throws IOException
	{
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * Returns a random 4-byte salt followed by the data XORed with a key stream that the salt and
	 * the mode seed; decrypt with the same mode gives the data back.
	 */
	public static byte[] encrypt(byte[] data, int mode, Random random)
	{
		byte[] result = new byte[data.length + 4];
		int salt = random.nextInt();
		for (int i = 0; i < 4; i++) {
			// The salt is stored big-endian, which matches ByteReader.readInt in decrypt.
			result[i] = (byte) (salt >> (24 - 8 * i));
		}
		// The data goes after the 4 salt bytes, so the output is 4 bytes longer than the input.
		xor(data, 0, result, 4, data.length, salt, mode);
		return result;
	}

	/**
	 * Reverses encrypt; data shorter than the salt throws.
	 */
	public static byte[] decrypt(byte[] data, int mode)
	{
		byte[] result = new byte[data.length - 4];
		int salt = new ByteReader(data).readInt();
		xor(data, 4, result, 0, result.length, salt, mode);
		return result;
	}

	// a linear congruential generator seeded by salt and mode; its top byte keys each data byte
	private static void xor(byte[] from, int fromOffset, byte[] to, int toOffset, int length, int salt, int mode)
	{
		int key = salt ^ (mode * 0x9E3779B9);
		for (int i = 0; i < length; i++) {
			key = key * 1103515245 + 12345;
			// The same routine encrypts and decrypts, because XOR with the same key stream undoes
			// itself. Salt and mode must both match.
			to[toOffset + i] = (byte) (from[fromOffset + i] ^ (key >>> 24));
		}
	}
}
