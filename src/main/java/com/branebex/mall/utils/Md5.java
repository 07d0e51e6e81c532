/*
 * Hashes a string's bytes (platform default charset) with MD5 into 32 lowercase hex characters,
 * kept in str and returned; any failure returns an empty string.
 */
package com.branebex.mall.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	public String str;

	public String md5s(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				// Maps the signed byte to 0..255 and pads values below 16, so 0x0a prints as 0a.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			this.str = buf.toString();
			return str;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println("plainText==" + plainText);
		}
		return "";
	}

	public static void main(String[] args) {
		Md5 bb = new Md5();
		bb.md5s("123456");
	}
}
