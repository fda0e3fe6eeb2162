/*
 * Compresses and decompresses whole in-memory byte buffers in GZIP format, plus a variant that
 * decompresses into a fixed temporary file. Each method copies the input buffer's bytes and
 * streams them through a GZIP stream in fixed-size chunks. IOExceptions are logged instead of
 * thrown, so a failure yields whatever output was written before it. The single instance comes
 * from GZipManagerApp, created on its first call. It holds no state, and the only thing calls
 * share is the file at StoragePaths.tempDataFile.
 */
package com.iflytek.util;

import com.iflytek.download.entity.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipManager {
    private static GZipManager mGZipManager = null;
    private GZipManager() {};
    
    /**
     * Chunk size for both in-memory methods: 3072 bytes.
     */
    private static final int BUFFER = 3*1024;
    public static GZipManager GZipManagerApp() {
        if(mGZipManager == null) {
            mGZipManager = new GZipManager();
        }
        return mGZipManager;
    }
    /**
     * Returns a new stream holding the GZIP form of outstr's bytes; outstr itself is only read.
     */
    public ByteArrayOutputStream compressData(ByteArrayOutputStream outstr) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        
        byteArrayOutputStream = new ByteArrayOutputStream();
        // 用一个byte数组来读取流中有的数据
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(outstr.toByteArray());
        GZIPOutputStream gZIPOutputStream = null;
        try {
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] input = new byte[BUFFER];
            int len = 0;
                while ((len = byteArrayInputStream.read(input)) != -1) {
                    gZIPOutputStream.write(input, 0, len);
                }
            // finish flushes the remaining deflated data and the GZIP trailer into
            // byteArrayOutputStream before it is returned.
            gZIPOutputStream.finish();
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        } finally {
            try {
                gZIPOutputStream.close();   
            } catch (IOException e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }
        return byteArrayOutputStream;
    }

    /**
     * Returns a new stream of decompressed bytes. If outstr does not start with a valid GZIP
     * header, the constructor throws, the exception is logged and an empty stream is returned. If
     * the data breaks off partway, the bytes decoded up to that point are kept.
     */
    public ByteArrayOutputStream unCompressData(ByteArrayOutputStream outstr) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        
         GZIPInputStream gZIPInStream = null;
        try {
            gZIPInStream = new GZIPInputStream(new ByteArrayInputStream(outstr.toByteArray()));
        
        // 也定义一个缓冲区取读解压缩流中的数据
        byte[] outdata = new byte[BUFFER];
        int reallen = 0;
        
            while ((reallen = gZIPInStream.read(outdata)) != -1) {
                byteArrayOutputStream.write(outdata, 0, reallen);
            }
        } catch (IOException e) {
            MusicLog.printLog("iHouPkClient", e);
        }
        finally
        {
            try {
                if(gZIPInStream != null)
                    gZIPInStream.close();
            } catch (IOException e) {
                MusicLog.printLog("iHouPkClient", e);
            }
        }
        return byteArrayOutputStream;
    }
    
    /**
     * Decompresses into the file at StoragePaths.tempDataFile and returns that path, or null when
     * any IOException occurs; callers must check for null before reading the file.
     */
    public String unCompressDataFile(ByteArrayOutputStream outstr) {
        String toFile = null;
        FileOutputStream fStream = null;
        //防止上一次写入不完整的本地临时文件
        File ft = new File(StoragePaths.tempDataFile);
        if(ft.exists()){
        	ft.delete();
        }
        
        GZIPInputStream gZIPInStream = null;
        try {
        	ft.createNewFile();
        	fStream = new FileOutputStream(ft);
            gZIPInStream = new GZIPInputStream(new ByteArrayInputStream(outstr.toByteArray()));
        
            // 也定义一个缓冲区取读解压缩流中的数据
            byte[] outdata = new byte[100*1024];
            int reallen = 0;
        
            while ((reallen = gZIPInStream.read(outdata)) != -1) {
            	fStream.write(outdata, 0, reallen);
            }
            
            // The path is assigned only after the whole stream has decoded. A null result
            // therefore means the file may hold partial output.
            toFile = StoragePaths.tempDataFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            try {
            	if(gZIPInStream != null)
	                gZIPInStream.close();
                if(fStream != null)
	                fStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return toFile;
    }
}
