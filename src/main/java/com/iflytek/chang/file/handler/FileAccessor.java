/*
 * Wraps one file path for sequential reads and writes, reporting failures to an optional
 * FileErrorListener instead of throwing. The constructor makes sure a regular file exists. read
 * and the write methods each open their buffered stream lazily on first use and keep it until
 * close releases both. The output stream is opened without append, so the first write after
 * construction, reset or close truncates the file; extractHalf is a pure array helper that touches
 * no file state.
 */
package com.iflytek.chang.file.handler;

import com.iflytek.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileAccessor {
    private File file;
    private BufferedOutputStream output;
    private BufferedInputStream input;
    private FileErrorListener errorListener;

    public FileAccessor(String path) {
        file = new File(path);
        if (prepareFile(file) < 0) {
        }
    }

    public FileAccessor(String path, FileErrorListener errorListener) {
        // The listener is assigned only after this(path) has run prepareFile, so problems found
        // during construction are not reported to it.
        this(path);
        this.errorListener = errorListener;
    }

    /**
     * Returns 0 when a regular file exists or was created, and -1 when the path names something
     * other than a file or creation fails; missing parent directories are created first.
     */
    private int prepareFile(File file) {
        int result = 0;
        if (file.exists()) {
            if (!file.isFile()) {
                if (errorListener != null) {
                    errorListener.onError(null, "需要一个文件路径：" + file.getAbsolutePath());
                }
                result = -1;
            }
        } else {
            file.getParentFile().mkdirs();
            try {
                if (!file.createNewFile()) {
                    if (errorListener != null) {
                        errorListener.onError(null, "创建文件失败：" + file.getAbsolutePath());
                    }
                    result = -1;
                }
            } catch (IOException e) {
                if (errorListener != null) {
                    errorListener.onError(null, "创建文件失败：" + file.getAbsolutePath());
                }
                e.printStackTrace();
                result = -1;
            }
        }
        return result;
    }

    /**
     * Returns the count from BufferedInputStream.read, which is -1 at end of file, and also -1
     * when the file cannot be opened or the read throws.
     */
    public int read(byte[] data) {
        int readCount = -1;
        if (null == input) {
            try {
                input = new BufferedInputStream(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                if (errorListener != null) {
                    errorListener.onError(e, "文件找不到！");
                }
                e.printStackTrace();
            }
        }
        if (null == input) {
            return readCount;
        }
        try {
            readCount = input.read(data);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e, "读取文件失败");
            }
            e.printStackTrace();
        }

        return readCount;
    }

    /**
     * Open streams are left as they are; only the file on disk is replaced by an empty one.
     */
    public void reset() {
        if (file != null) {
            file.delete();
            prepareFile(file);
        }
    }

    public void write(byte[] aData, int aOffset, int aCount) {
        if (null == output) {
            try {
                output = new BufferedOutputStream(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                if (errorListener != null) {
                    errorListener.onError(e, "文件找不到！");
                }
                e.printStackTrace();
            }
        }
        try {
            output.write(aData, aOffset, aCount);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e, "写入文件失败");
            }
            e.printStackTrace();
        }
    }

    public void writeShorts(short[] aData, int aOffset, int aCount) {
        // Copies aCount shorts from aOffset, converts that slice with Util.short2byte and writes
        // it through writeBytes, so it shares the same lazily opened stream.
        byte[] byteData = Util.short2byte(Arrays.copyOfRange(aData, aOffset, aOffset + aCount), aCount);
        writeBytes(byteData);
    }

    /**
     * file.length counts only bytes already on disk, so data still held in the output buffer is
     * not included until close flushes it.
     */
    public long length() {
        return (null != file) ? file.length() : 0;
    }

    public void writeBytes(byte[] aData) {
        if (null == output) {
            try {
                output = new BufferedOutputStream(new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                if (errorListener != null) {
                    errorListener.onError(e, "文件找不到！");
                }
                e.printStackTrace();
            }
        }
        if (null == output) {
            return;
        }
        try {
            output.write(aData);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e, "写入文件失败");
            }
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first two bytes of every four-byte group after trimming aCount down to a multiple
     * of 4. For aCount 10, length is 8 and the result has 4 bytes: wavedata[aOffset], [aOffset+1],
     * [aOffset+4] and [aOffset+5].
     */
    public byte[] extractHalf(byte[] wavedata, int aOffset, int aCount) {
        int j = 0;
        int length = aCount - (aCount % 4);
        byte[] humdata = new byte[length / 2];

        for (int i = aOffset; i < aOffset + length; i = i + 4) {
            humdata[j] = wavedata[i];
            humdata[j + 1] = wavedata[i + 1];
            j = j + 2;
        }
        return humdata;
    }

    /**
     * Closing the buffered output flushes it; both fields are nulled even if close fails, so the
     * next read or write opens a fresh stream.
     */
    public void close() {
        if (null != output) {
            try {
                output.close();
            } catch (IOException e) {
                if (errorListener != null) {
                    errorListener.onError(e, "关闭文件失败");
                }
                e.printStackTrace();
            }
            output = null;
        }

        if (null != input) {
            try {
                input.close();
            } catch (IOException e) {
                if (errorListener != null) {
                    errorListener.onError(e, "关闭文件失败");
                }
                e.printStackTrace();
            }
            input = null;
        }
    }
}
