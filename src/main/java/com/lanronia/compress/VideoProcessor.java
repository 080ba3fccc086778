/*
 * Callers get a Processor from processor(context), set an input Uri or inputPath, an output path
 * and an optional listener, then call process(). process reads the size, bitrate, rotation and
 * duration with MediaMetadataRetriever and lets Utils.computeTargetResolution choose between a
 * byte copy and a transcode. transcode feeds one extractor into a decoder that renders onto the
 * encoder's input surface, while a second extractor on the same source supplies audio. encodeVideo
 * pumps both codecs and starts the muxer, and copyAudio appends the audio samples afterwards;
 * progress reaches the listener as a 0..1 fraction.
 */
package com.lanronia.compress;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Compresses a video to the size and bitrate that Utils.computeTargetResolution picks: the video
 * track is decoded onto the encoder's input surface (which scales it) and encoded as H.264, the
 * audio track is copied. A video that needs no compression is copied as it is.
 */
@RequiresApi(api = 21)
public class VideoProcessor {
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue call waits up to 10 ms; on timeout it returns a negative index and the loop
     * simply tries again.
     */
    private static final long TIMEOUT_US = 10000;

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    /**
     * Where the extractor reads the video from: a content/file Uri or a path.
     */
    public static class MediaSource {
        private final Context context;
        private final Uri uri;
        private final String path;

        MediaSource(Context context, Uri uri, String path) {
            this.context = context;
            this.uri = uri;
            this.path = path;
        }

        public void setDataSource(MediaExtractor extractor) throws IOException {
            // A non-null path takes precedence; otherwise the Uri is opened through the context.
            if (path != null) {
                extractor.setDataSource(path);
            } else {
                extractor.setDataSource(context, uri, null);
            }
        }

        void setDataSource(MediaMetadataRetriever retriever) {
            if (path != null) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(context, uri);
            }
        }
    }

    public static class Processor {
        private final Context context;
        private Uri input;
        private String inputPath;
        private String output;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * True when the output file holds the (compressed or copied) video.
         */
        public boolean process() throws Exception {
            // inputPath wins over input here too, because MediaSource checks the path first.
            MediaSource source = new MediaSource(context, input, inputPath);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int width;
            int height;
            int bitrate;
            int rotation;
            long durationUs;
            try {
                source.setDataSource(retriever);
                width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                bitrate = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // METADATA_KEY_DURATION is in milliseconds; multiplying by 1000 gives
                // microseconds, the unit of presentation timestamps. Missing or non-numeric values
                // parse to 0.
                durationUs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            } finally {
                // Releasing in finally frees the retriever even when setDataSource or a read
                // throws.
                retriever.release();
            }
            // A file size is known only for a path; a Uri input passes 0.
            long size = inputPath != null ? new File(inputPath).length() : 0;
            // target[0..2] are the width, height and bitrate handed to transcode, and target[3]
            // equal to 0 selects a plain copy.
            int[] target = Utils.computeTargetResolution(width, height, bitrate, size);
            if (target[3] == 0) {
                copy(source, output);
                report(1f);
                return true;
            }
            transcode(source, target[0], target[1], target[2], rotation, durationUs);
            // Success is judged by a non-empty output file; transcode itself throws when there is
            // no video track or the encoder gives no output.
            return new File(output).length() > 0;
        }

        private void copy(MediaSource source, String output) throws IOException {
            // Uses the same path-first choice as MediaSource. Because in is the first resource, it
            // is still closed if opening the output stream fails.
            InputStream in = inputPath != null ? new FileInputStream(inputPath)
                    : context.getContentResolver().openInputStream(input);
            try (InputStream from = in; OutputStream to = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = from.read(buffer)) != -1) {
                    to.write(buffer, 0, read);
                }
            }
        }

        private void transcode(MediaSource source, int width, int height, int bitrate, int rotation,
                               long durationUs) throws IOException {
            MediaExtractor videoExtractor = new MediaExtractor();
            MediaExtractor audioExtractor = new MediaExtractor();
            // MediaMuxer opens the output file here, before any track is known.
            MediaMuxer muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // These stay null until created, so the finally block releases only what exists.
            MediaCodec decoder = null;
            MediaCodec encoder = null;
            Surface surface = null;
            try {
                source.setDataSource(videoExtractor);
                // The boolean picks the kind of track (false for video, true for audio); a
                // negative index means no such track.
                int videoTrack = Utils.findTrackIndex(videoExtractor, false);
                if (videoTrack < 0) {
                    throw new IOException("no video track");
                }
                videoExtractor.selectTrack(videoTrack);
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
                // Rotation is not applied to the pixels. It is stored as the output's orientation
                // hint, which has to be set before the muxer starts.
                muxer.setOrientationHint(rotation);

                // H.264 sizes must be even.
                MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width / 2 * 2, height / 2 * 2);
                // COLOR_FormatSurface is needed because frames reach the encoder through
                // createInputSurface, not through byte buffers.
                outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate(source));
                // One key frame per second.
                outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
                int maxBitrate = Utils.getMaxSupportedBitrate(encoder, OUTPUT_MIME);
                // A positive encoder ceiling caps the bitrate; 0 or less is treated as unknown and
                // the target is kept.
                if (maxBitrate > 0 && bitrate > maxBitrate) {
                    outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, maxBitrate);
                }
                // The input surface can only be created after configure and before start. The
                // decoder needs that surface at its own configure so its frames render straight
                // into the encoder.
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                surface = encoder.createInputSurface();
                encoder.start();
                decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
                decoder.configure(inputFormat, surface, null, 0);
                decoder.start();

                // A second extractor reads audio independently of the video extractor's position.
                source.setDataSource(audioExtractor);
                int audioTrack = Utils.findTrackIndex(audioExtractor, true);
                int muxerAudio = -1;
                if (audioTrack >= 0) {
                    audioExtractor.selectTrack(audioTrack);
                    // Audio is added before the muxer starts, because a started MediaMuxer takes
                    // no new tracks; muxerAudio stays -1 without audio.
                    muxerAudio = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
                }
                int muxerVideo = encodeVideo(videoExtractor, decoder, encoder, muxer, muxerAudio, audioExtractor, durationUs);
                // -1 means the encoder never reported an output format, so the muxer never
                // started.
                if (muxerVideo < 0) {
                    throw new IOException("encoder gave no output");
                }
            } finally {
                // Cleanup runs on every path. Swallowing the IllegalStateException from
                // muxer.release keeps it from replacing an exception thrown in the try block.
                release(decoder);
                release(encoder);
                if (surface != null) {
                    surface.release();
                }
                videoExtractor.release();
                audioExtractor.release();
                try {
                    muxer.release();
                } catch (IllegalStateException ignore) {
                    // not started
                }
            }
        }

        /**
         * Runs decoder and encoder until the encoder's end of stream; the muxer starts once the
         * encoder's format is known, then the audio samples are written too. Returns the muxer's
         * video track or -1.
         */
        private int encodeVideo(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, MediaMuxer muxer,
                                int muxerAudio, MediaExtractor audioExtractor, long durationUs) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // inputDone means the decoder has been sent end-of-stream; decoderDone means the
            // encoder has been told its input has ended.
            boolean inputDone = false;
            boolean decoderDone = false;
            int muxerVideo = -1;
            // Each pass feeds at most one decoder input, drains at most one decoder output and one
            // encoder output. The only break is the encoder's end-of-stream flag.
            while (true) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        int sampleSize = extractor.readSampleData(buffer, 0);
                        // A negative size means the track has no more samples, so an empty
                        // end-of-stream buffer is queued instead.
                        if (sampleSize < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index >= 0) {
                        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        // Passing true renders the frame onto the encoder's surface, which scales
                        // it to the encoder's size; empty buffers are dropped unrendered.
                        decoder.releaseOutputBuffer(index, info.size > 0);
                        if (end) {
                            // Surface input has no buffer to flag, so signalEndOfInputStream is
                            // how the encoder learns that no more frames will come.
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // This event comes before any encoded frame and is the first point where the video
                // track can be added and the muxer started.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerVideo = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (index >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(index);
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Codec-config buffers are already carried in the output format, so they are
                    // skipped, as are empty buffers and anything before the muxer starts.
                    if (!config && info.size > 0 && muxerVideo >= 0) {
                        muxer.writeSampleData(muxerVideo, encoded, info);
                        if (durationUs > 0) {
                            // For example, a frame at 5,000,000 us of a 20,000,000 us video
                            // reports 0.25; min keeps any overshoot at 1.
                            report(Math.min(1f, info.presentationTimeUs / (float) durationUs));
                        }
                    }
                    // Every output buffer goes back so the encoder can reuse it, including config
                    // and skipped ones.
                    encoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            // Audio is written only after all the video, and only when both tracks exist in the
            // started muxer.
            if (muxerVideo >= 0 && muxerAudio >= 0) {
                copyAudio(audioExtractor, muxer, muxerAudio);
            }
            report(1f);
            return muxerVideo;
        }

        private void copyAudio(MediaExtractor extractor, MediaMuxer muxer, int track) {
            // The buffer is sized from the audio format's maximum input size, with the audio track
            // looked up again on this extractor.
            ByteBuffer buffer = ByteBuffer.allocate(Utils.getMaxInputSize(extractor.getTrackFormat(
                    Utils.findTrackIndex(extractor, true))));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    return;
                }
                // Each sample keeps its size, time and flags; the audio is not re-encoded.
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(track, buffer, info);
                extractor.advance();
            }
        }

        private int frameRate(MediaSource source) {
            int rate = Utils.getVideoFrameRate(source);
            // A rate of 0 or less from the source falls back to Utils.defaultFrameRate.
            return rate > 0 ? rate : Utils.defaultFrameRate;
        }

        private void report(float progress) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }

        private static void release(MediaCodec codec) {
            if (codec != null) {
                try {
                    // An IllegalStateException from stop is ignored so that release still runs.
                    codec.stop();
                } catch (IllegalStateException ignore) {
                }
                codec.release();
            }
        }

        private static int parse(String value) {
            try {
                // A null or non-numeric value becomes 0, so a missing rotation or bitrate reads as
                // 0.
                return value == null ? 0 : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
