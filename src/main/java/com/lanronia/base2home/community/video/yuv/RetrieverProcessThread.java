/*
 * Extracts still frames from a video file on its own handler thread, in one of two modes. In one,
 * a MediaMetadataRetriever grabs bitmaps at even time steps. In the other, a MediaExtractor feeds
 * samples to a MediaCodec decoder that renders chosen frames onto an ImageReader surface, and a
 * listener on a second thread converts each YUV image to a bitmap through YuvUtils. Every public
 * method except stopExtracting posts its work to this thread's handler, so calls run one at a time
 * in call order and only this thread touches the extractor, decoder, reader and retriever. The
 * expected order is initialize, setDataSource, extractFrames, then release.
 */
package com.lanronia.base2home.community.video.yuv;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.solritor.base2app.infra.LogInfra;

import java.nio.ByteBuffer;

public class RetrieverProcessThread extends HandlerThread {
    private static final String TAG = "RetrieverProcessThread";
    /**
     * Bound to this thread's looper, so every posted task runs serially on this thread.
     */
    private final Handler handler;
    private MediaMetadataRetriever metadataRetriever;
    /**
     * Volatile because stopExtracting writes it from the caller's thread while the decode and
     * thumbnail loops read it here; initResources clears it and releaseResources sets it.
     */
    private volatile boolean stopped;
    private MediaExtractor extractor;
    private MediaCodec decoder;
    private ImageReader imageReader;
    private ImageReaderHandlerThread imageReaderThread;
    private MediaFormat videoFormat;
    /**
     * Video track length in microseconds, taken from KEY_DURATION; it bounds the seek targets and
     * marks the end for the last-frame check.
     */
    private long durationUs;
    /**
     * 抽帧时间间隔，0表示视频原始帧率
     */
    private long frameIntervalMs = 1000;
    /**
     * Timestamp in microseconds of the last frame let through to the reader; 0 means none yet, so
     * the next output frame becomes the baseline.
     */
    private long lastPresentationTimeUs;
    /**
     * Defaults to false, so the init posted by the constructor runs in extractor mode until
     * initialize posts a reset.
     */
    private boolean useMetadataRetriever;

    public RetrieverProcessThread() {
        super("RetrieverProcessThread");
        // start must come first, because getLooper waits until the started thread has made its
        // looper, and the handler needs that looper.
        start();
        Looper looper = getLooper();
        handler = new Handler(looper);
        scheduleInit();
    }

    /**
     * Creates only the source object for the current mode; setDataSourceInternal creates the
     * decoder and image reader later. Clearing stopped lets a new extraction run after an earlier
     * stop.
     */
    private void initResources() {
        if(isExtractorMode()){
            extractor = new MediaExtractor();
        } else {
            metadataRetriever = new MediaMetadataRetriever();
        }
        stopped = false;
    }

    private void releaseResources() {
        if (metadataRetriever != null) {
            try {
                // Declares IOException since API 29.
                metadataRetriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            metadataRetriever = null;
        }
        if (!stopped) {
            stopped = true;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if(decoder != null){
            decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        // quitSafely lets image callbacks that are already due finish before that looper ends; the
        // next extractor-mode setDataSource makes a new thread.
        if (imageReaderThread != null) {
            imageReaderThread.quitSafely();
            imageReaderThread = null;
        }

    }
    private void scheduleInit() {
        handler.post(this::initResources);
    }

    private boolean isExtractorMode(){
        return !useMetadataRetriever;
    }

    /**
     * Used by initialize, so switching mode drops every object of the old mode; a new
     * setDataSource is needed afterwards.
     */
    private void reset() {
        releaseResources();
        initResources();
    }

    /**
     * Extractor mode needs setDataSource to have found a video track; without one nothing is
     * extracted and it is logged. The listener is attached before decoding, so frames rendered to
     * the reader surface reach it. Seeking to 0 restarts from the first sync sample.
     */
    private void extractVideoFrames(int scale, BitmapCallBack callBack) {
        if(isExtractorMode()){
            if (videoFormat == null) {
                Log.e(TAG, "Please setDataSource first");
                return;
            }
            // Rotation defaults to 0 when the container has none; the native conversion receives
            // it, and toBitmap swaps width and height for 90 or 270.
            int rotationDegrees = 0;
            //拿到 MediaFormat 就可以判断 Video 信息
            if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                rotationDegrees = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
            }

            // The listener runs on the image reader thread, so YUV conversion overlaps with the
            // decoding done here.
            imageReader.setOnImageAvailableListener(
                    new MyOnImageAvailableListener(rotationDegrees,scale, callBack),
                    imageReaderThread.getHandler());
            //seek 至 0，准备从头开始进行读取 sample
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Runs the whole decode loop synchronously, so later posted calls such as
            // setDataSource or release wait until it ends or sees stopped.
            decodeFrames(scale, callBack);
        } else {
            if (metadataRetriever == null) {
                Log.e(TAG, "Please setDataSource first");
                return;
            }
            // Retriever mode ignores frameIntervalMs; makeThumbnails picks its own spacing.
            extractRetrieverThumbnails(scale, callBack);}

    }

    /**
     * Uses the first track whose MIME contains "video". Any failure, including having no video
     * track, is logged on this thread and leaves no video format. In retriever mode a failure
     * releases the retriever, so extractFrames has nothing to read.
     */
    private void setDataSourceInternal(String file) {
        if(isExtractorMode()){
            try {
                extractor.setDataSource(file);
                int trackCount = extractor.getTrackCount();
                //根据 MediaFormat 的 mime_type 判断当前 track 是 Audio Track 还是 Video Track.
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mimeType = format.getString(MediaFormat.KEY_MIME);
                    if (mimeType != null) {
                        if (mimeType.contains("video")) {
                            videoFormat = format;
                            //选择当前的Track_i
                            extractor.selectTrack(i);
                            break;
                        }
                    }
                }
                if(videoFormat == null){
                    throw new IllegalArgumentException("Can not get video format");
                }
                // Asks for flexible YUV 4:2:0 output to match the YUV_420_888 image reader created
                // below.
                videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                videoFormat.setInteger(MediaFormat.KEY_WIDTH,videoFormat.getInteger(MediaFormat.KEY_WIDTH));
                videoFormat.setInteger(MediaFormat.KEY_HEIGHT,videoFormat.getInteger(MediaFormat.KEY_HEIGHT));
                // getLong throws when the track has no duration; the catch below then clears
                // videoFormat, so extractFrames only logs.
                durationUs =  videoFormat.getLong(MediaFormat.KEY_DURATION);
                decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));


                //创建 ImageReader 实例
                imageReader = ImageReader.newInstance(
                        videoFormat.getInteger(MediaFormat.KEY_WIDTH),
                        videoFormat.getInteger(MediaFormat.KEY_HEIGHT),
                        ImageFormat.YUV_420_888,
                        3);
                // Reused when it already exists; releaseResources quits it and clears the field.
                if (imageReaderThread == null) {
                    imageReaderThread = new ImageReaderHandlerThread();
                }
                // Output goes to the reader's surface, so decoded frames reach the app only
                // through the listener, never through output buffers read here.
                decoder.configure(videoFormat, imageReader.getSurface(), null, 0);
                // Start decoding
                decoder.start();
            }catch (Exception e){
                e.printStackTrace();
                videoFormat = null;
                Log.e(TAG, "setDataSource failed: " + e.getMessage());
            }
        } else {
            try {
                metadataRetriever.setDataSource(file);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "setDataSource failed: " + e.getMessage());
                releaseResources();
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void decodeFrames(int scale, BitmapCallBack callback) {
        try{
            // Each dequeue waits at most 5 ms, so the loop checks stopped often even when the
            // codec has no buffer ready.
            final int TIMEOUT_USEC = 5000;
            boolean isExtractorEOS = false;
            boolean isDecoderEOS = false;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // index counts seek targets at index × frameIntervalMs × 1000 µs. Example: with a 1000
            // ms interval and a duration of 3 500 000 µs, after the sample at 0 it seeks to 1 000
            // 000, 2 000 000 and 3 000 000. index 4 then gives 4 000 000, past the end, so from
            // there samples are read one by one until the end.
            long index = 1;
            lastPresentationTimeUs = 0;

            //循环读取
            while (!isDecoderEOS) {
                // Returns without queuing end of stream; the decoder stays started until a reset
                // or release.
                if(stopped){
                    return;
                }
                // 输入端
                if (!isExtractorEOS) {
                    //获取用于填充已压缩的输入缓冲区的索引
                    int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                    if (inputBufIndex >= 0) {
                        //获取inputBufIndex索引对应的 inputBuffer
                        ByteBuffer inputBuf = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? decoder.getInputBuffer(inputBufIndex) : ((ByteBuffer[]) null)[inputBufIndex];
                        //读取数据到 inputBuf 中. 返回值为读取的数据大小
                        int chunkSize = extractor.readSampleData(inputBuf, 0);

                        // readSampleData returns a negative size once no samples remain; that case
                        // queues an empty buffer flagged as end of stream so the decoder can
                        // flush.
                        if (chunkSize > 0) {
                            long presentationTime = extractor.getSampleTime();
                            decoder.queueInputBuffer(
                                    inputBufIndex, 0, chunkSize,
                                    presentationTime, 0);

                            //读取完成后跳至下一帧. seek 时间默认为 us 微秒
                            if (frameIntervalMs == 0) {
                                extractor.advance();
                            } else {
                                if(index * frameIntervalMs * 1000 > durationUs){
                                    extractor.advance();
                                } else {
                                    // PREVIOUS_SYNC lands on the sync sample at or before the
                                    // target, so each input decodes on its own. When two targets
                                    // fall back to the same sync sample, the output check below
                                    // drops the repeat because its diff is 0.
                                    extractor.seekTo(index * frameIntervalMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    index++;
                                }
                            }
                        } else {
                            decoder.queueInputBuffer(
                                    inputBufIndex, 0, 0,
                                    0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            Log.d(TAG, "end of stream");
                            //读取完成. 此时应该设置当前 track 对于 extractor 是不可用的. 当所有的 tarck 都不可用时,就停止解码.
                            isExtractorEOS = true;
                        }
                    }
                }
                // 输出端
                if (!isDecoderEOS) {
                    //获取成功解码的输出缓冲区
                    int outputBufIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_USEC);
                    // Status codes carry no frame, so nothing is released and the loop polls
                    // again.
                    if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {

                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {

                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    } else {
                        //解码成功. 返回buf的索引
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            //当前输出编解码器格式结束了
                            Log.d(TAG, "output EOS");
                            isDecoderEOS = true;
                        }

                        //当前现在渲染这一帧
                        boolean doRender = (info.size != 0);
                        long presentationTimeUs = info.presentationTimeUs;
                        // The first output frame is always rendered and becomes the baseline. A
                        // frame at exactly 0 µs leaves the field at 0, so the next frame is
                        // treated as first too.
                        if(lastPresentationTimeUs == 0){
                            lastPresentationTimeUs = presentationTimeUs;
                        } else {
                            long diff = presentationTimeUs - lastPresentationTimeUs;
                            if(frameIntervalMs != 0){
                                // A frame is rendered only if it comes at least frameIntervalMs
                                // minus 10 ms after the last rendered one. Example with 1000 ms
                                // and the last frame at 1 000 000 µs: a frame at 1 990 000 gives
                                // 990 and is kept; a frame at 1 500 000 gives 500 and is dropped
                                // unless it is near the end.
                                if(diff/1000 < frameIntervalMs - 10){
                                    long lastDiff = durationUs - presentationTimeUs;
                                    Log.d(TAG, "duration="+durationUs+", lastDiff="+lastDiff);
                                    // A later frame within 50 ms of the duration is still
                                    // rendered, and the baseline jumps to durationUs, so later
                                    // frames up to the duration fail diff > 0 and are dropped.
                                    // Example: with duration 10 000 000, last 9 000 000 and a
                                    // frame at 9 960 000, the 960 ms diff is short but the 40 000
                                    // µs lastDiff qualifies.
                                    if(lastDiff < 50000 && diff > 0){
                                        lastPresentationTimeUs = durationUs;
                                    } else {
                                        doRender = false;
                                    }
                                } else {
                                    lastPresentationTimeUs = presentationTimeUs;
                                }
                                Log.d(TAG, "diff time in ms =" + diff/1000);
                            }
                        }
                        Log.d(TAG, "surface decoder given buffer " + outputBufIndex +
                                " (size=" + info.size + "),doRender = " + doRender+ ", presentationTimeUs=" +presentationTimeUs);
                        // true renders the frame to the reader surface, which fires the image
                        // listener; false discards it.
                        decoder.releaseOutputBuffer(outputBufIndex, doRender);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes at least 8 thumbnails, or one per second for videos of 8 s or more. Example: 4000 ms
     * gives 8 frames 500 ms apart, at 0.5 s to 4.0 s. 20 000 ms gives 20 frames at 1 s steps.
     * Long.parseLong throws if the duration metadata is null. A set stopped ends it before the next
     * frame.
     */
    private void makeThumbnails(int scale, MediaMetadataRetriever mediaMetadataRetriever, BitmapCallBack callBack) {
        long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int videoSeconds = (int) (duration / 1000);
        //at least 8 thumbnails
        int thumbnailSize = Math.max(8, videoSeconds);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "makeThumbnail() " + "videoSeconds = " + videoSeconds + " ; " + "thumbnailSize = " + thumbnailSize);
        }

        //视频缩略图时间间隔
        long intervalTime;

        if (videoSeconds < thumbnailSize) {
            intervalTime = duration / thumbnailSize;
        } else {
            intervalTime = 1000;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "makeThumbnail() " + "intervalMills = " + intervalTime);
        }

        for (int i = 1; i <= thumbnailSize; i++) {
            if (stopped) {
                return;
            }
            long nanoTime = System.nanoTime();
            // Times are in microseconds, hence ms × 1000; OPTION_PREVIOUS_SYNC returns the sync
            // frame at or before each time.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(intervalTime * i * 1000,
                    MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            // scale is an integer divisor: 2 turns 1920×1080 into 960×540, and 1 keeps the bitmap
            // as it is.
            if (scale != 1) {
                Bitmap actBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scale,
                        bitmap.getHeight() / scale, false);
                // The full-size original is freed at once because only the scaled copy goes to the
                // callback.
                bitmap.recycle();
                bitmap = actBitmap;
            }

            if (callBack != null) {
                // The callback runs on this handler thread, so a slow callback delays the next
                // frame.
                callBack.onComplete(bitmap, i, thumbnailSize);
            }
        }
    }
    private void extractRetrieverThumbnails(int scale, BitmapCallBack callBack) {
        makeThumbnails(scale, metadataRetriever, callBack);
    }
    public void initialize(boolean useMetadataRetriever) {
        // The mode is written at once on the caller's thread; the posted reset then rebuilds
        // resources for it on this thread.
        this.useMetadataRetriever = useMetadataRetriever;
        handler.post(this::reset);
    }

    public void extractFrames(long frameIntervalMs, int scale, BitmapCallBack callBack) {
        // Set at once rather than posted, and read only by decodeFrames; in retriever mode it has
        // no effect.
        this.frameIntervalMs = frameIntervalMs;
        handler.post(()->extractVideoFrames(scale, callBack));
    }

    public void release() {
        // Runs after any queued work; it frees the media objects but leaves this handler thread
        // running, so initialize can be called again.
        handler.post(this::releaseResources);
    }

    public void setDataSource(String filePath) {
        handler.post(()->setDataSourceInternal(filePath));
    }

    /**
     * Not posted, because the handler thread stays inside the decode or thumbnail loop until it
     * sees this flag.
     */
    public void stopExtracting() {
        stopped = true;
    }

    /**
     * Gives image-available callbacks their own looper; the constructor starts the thread, so
     * getHandler is usable at once.
     */
    private static class ImageReaderHandlerThread extends HandlerThread {
        private final Handler handler;

        public ImageReaderHandlerThread() {
            super("ImageReader");
            start();
            Looper looper = getLooper();
            handler = new Handler(looper);
        }

        public Handler getHandler() {
            return handler;
        }
    }

    /**
     * Converts the newest decoded image into a scaled, rotated ARGB_8888 bitmap.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static class MyOnImageAvailableListener implements ImageReader.OnImageAvailableListener {
        private final BitmapCallBack callback;
        private int scale;
        private int rotation;

        @NonNull
        private Bitmap toBitmap(Image image, int scale, int rotation) {
            Bitmap bitmap;
            // Output size before rotation. Example: 1920×1080 at scale 2 and rotation 90 gives a
            // 540×960 bitmap.
            int imageWidth = image.getWidth()/scale;
            int imageHeight = image.getHeight()/scale;
            byte [] abgr = convertToAbgr(image, scale, rotation);
            bitmap = rotation == 90 || rotation == 270 ? Bitmap.createBitmap(imageHeight, imageWidth, Bitmap.Config.ARGB_8888) : Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer does no colour conversion, so the native routine must write
            // bytes in the bitmap's own pixel layout.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(abgr));
            return bitmap;
        }

        private byte[] convertToAbgr(Image image, int scale, int rotation) {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane [ ]planes = image.getPlanes();
            // Four bytes per output pixel; 1920×1080 at scale 2 needs 960×540×4 = 2 073 600 bytes.
            byte[] argbBytes = new byte[width/scale * height/scale * 4];
            // Planes 0, 1 and 2 of a YUV_420_888 image hold Y, U and V; only their row strides are
            // passed to the native routine.
            ByteBuffer yBuffer = planes[0].getBuffer();
            int yStride = planes[0].getRowStride();
            ByteBuffer uBuffer = planes[1].getBuffer();
            int uStride = planes[1].getRowStride();
            ByteBuffer vBuffer = planes[2].getBuffer();
            int vStride = planes[2].getRowStride();
            YuvUtils.yuvI420ToABGRWithScale(argbBytes, yBuffer, yStride, uBuffer, uStride, vBuffer, vStride, width, height, scale, rotation);
            return argbBytes;
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            Log.i(TAG, "in OnImageAvailable");
            Image image = null;
            try {
                // acquireLatestImage closes older queued images, so a slow conversion skips frames
                // rather than falling behind.
                image = reader.acquireLatestImage();
                if (image != null) {
                    if (image.getPlanes()[0].getBuffer() == null) {
                        return;
                    }
                    Bitmap bitmap = toBitmap(image, scale, rotation);
                    if (callback != null && bitmap != null) {
                        Log.d(TAG, "onComplete bitmap ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing returns the image to the reader, which can hand out only 3 at once.
                if (image != null) {
                    image.close();
                }
            }


        }

        private MyOnImageAvailableListener(int rotation, int scale, BitmapCallBack callback) {
            this.callback = callback;
            this.scale = scale;
            this.rotation = rotation;
        }
    }


    /**
     * index is the 1-based frame index and thumbnailSize the total number expected.
     */
    public interface BitmapCallBack {

        void onComplete(Bitmap bitmap, int index, int thumbnailSize);
    }

    public interface MetaCallBack {

        void onMeta(String mime);
    }
}
