/*
 * Checks StringParseUtils number parsing, splitting, GUID and host:port handling, and file
 * reading.
 */
package com.belsanex.cn.ganga.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringParseUtilsTest {

	/**
	 * Returns true only for NumberFormatException; any other exception fails the test.
	 */
	private static boolean rejects(String value) {
		try {
			StringParseUtils.parseIntValue(value);
			return false;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	@Test
	public void numbersFollowSignPrefixAndWrapRules() {
		assertEquals(31, StringParseUtils.parseIntValue("0x1F"));
		assertEquals(-12, StringParseUtils.parseIntValue("-12"));
		// The sign comes before the 0x prefix.
		assertEquals(-31, StringParseUtils.parseIntValue("-0x1F"));
		// No digits, an empty string, null and a trailing letter all throw NumberFormatException,
		// null included.
		assertTrue(rejects("0x") && rejects("") && rejects(null) && rejects("1a"));
		// Hex overflow wraps to 32 bits: 1FFFFFFFF keeps FFFFFFFF, which is -1.
		assertEquals(-1, StringParseUtils.parseHexDigits("1FFFFFFFF", 0));
		// Decimal input wraps too: 2^31 becomes Integer.MIN_VALUE.
		assertEquals(Integer.MIN_VALUE, StringParseUtils.parseDecDigits("2147483648", 0));
		assertEquals(16L, StringParseUtils.parseLongValue("0X10"));
	}

	@Test
	public void splitsTrimAndReplaceBadPieces() {
		// Surrounding spaces are ignored, and both the unparseable x and the empty piece become
		// the default -9.
		assertArrayEquals(new int[] { 1, -9, -9, 3 }, StringParseUtils.splitToIntArray(" 1, x ,,3", ",", true, -9));
		assertArrayEquals(new long[] { 5, 16 }, StringParseUtils.splitToLongArrayDefault("5;0x10", ";"));
		try {
			// With the flag false, a bad piece throws instead of taking the default.
			StringParseUtils.splitToLongArray("1,x", ",", false, 0);
			throw new AssertionError();
		} catch (NumberFormatException expected) {
		}
		// A null entry matches a null search value.
		assertTrue(StringParseUtils.containsString(new String[] { null }, null));
	}

	@Test
	public void guidsAndHostPorts() {
		// Only the first 16 hex digits count: C0000093, 0015 and 015C form the long, and the rest
		// is ignored.
		assertEquals(0xC00000930015015CL, StringParseUtils.parseGuidToLong("{C0000093-0015-015C-00A7-3EDE000343FE}"));
		// Formats the value as its high and low 32 bits, eight hex digits each.
		assertEquals("{00000000-0000001F}", StringParseUtils.formatGuid(0x1F));
		assertEquals(-2L, StringParseUtils.parseGuidToLong(StringParseUtils.formatGuid(-2L)));
		InetSocketAddress a = StringParseUtils.parseHostPort("localhost:81");
		assertEquals("localhost", a.getHostString());
		assertEquals(81, a.getPort());
		// An empty host gives the wildcard address.
		assertTrue(StringParseUtils.parseHostPort(":8080").getAddress().isAnyLocalAddress());
		// Extra colons or a non-numeric port give null.
		assertNull(StringParseUtils.parseHostPort("::1"));
		assertNull(StringParseUtils.parseHostPort("host:port"));
	}

	@Test
	public void fileTextIsReadOrNull() throws Exception {
		File file = File.createTempFile("spu", ".txt");
		ByteUtil.writeFile("中文 text".getBytes("UTF-8"), file);
		assertEquals("中文 text", StringParseUtils.readFileText(file, "UTF-8", 4));
		// An unknown charset name gives null, not an exception.
		assertNull(StringParseUtils.readFileText(file, "no-such-charset", 4));
		assertEquals("中文 text", StringParseUtils.readFileText(file, "UTF-8", 0));
		// Bytes are treated as unsigned and written in lowercase: -1 gives ff.
		assertEquals("ff01", StringParseUtils.toHexString(new byte[] { -1, 1 }));
		file.delete();
	}
}
