package com.iflytek.ihoupkclient;

/**
 * Takes the first half of each four-byte frame of one played PCM chunk and writes it; extractHalf's
 * result is stored on the service before the write.
 */
class SavePcmRunnable implements Runnable {

    final EvaluatingService service;
    private byte[] buffer;
    private int offset;
    private int length;

    public SavePcmRunnable(EvaluatingService service, byte[] buffer, int offset, int length) {
        this.service = service;
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void run() {
        // 转换播放的PCM数据后写入
        service.mPlayBuffer = service.mPlay.extractHalf(buffer, offset, length);
        // Writes the whole extracted buffer, whatever length extractHalf returned.
        service.mPlay.write(service.mPlayBuffer, 0,
                service.mPlayBuffer.length);
    }
}
