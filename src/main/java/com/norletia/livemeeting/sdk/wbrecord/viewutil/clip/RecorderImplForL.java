/*
 * Encodes bitmap frames with a MediaCodec encoder set to flexible YUV 4:2:0, copying the planar
 * bytes from toYuv into the encoder's input Image one plane at a time.
 */
package com.norletia.livemeeting.sdk.wbrecord.viewutil.clip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

/**
 * The view recorder from Android 5 on: the encoder takes flexible YUV 4:2:0, filled through its
 * input Image, so any plane layout the encoder uses is written correctly.
 */
public class RecorderImplForL extends RecoderClientImpl {

    public RecorderImplForL(Activity activity) {
    }

    @Override
    protected int pickColorFormat(MediaCodecInfo.CodecCapabilities caps) {
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
    }

    @Override
    protected void queueFrame(MediaCodec codec, Bitmap frame, long ptsUs) {
        // Waits up to 10 ms, since the timeout is in microseconds; when no input buffer is free,
        // the frame is dropped.
        int index = codec.dequeueInputBuffer(10000);
        if (index < 0) {
            return;
        }
        Image image = codec.getInputImage(index);
        int w = frame.getWidth();
        int h = frame.getHeight();
        byte[] i420 = toYuv(frame, false);
        Image.Plane[] planes = image.getPlanes();
        // These are the start offsets of the three planes in the planar array. For 640x480 they
        // are 0, 307200 and 384000, because each chroma plane is a quarter of the luma size.
        int[] offsets = {0, w * h, w * h + w * h / 4};
        for (int p = 0; p < 3; p++) {
            int pw = p == 0 ? w : w / 2;
            int ph = p == 0 ? h : h / 2;
            ByteBuffer buf = planes[p].getBuffer();
            int row = planes[p].getRowStride();
            int pixel = planes[p].getPixelStride();
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    // The absolute put uses each plane's row and pixel stride, so every sample
                    // lands in the right place for both planar and interleaved encoder layouts.
                    buf.put(y * row + x * pixel, i420[offsets[p] + y * pw + x]);
                }
            }
        }
        codec.queueInputBuffer(index, 0, w * h * 3 / 2, ptsUs, 0);
    }
}
