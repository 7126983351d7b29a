package com.obdera.frame.player.base;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted lesson files. A downloaded lesson directory holds {@value #ENCRYPTED_FILE}:
 * the 4 bytes "OBV1", a 16-byte IV, then the video encrypted with AES/CBC/PKCS5Padding under the
 * key MD5(UTF-8 bytes of the media key). {@link #decrypt} writes the playable
 * {@value #PLAIN_FILE} next to it; a wrong key fails with BadPaddingException.
 */
public class VideoDecryptor {

	public static final String ENCRYPTED_FILE = "videofile.dat";
	public static final String PLAIN_FILE = "videofile.mp4";

	/**
	 * Files that do not start with these 4 bytes are rejected before any decryption.
	 */
	private static final byte[] MAGIC = { 'O', 'B', 'V', '1' };
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * Decrypts dir/videofile.dat with key into dir/videofile.mp4. A directory that holds only a
	 * plain videofile.mp4 (never encrypted) needs nothing and gives true.
	 *
	 * @throws BadPaddingException the key does not fit the file
	 * @throws IOException the lesson file is missing, unreadable or not in this format
	 */
	public static boolean decrypt(Context context, String dir, String key)
			throws BadPaddingException, IOException {
		File source = new File(dir, ENCRYPTED_FILE);
		File target = new File(dir, PLAIN_FILE);
		if (!source.exists()) {
			if (target.exists()) {
				return true;
			}
			throw new FileNotFoundException(source.getPath());
		}
		// Decrypts into a .part file and renames it only after success, so a failed run never
		// leaves a half-written videofile.mp4. A wrong key leaves any existing one untouched.
		File part = new File(dir, PLAIN_FILE + ".part");
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(part);
		boolean done = false;
		try {
			decrypt(in, out, key);
			done = true;
		} finally {
			in.close();
			out.close();
			if (!done) {
				part.delete();
			}
		}
		// The old target is removed first because File.renameTo may fail when the destination
		// exists.
		target.delete();
		if (!part.renameTo(target)) {
			throw new IOException("cannot write " + target);
		}
		return true;
	}

	/** Stream form of {@link #decrypt(Context, String, String)}. */
	public static void decrypt(InputStream in, OutputStream out, String key)
			throws BadPaddingException, IOException {
		byte[] magic = readFully(in, MAGIC.length);
		if (!Arrays.equals(magic, MAGIC)) {
			throw new IOException("not an encrypted lesson file");
		}
		// The header is 4 + 16 = 20 bytes. Ciphertext follows, a multiple of 16 bytes: a 100-byte
		// video gives 112 bytes, 132 in all.
		byte[] iv = readFully(in, 16);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, iv);
		byte[] buf = new byte[64 * 1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			// update returns null when too little input has built up for an output block. In
			// decrypt mode with padding, the last block is held back until doFinal.
			byte[] chunk = cipher.update(buf, 0, n);
			if (chunk != null) {
				out.write(chunk);
			}
		}
		try {
			out.write(cipher.doFinal());
		} catch (BadPaddingException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			// a truncated file (length not a block multiple) is a wrong file, not a wrong key
			throw new IOException(e);
		}
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws IOException {
		try {
			// MD5 yields 16 bytes, so the cipher is AES-128.
			byte[] k = MessageDigest.getInstance("MD5").digest(
					String.valueOf(key).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static byte[] readFully(InputStream in, int len) throws IOException {
		byte[] b = new byte[len];
		int off = 0;
		while (off < len) {
			// InputStream.read may return fewer bytes than asked, so the loop continues until len
			// bytes are read or the stream ends.
			int n = in.read(b, off, len - off);
			if (n < 0) {
				throw new IOException("lesson file too short");
			}
			off += n;
		}
		return b;
	}
}
