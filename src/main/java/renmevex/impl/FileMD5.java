/*
 * Computes the MD5 of a file's full content as a lowercase hex string. A missing MD5 algorithm
 * raises CannotUseMD5Exception. Any I/O failure is instead returned as SIGNATURE_ERROR followed by
 * the absolute path, a colon and the message, which Checker recognises by that prefix.
 */
package renmevex.impl;

import renmevex.resources.Settings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {
	
	static final int BUFSIZE = 256*1024;
	
	public static String makeMD5(File f) throws CannotUseMD5Exception{
		byte[] buf = new byte[BUFSIZE];
		int reading;

		MessageDigest digest;
		
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new CannotUseMD5Exception(e);
		}
		
		try (DigestInputStream dis = new DigestInputStream(new BufferedInputStream(new FileInputStream(f), BUFSIZE), digest)) {
			reading = dis.read(buf, 0, BUFSIZE);
			// The DigestInputStream updates the digest as bytes pass through, so the buffer
			// contents are discarded; the loop only drains the stream until read returns -1.
			while (reading > 0) {
				reading = dis.read(buf, 0, BUFSIZE);
			}

			byte[] result = digest.digest();
			StringBuffer s = new StringBuffer();
			for (int j = 0; j < result.length; j++) {
				// Each byte becomes two hex digits, high nibble first, so 0x0a gives "0a" and the
				// 16-byte digest yields 32 characters.
				s.append(Integer.toString((result[j] & 0xf0) >> 4, 16));
				s.append(Integer.toString(result[j] & 0xf, 16));
			}
			return s.toString();
		}catch(IOException e){
			return new StringBuilder(Settings.SIGNATURE_ERROR)
						.append(f.getAbsolutePath())
						.append(':')
						.append(e.getMessage())
						.toString();
		}
	}

}
