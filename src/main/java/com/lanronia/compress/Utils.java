/*
 * Helpers for a video compression pipeline: AAC codec-specific data, frame-rate and track lookup
 * through MediaExtractor, encoder capability queries, and a rule set that picks a target size and
 * bitrate. Callers typically locate tracks with findTrackIndex, read rates from a MediaSource,
 * then call computeTargetResolution, which uses getRecommendedBitrate. Each extractor-based method
 * creates its own MediaExtractor and releases it in finally, so no extractor state is shared
 * between calls. The only shared mutable state is the public defaultFrameRate field.
 */
package com.lanronia.compress;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class Utils {
    /**
     * Maps a sample rate in Hz to its AAC sampling-frequency index, the 4-bit value that
     * setAacCodecSpecificData packs into csd-0.
     */
    private static final Map<Integer, Integer> sampleRateIndices = new HashMap();

    static {
        sampleRateIndices.put(96000, 0);
        sampleRateIndices.put(88200, 1);
        sampleRateIndices.put(64000, 2);
        sampleRateIndices.put(48000, 3);
        sampleRateIndices.put(44100, 4);
        sampleRateIndices.put(32000, 5);
        sampleRateIndices.put(24000, 6);
        sampleRateIndices.put(22050, 7);
        sampleRateIndices.put(16000, 8);
        sampleRateIndices.put(12000, 9);
        sampleRateIndices.put(11025, 10);
        sampleRateIndices.put(8000, 11);
        sampleRateIndices.put(7350, 12);
    }
    /**
     * Fallback returned by calculateFrameRate when no sample time above zero is seen; it is public
     * and mutable, so changing it affects every later call.
     */
    public static int defaultFrameRate = 30;

    /**
     * Builds the two-byte AAC AudioSpecificConfig as 5 bits of profile, 4 bits of frequency index
     * and 4 bits of channels. Example: profile 2, 44100 Hz (index 4), 2 channels gives byte0 =
     * (2<<3)|(4>>1) = 0x12 and byte1 = ((4&1)<<7)|(2<<3) = 0x10.
     */
    public static void setAacCodecSpecificData(MediaFormat mediaFormat, int audioProfile, int sampleRate, int channelCount) {
        Integer mappedSampleRate = sampleRateIndices.get(sampleRate);
        if (mappedSampleRate == null) {
            // Sample rates missing from the table fall back to index 4, the 44100 Hz entry, so
            // csd-0 can then state a rate other than the real one.
            mappedSampleRate = 4;
        }
        ByteBuffer csd = ByteBuffer.allocate(2);
        // Absolute put calls leave the buffer position at 0, so the full two bytes stay readable
        // when the format consumes csd-0.
        csd.put(0, (byte) ((audioProfile << 3) | (mappedSampleRate >> 1)));
        csd.put(1, (byte) (((mappedSampleRate & 1) << 7) | (channelCount << 3)));
        mediaFormat.setByteBuffer("csd-0", csd);
    }

    public static int getBitrate(MediaFormat outputFormat) {
        if (outputFormat.containsKey("bitrate")) {
            return outputFormat.getInteger("bitrate");
        }
        // Used when the format carries no bitrate key.
        return 192000;
    }

    public static int getMaxInputSize(MediaFormat outputFormat) {
        if (outputFormat.containsKey("max-input-size")) {
            return outputFormat.getInteger("max-input-size");
        }
        return 100000;
    }

    /**
     * Estimates the rate by counting every sample of the first video track and dividing by the
     * last sample time in seconds. Example: 300 samples, last at 9,966,666 us, gives 300 / 9.9667
     * = about 30.1.
     */
    public static float calculateFrameRate(VideoProcessor.MediaSource dataSource) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            dataSource.setDataSource(extractor);
            int frameCount = 0;
            int videoTrackIndex = findTrackIndex(extractor, false);
            extractor.selectTrack(videoTrackIndex);
            // Time of the last valid sample
            long presentationTimeUs = 0;
            while (true) {
                long sampleTime = extractor.getSampleTime();
                // getSampleTime returns a negative value once the extractor runs past the last
                // sample, which ends the count.
                if (sampleTime < 0) {
                    break;
                }
                frameCount++;
                extractor.advance();
                presentationTimeUs = sampleTime;
            }
            // A single frame at time zero or an empty track would divide by zero, so the default
            // is returned.
            if (presentationTimeUs <= 0) {
                return defaultFrameRate;
            }
            return frameCount / (presentationTimeUs / 1000.0f / 1000.0f);
        } finally {
            extractor.release();
        }
    }

    /**
     * Reads the frame rate the container declares, unlike calculateFrameRate, which measures it;
     * returns -1 when there is no video track, no frame-rate key, or an IOException.
     */
    public static int getVideoFrameRate(VideoProcessor.MediaSource dataSource) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            dataSource.setDataSource(extractor);
            int videoTrackIndex = findTrackIndex(extractor, false);
            if (videoTrackIndex < 0) {
                return -1;
            }
            MediaFormat format = extractor.getTrackFormat(videoTrackIndex);
            return format.containsKey("frame-rate") ? format.getInteger("frame-rate") : -1;
        } catch (IOException exception) {
            Log.i("VideoCompress", "error");
            return -1;
        } finally {
            extractor.release();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getMaxSupportedBitrate(MediaCodec vEncoder, String mimType) {
        try {
            MediaCodecInfo videoCodecInfo = vEncoder.getCodecInfo();
            MediaCodecInfo.CodecCapabilities capabilities = videoCodecInfo.getCapabilitiesForType(mimType);
            MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
            Range<Integer> bitrateRange = videoCapabilities.getBitrateRange();
            Integer maxBitrateInt = bitrateRange.getUpper();
            return maxBitrateInt;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Returns {width, height, bitrate, flag}, where flag 1 means re-encode and 0 means keep the
     * file. Example: a 50 MB 1920x1080 clip at 8,000,000 bps is landscape, so width becomes 1280
     * and height 720, and the result is {1280, 720, 4194304, 1}.
     */
    public static int[] computeTargetResolution(int resultW, int resultH, int oriBitrate, long size) {
        Log.e("VideoCompress", "resultW:" + resultW + "---resultH:" + resultH + "---oriBitrate:" + oriBitrate + "----size:" + size);
        // 31457280 bytes is 30 * 1024 * 1024; files at or under it are returned unchanged with
        // flag 0.
        if (size <= 31457280) {
            Log.w("VideoCompress", "小于30M,不压缩");
            return new int[]{resultW, resultH, oriBitrate, 0};
        }
        int MAX_BITRATE = 4 * 1024 * 1024;//4M
        // Square means a width-to-height ratio strictly between 0.9 and 1.1; such videos over 720
        // on either side go straight to 720x720 at MAX_BITRATE.
        boolean isSquare = (resultW * 1.0f / resultH > 0.90 && ((resultW * 1.0f / resultH < 1.10))) ? true : false;
        boolean isLandScape = resultW > resultH;
        boolean needUpdate = false;
        if (isSquare) {
            if (resultW > 720 || resultH > 720) {
                resultW = 720;
                resultH = 720;
                Log.w("VideoCompress", "调整到" + resultW + "*" + resultH + ",resultW:" + resultW + "---resultH:" + resultH + "---bitrate:" + MAX_BITRATE);
                return new int[]{resultW, resultH, MAX_BITRATE, 1};
            }
        } else if (isLandScape) {//横屏
            if (resultW > 1280) {
                resultW = 1280;
                needUpdate = true;
            }
            if (resultH > 720) {
                resultH = 720;
                needUpdate = true;
            }
        } else {//竖屏
            if (resultW > 720) {
                resultW = 720;
                needUpdate = true;
            }

            if (resultH > 1280) {
                resultH = 1280;
                needUpdate = true;
            }
        }

        if (needUpdate) {
            Log.w("VideoCompress", "调整成1280*720,resultW:" + resultW + "---resultH:" + resultH + "---bitrate:" + oriBitrate);
            // Clamped sizes keep the source bitrate unless it exceeds MAX_BITRATE.
            return new int[]{resultW, resultH, Math.min(MAX_BITRATE, oriBitrate), 1};
        }

        //比较推荐的比特率
        int recommendBitrate = getRecommendedBitrate(resultW, resultH, oriBitrate);
        float ratio = recommendBitrate * 1.0f / oriBitrate;
        // Example: at 1280x720 the recommendation is 4194304; a source at 4,000,000 gives a ratio
        // of about 1.05, so flag 0. A source below the recommendation also gets flag 0, though the
        // returned bitrate is still the recommended one.
        if ((ratio > 0.8 && ratio < 1.2) || oriBitrate < recommendBitrate) {
            Log.e("VideoCompress", "比特率与推荐相似，不压缩");
            return new int[]{resultW, resultH, recommendBitrate, 0};
        }
        return new int[]{resultW, resultH, recommendBitrate, 1};
    }

    /**
     * Integer division equal to 1 means the side lies in [n, 2n), so 1280 to 2559 wide and 720 to
     * 1439 high both select the 720p tier. Each pair is checked in both orientations, and sizes
     * matching no tier keep curBitrate.
     */
    public static int getRecommendedBitrate(int width, int height, int curBitrate) {
        int bitrate = curBitrate;
        if (width / 320 == 1 && height / 180 == 1) {
            bitrate = 100 * 1024 * 8;
        } else if (height / 320 == 1 && width / 180 == 1) {
            bitrate = 100 * 1024 * 8;
        } else if (width / 640 == 1 && height / 360 == 1) {
            bitrate = 256 * 1024 * 8;
        } else if (height / 640 == 1 && width / 360 == 1) {
            bitrate = 256 * 1024 * 8;
        } else if (width / 1280 == 1 && height / 720 == 1) {
            bitrate = 512 * 1024 * 8;
        } else if (height / 1280 == 1 && width / 720 == 1) {
            bitrate = 512 * 1024 * 8;
        } else if (width / 1920 == 1 && height / 1080 == 1) {
            bitrate = 1280 * 1024 * 8;
        } else if (height / 1920 == 1 && width / 1080 == 1) {
            bitrate = 1280 * 1024 * 8;
        }
        return bitrate;
    }


    /**
     * Returns the first track whose MIME starts with audio/ or video/, skipping tracks with a null
     * or empty MIME, and -5 when none match; callers must check for a negative index before
     * selecting a track.
     */
    public static int findTrackIndex(MediaExtractor extractor, boolean isAudio) {
        int index = 0;
        while (index < extractor.getTrackCount()) {
            String mime = extractor.getTrackFormat(index).getString("mime");
            if (mime != null && !TextUtils.isEmpty(mime)) {
                if (isAudio) {
                    if (mime.startsWith("audio/")) {
                        return index;
                    }
                } else if (mime.startsWith("video/")) {
                    return index;
                }
            }
            index++;
        }
        return -5;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean applyProfileLevel(MediaCodec encoder, String mimType, MediaFormat outputFormat, int profile, int level) {
        MediaCodecInfo.CodecProfileLevel[] profileLevels = encoder.getCodecInfo().getCapabilitiesForType(mimType).profileLevels;
        if (profileLevels == null) {
            return false;
        }
        boolean profileSupported = false;
        for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
            if (profileLevel.profile == profile && profileLevel.level == level) {
                profileSupported = true;
                break;
            }
        }
        if (!profileSupported) {
            return false;
        }
        outputFormat.setInteger("profile", profile);
        // The level key is written only on API 23 and above, so earlier devices receive just the
        // profile.
        if (Build.VERSION.SDK_INT >= 23) {
            outputFormat.setInteger("level", level);
        }
        return true;
    }

}
