/*
 * Gzip-compresses and decompresses data, either stream to stream in 1024-byte chunks or as whole
 * byte arrays held in memory. The byte-array helpers run the stream methods over in-memory
 * buffers.
 */
package app.push.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtil {
	
	/**
	 * 压缩数据
	 */
	public static void compressStream(InputStream in, OutputStream out) throws Exception{						 
		// Closing zout also closes the caller's out stream.
		GZIPOutputStream zout = new GZIPOutputStream(out);
		int size = 1024;
		byte[] buf = new byte[size];
		int len;
		while ((len = in.read(buf, 0, size)) != -1){
			zout.write(buf, 0, len);
		}
		// finish writes the remaining compressed data and the gzip trailer before flush and close.
		zout.finish();
		zout.flush();
		zout.close();
	}
		
	/**
	 * Empty input still yields a valid gzip stream made of a header and a trailer.
	 */
	public static byte[] compressBytes(byte[] bs) throws Exception{
		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		compressStream(in, out);
		// Safe to read after compressStream closed out, because ByteArrayOutputStream keeps its
		// contents after close.
		byte[] result = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return result;
	}
				
	/**
	 * 解压数据
	 */
	public static void decompressStream(InputStream in, OutputStream out) throws Exception{
		// Throws if the input does not start with a gzip header. Closing zin closes the caller's
		// in, but out stays open for the caller.
		GZIPInputStream zin = new GZIPInputStream(in);
		int size = 1024;
		byte[] buf = new byte[size];
		int len;
		while ((len = zin.read(buf, 0, size)) != -1){
			out.write(buf, 0, len);
		}
		zin.close();
	}
	
	public static byte[] decompressBytes(byte[] bs) throws Exception{
		ByteArrayInputStream in = new ByteArrayInputStream(bs);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		decompressStream(in, out);
		byte[] result = out.toByteArray();
		out.flush();
		out.close();
		in.close();
		return result;
	}
}
