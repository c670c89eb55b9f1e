package com.melmerix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class FileChecksumTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void attachmentChecksumIsHexMd5() throws Exception {
		File f = tmp.newFile("a.txt");
		FileOutputStream out = new FileOutputStream(f);
		out.write("The quick brown fox jumps over the lazy dog".getBytes("US-ASCII"));
		out.close();
		assertEquals("9e107d9d372bb6826bd81d3542a419d6", AbstractFileUtils.computeChecksum(f));
		assertEquals("", AbstractFileUtils.computeChecksum(new File(f.getParent(), "missing")));
	}
}
