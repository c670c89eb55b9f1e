package com.melmerix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PushPacketIntTest {

	@Test
	public void intsRoundTripInNetworkOrder() {
		assertArrayEquals(new byte[] { 0, 0, 0, 17 }, ByteUtils.toBytes(17));
		for (int v : new int[] { 0, 51, 4096, 0x12345678, -1, Integer.MIN_VALUE, Integer.MAX_VALUE })
			assertEquals(v, ByteUtils.toInt(ByteUtils.toBytes(v)));
	}
}
