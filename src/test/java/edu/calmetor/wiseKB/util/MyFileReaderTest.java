/*
 * Checks that after MyFileReader is closed, asking its iterator for the next line throws
 * UncheckedIOException instead of yielding a line.
 */
package edu.calmetor.wiseKB.util;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class MyFileReaderTest {

	@Test
	public void aReadErrorReachesTheLoopInsteadOfRepeatingALine() throws Exception {
		File f = File.createTempFile("lines", ".txt");
		try {
			Files.write(f.toPath(), List.of("가", "나"));
			MyFileReader r = new MyFileReader();
			r.init(f.getPath());
			Iterator<String> it = r.iterator();
			// Closing before the first next() makes that read fail.
			r.close();
			try {
				it.next();
				fail();
			} catch (UncheckedIOException e) {
				// the read of the next line failed
			}
		} finally {
			f.delete();
		}
	}
}
