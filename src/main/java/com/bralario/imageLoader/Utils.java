package com.bralario.imageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the image loader.
 */
public class Utils {

	/**
	 * Copies the input to the output until the input ends; a failure stops the copy and is rethrown unchecked.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		byte[] bytes = new byte[1024];
		try {
			int count;
			while ((count = is.read(bytes, 0, bytes.length)) != -1) {
				os.write(bytes, 0, count);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
