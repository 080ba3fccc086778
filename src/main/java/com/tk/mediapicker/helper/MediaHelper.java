/*
 * Runs one Camera for both stills and video: openCamera opens it lazily and every later step
 * reuses it, while the surface callbacks added in setSurfaceView start and stop the preview with
 * the surface's life. Output dirs, file names and the surface view should be set before takePhoto
 * or startRecord, which read them at once. For recording the camera is unlocked and handed to a
 * MediaRecorder, and releaseRecorder locks it back; release closes it. Photos and videos are
 * rotated by the last angle from orientationListener, which stays 0 here unless that listener is
 * enabled from outside.
 */
package com.tk.mediapicker.helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera of VideoRecorderActivity: shows the preview on the surface view, takes a photo into the
 * picture folder or records a video into the movie folder, and tells the listener when a photo or
 * a recording is ready. getOutputPath is the file of the last one.
 */
@SuppressWarnings("deprecation")
public class MediaHelper {

    /**
     * Called after a photo is written or a recording is kept; not after a failed write, a
     * recording with no frames, or a cancel.
     */
    public interface CompleteListener {
        void onComplete();
    }

    private final Activity activity;
    /**
     * Follows the phone's rotation, so photos and videos are stored upright.
     */
    public OrientationEventListener orientationListener;
    /**
     * Last known device angle in degrees, 0 until the listener reports one; read only by
     * rotation().
     */
    private int orientation;
    private File pictureDir;
    private File videoDir;
    private String pictureFileName;
    private String videoFileName;
    private SurfaceView surfaceView;
    private ImageView imageView;
    private CompleteListener completeListener;
    private Camera camera;
    private MediaRecorder recorder;
    private boolean recording;
    private String outputPath;
    /**
     * The file of the current recording, deleted by cancelRecord and by a stopRecord whose
     * recorder wrote no frames.
     */
    private File recordingFile;

    public MediaHelper(Activity activity) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int value) {
                // ORIENTATION_UNKNOWN comes when the phone lies flat; skipping it keeps the last
                // real angle instead of a negative value.
                if (value != ORIENTATION_UNKNOWN) {
                    orientation = value;
                }
            }
        };
    }

    public void setOutputDirs(File pictureDir, File videoDir) {
        this.pictureDir = pictureDir;
        this.videoDir = videoDir;
    }

    public void setOutputFileNames(String pictureFileName, String videoFileName) {
        this.pictureFileName = pictureFileName;
        this.videoFileName = videoFileName;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The preview can only start once the surface exists, so it follows this callback
                // rather than setSurfaceView itself.
                setPreview(true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setPreview(false);
            }
        });
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Opens the default camera once and reuses it; returns false when Camera.open throws, for
     * example because another app holds it, or returns null when there is no back camera.
     */
    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        camera.setDisplayOrientation(90);
        try {
            // A failed display hookup leaves the camera open but without a preview surface; a null
            // holder is passed when no view was set.
            camera.setPreviewDisplay(surfaceView == null ? null : surfaceView.getHolder());
        } catch (IOException ignored) {
        }
        return true;
    }

    /**
     * true: the live picture shows (the last photo is hidden); false: the preview stops.
     */
    public void setPreview(boolean preview) {
        if (preview) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            if (openCamera()) {
                camera.startPreview();
            }
        } else if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * Worked example: orientation 100 gives (145/90=1)*90=90, plus 90 is 180; orientation 350
     * gives 395/90=4, so 360+90=450, and %360 makes it 90.
     */
    private int rotation() {
        // The back camera lies 90 degrees to the screen; the phone's rotation adds to it.
        return (90 + (orientation + 45) / 90 * 90) % 360;
    }

    public void takePhoto() {
        if (recording || !openCamera()) {
            return;
        }
        // takePicture needs a running preview, and the preview stops after each picture, so it is
        // restarted before every shot.
        camera.startPreview();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(rotation());
        camera.setParameters(parameters);
        camera.takePicture(null, null, (data, cam) -> {
            File file = new File(pictureDir, pictureFileName);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // With null data an empty file is still written, and outputPath and the listener
                // still follow.
                if (data != null) {
                    out.write(data);
                }
            } catch (IOException e) {
                // On a write error outputPath keeps its old value and the listener is not called.
                return;
            }
            outputPath = file.getAbsolutePath();
            if (imageView != null && data != null) {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                imageView.setVisibility(View.VISIBLE);
            }
            if (completeListener != null) {
                completeListener.onComplete();
            }
        });
    }

    public void startRecord() {
        if (recording || !openCamera()) {
            return;
        }
        if (videoDir != null && !videoDir.exists()) {
            videoDir.mkdirs();
        }
        recordingFile = new File(videoDir, videoFileName);
        recorder = new MediaRecorder();
        try {
            // The camera must be unlocked before setCamera, and MediaRecorder needs this order:
            // sources, then output format, then encoders and sizes, then output file, prepare and
            // start.
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 640x480 at 2,000,000 bits per second; the orientation hint only marks the file, the
            // frames themselves are not turned.
            recorder.setVideoSize(640, 480);
            recorder.setVideoEncodingBitRate(2_000_000);
            recorder.setOrientationHint(rotation());
            recorder.setOutputFile(recordingFile.getAbsolutePath());
            if (surfaceView != null) {
                recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            }
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (IOException | RuntimeException e) {
            // Any setup failure releases the recorder and relocks the camera; recording stays
            // false and the listener is not called.
            releaseRecorder();
        }
    }

    /**
     * Ends the recording and keeps the file; the listener hears of it. Does nothing when not
     * recording.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared first so that a second stop or a cancel returns at once.
        recording = false;
        boolean kept = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no frame was written: there is no video then.
            kept = false;
        }
        releaseRecorder();
        if (!kept) {
            recordingFile.delete();
            return;
        }
        outputPath = recordingFile.getAbsolutePath();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    /**
     * Ends the recording and deletes its file.
     */
    public void cancelRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        releaseRecorder();
        recordingFile.delete();
    }

    /**
     * reset before release returns the recorder to idle; lock takes the camera back from
     * MediaRecorder so takePhoto can use it again, and its exception when the camera was not
     * unlocked is swallowed.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public void release() {
        // A recording still running is stopped and its file deleted, not kept.
        cancelRecord();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so the next openCamera opens the camera afresh.
            camera = null;
        }
    }
}
