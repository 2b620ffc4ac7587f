/*
 * Reads an input stream to its end in 1024-byte chunks, closes it, and decodes the bytes with the
 * platform default charset; if any exception occurs it returns an empty string instead.
 */
package com.raltaro.cplatform.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTools {
	
	//功能：将输入流转换为字符串
	public static String readStream(InputStream is){
		try {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			byte b[]=new byte[1024];
			int len;
			while((len=is.read(b))!=-1){
				baos.write(b, 0, len);
			}			
			is.close();
			return new String(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
