/*
 * Drives a calibration exchange with a device over a socket connection: requesting a photo,
 * sending calibration points, and uploading a captured image. Each request sets the pending step
 * and then either sends at once or starts a connection. When the connected event arrives, the
 * pending step is re-sent and an 800 ms heartbeat loop starts. Replies arrive through EventBus
 * subscribers on the main thread, and a 30-second handler message guards the photo request.
 * Failures go through notifyFail, which clears the step, counts toward canRetry and disconnects;
 * cancel unregisters from EventBus and releases the client.
 */
package com.lanronia.h6104.add.calibration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.upload.IUploader;
import com.lanronia.base2home.upload.UploadResult;
import com.lanronia.base2home.upload.UploadTask;
import com.lanronia.base2home.upload.UploaderImpV2;
import com.lanronia.h6104.iot.CmdCalibrationPoints;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.lanronia.socket.communication.model.BinaryRequest;
import com.lanronia.socket.communication.model.BinaryResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Transactions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalibrationV1
{
    private static final String logTag = CalibrationV1.class.getSimpleName();
    private Context context;
    private String deviceModel;
    private ClientManager clientManager;
    private Transactions transactions;
    private CmdCalibrationPoints calibrationPoints;
    private OnResult listener;
    /**
     * Type bytes for the photo request; any binary reply carrying the same type is treated as
     * photo data in onBinaryResponse.
     */
    private static byte[] photoRequestType = new byte[]{0x00, (byte) 0xA0};
    private static byte[] heartbeatType = new byte[]{0x00, 0x05};
    /**
     * The operation in flight, or null when none is pending; retryStep resends it after a connect,
     * and photo data is dropped while it is null.
     */
    private CalibrationWifiActivity.Step step;
    /**
     * An empty address means no target is set, so ensureConnected fails at once; onConnectEvent
     * also ignores events whose address differs from this one.
     */
    String netAddress = "";
    int port = 0;
    /**
     * Counts failures reported while a listener and a step were set; a successful point set resets
     * it to 0.
     */
    private int failCount = 0;
    private boolean connected = false;
    private IUploader uploader;
    /**
     * Main-thread handler driving two timers: 101 is the photo timeout and 102 is the heartbeat
     * tick.
     */
    private Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void dispatchMessage(@NonNull Message msg)
        {
            super.dispatchMessage(msg);
            switch (msg.what)
            {
                case 101:
                    handleWriteTimeout();
                    break;
                case 102:
                    sendHeartbeat();
                    break;
            }
        }
    };

    /**
     * Registers on EventBus immediately, so cancel must be called to unregister this instance.
     */
    CalibrationV1(Context context, String deviceModel, String deviceDesc, OnResult listener)
    {
        this.listener = listener;
        this.context = context;
        this.deviceModel = deviceModel;
        setEventBusRegistered(true);
        clientManager = new ClientManager();
        transactions = new Transactions();
        uploader = new UploaderImpV2();
    }

    /**
     * Returns true only when already connected. When not connected, it starts a connection and
     * returns false; the caller stops there, and the request is sent later by retryStep from the
     * connected event. An empty address reports a non-photo failure.
     */
    private boolean ensureConnected()
    {
        if (TextUtils.isEmpty(netAddress))
        {
            notifyFail(false);
            return false;
        }
        if (!connected)
        {
            clientManager.connect(netAddress, port, true);
            return false;
        }
        return true;
    }


    /**
     * Writes the bytes to the external cache dir under the current millis plus ".jpg", replacing
     * any file with that name. Returns null for null or empty input, or if any exception occurs
     * while writing.
     */
    private File saveImage(byte[] bytes)
    {
        if (bytes == null || bytes.length == 0) return null;
        boolean success = false;
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(context.getExternalCacheDir(), fileName);
        FileOutputStream fs = null;
        BufferedOutputStream bs = null;
        try
        {
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            fs = new FileOutputStream(file);
            bs = new BufferedOutputStream(fs);
            bs.write(bytes);
            bs.flush();
            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fs != null)
            {
                try
                {
                    fs.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (bs != null)
            {
                try
                {
                    bs.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (success)
        {
            return file;
        }
        return null;
    }

    /**
     * The timeout and transactions are cleared before the listener and step checks, so they happen
     * on every call. When isInPhoto is true the current step is reported. Otherwise SOCKET_POINT
     * maps to IOT_POINT and any other step maps to IOT_IMG. For example, requestPhoto with an
     * empty address has step SOCKET_IMG and isInPhoto false, so it reports IOT_IMG. The disconnect
     * happens only when both checks pass.
     */
    private void notifyFail(boolean isInPhoto)
    {
        handler.removeMessages(101);
        transactions.clear();
        if (listener == null) return;
        if (step == null) return;
        failCount++;
        if (isInPhoto)
        {
            listener.onFail(step);
        }
        else
        {
            if (CalibrationWifiActivity.Step.SOCKET_POINT.equals(step))
            {
                listener.onFail(CalibrationWifiActivity.Step.IOT_POINT);
            }
            else
            {
                listener.onFail(CalibrationWifiActivity.Step.IOT_IMG);
            }
        }
        this.step = null;
        if (clientManager != null)
        {
            clientManager.disconnect(netAddress);
        }
    }

    /**
     * Resends the pending request after a connect. Points come from the stored calibrationPoints;
     * steps other than the two socket steps are ignored.
     */
    private void retryStep()
    {
        if (step == null) return;
        switch (step)
        {
            case SOCKET_IMG:
                requestPhoto();
                break;
            case SOCKET_POINT:
                sendCalibrationPoints(calibrationPoints);
                break;
        }
    }

    /**
     * Registers only when asked to and not yet registered, and unregisters only in the reverse
     * case, so repeated calls with the same value have no effect.
     */
    private void setEventBusRegistered(boolean aBoolean)
    {
        if (!EventBus.getDefault().isRegistered(this) && aBoolean)
        {
            EventBus.getDefault().register(this);
        }
        else if (EventBus.getDefault().isRegistered(this) && !aBoolean)
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each tick sends one heartbeat and schedules the next after 800 ms. The removeMessages call
     * keeps a single pending tick. The loop ends once connected is false or the disconnect event
     * removes message 102.
     */
    private void sendHeartbeat()
    {
        if (clientManager == null) return;
        if (!connected) return;
        if (TextUtils.isEmpty(netAddress)) return;
        BinaryRequest request = new BinaryRequest(heartbeatType, null);
        clientManager.sendBinary(netAddress, request);
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 800);
    }

    /**
     * Runs 30 seconds after a photo request that got no photo reply; it records the failure for
     * analytics and reports it as a photo failure.
     */
    private void handleWriteTimeout()
    {
        LogInfra.Log.w(logTag, "writeOverTime");
        if (clientManager != null)
        {
            if (TextUtils.isEmpty(netAddress))
            {
                clientManager.disconnect(netAddress);
            }
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", deviceModel, "img_fail_socket");
        notifyFail(true);
    }

    //region APP
    void requestPhoto()
    {
        // The step is set before the connection check so retryStep knows what to resend once
        // connected.
        step = CalibrationWifiActivity.Step.SOCKET_IMG;
        if (!ensureConnected()) return;
        BinaryRequest request = new BinaryRequest(photoRequestType, null);
        clientManager.sendBinary(netAddress, request);
        // Restarts the 30-second timeout so only the latest photo request is timed.
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(101, 30000);
    }
    //endregion

    //region UI
    boolean canRetry()
    {
        // Allows a retry while failCount is 0, 1 or 2.
        return failCount < 3;
    }
    //endregion

    //region RAM

    public interface OnResult
    {
        void setPointSuc();

        void onGetImgSuc(byte[] datas);

        void onFail(CalibrationWifiActivity.Step step);
    }


    public interface OnUpload
    {
        void onResult(boolean suc, String url);
    }

    void cancel()
    {
        // Unregistering first stops further socket events from reaching this instance; clearing
        // all handler messages stops both the timeout and the heartbeat.
        setEventBusRegistered(false);
        handler.removeCallbacksAndMessages(null);
        if (clientManager != null)
        {
            clientManager.disconnect(netAddress);
            clientManager.release();
        }
        transactions.clear();
        if (uploader != null)
        {
            uploader.cancelAll();
        }
    }

    void reset()
    {
        // The old address is kept so the disconnect targets the previous connection. Because
        // netAddress is now empty, any later event for that address no longer matches and is
        // ignored. Setting connected to false makes the next request reconnect.
        String oldAddress = this.netAddress;
        this.netAddress = "";
        this.port = 0;
        this.connected = false;
        if (clientManager != null)
        {
            clientManager.disconnect(oldAddress);
        }
    }

    void sendCalibrationPoints(CmdCalibrationPoints points)
    {
        step = CalibrationWifiActivity.Step.SOCKET_POINT;
        // The points are stored before the null check so a reconnect can resend them; null points
        // report an IOT_POINT failure.
        calibrationPoints = points;
        if (points == null)
        {
            notifyFail(false);
            return;
        }
        if (!ensureConnected()) return;
        BaseRequest<CmdCalibrationPoints> request = new BaseRequest<>();
        // A fresh transaction id lets onBaseResponse accept only the reply to a request made here.
        request.transaction = transactions.createTransaction();
        request.type = 0x03;
        request.data = points;
        clientManager.sendRequest(netAddress, request, 30000);
    }

    /**
     * Does nothing when listener is null. A failed save reports false with an empty URL; otherwise
     * the saved file is queued with the uploader.
     */
    void uploadImage(byte[] bitmap, OnUpload listener)
    {
        if (listener == null) return;
        File file = saveImage(bitmap);
        if (file == null)
        {
            listener.onResult(false, "");
            return;
        }
        UploadTask task = new UploadTask();
        task.filePath = file.getPath();
        task.listener = new UploadTask.TaskListener()
        {
            @Override
            public void progressChange(UploadTask task)
            {

            }

            @Override
            public void taskResult(UploadTask task)
            {
                // 2 = upload succeeded, 1 = upload failed
                if (task.state == 2)
                {
                    UploadResult result = task.result;
                    // A success state without a usable URL is still reported to the listener as a
                    // failure.
                    if (result == null || result.getData() == null || TextUtils.isEmpty(result.getData().url))
                    {
                        listener.onResult(false, "");
                    }
                    else
                    {
                        String url = result.getData().url;
                        listener.onResult(true, url);
                    }
                }
                else if (task.state == 1)
                {
                    listener.onResult(false, "");
                }
            }
        };
        uploader.addTask(task);

    }
    //endregion

    //region Socket
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponse(BaseResponse baseResponse)
    {
        if (!transactions.isMyTransaction(baseResponse.transaction)) return;
        if (listener == null) return;
        switch (baseResponse.type)
        {
            case 0x03:
                LogInfra.Log.e(logTag, "SET_POINT rec");
                if (baseResponse.result == 0)
                {
                    failCount = 0;
                    listener.setPointSuc();
                }
                else
                {
                    notifyFail(false);
                }
                // Clears the step on both paths so a later reconnect does not resend the points.
                step = null;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBinaryResponse(BinaryResponse binaryResponse)
    {
        if (Arrays.equals(photoRequestType, binaryResponse.type))//相机数据
        {
            // A null step means no photo is pending, so late or duplicate photo data is dropped.
            if (step == null) return;
            LogInfra.Log.e(logTag, "PHOTO_DATA rec");
            // The timeout is cancelled before the listener check, so a reply stops the timer even
            // without a listener.
            handler.removeMessages(101);
            if (listener == null) return;
            if (binaryResponse.datas == null || binaryResponse.datas.length == 0)
            {
                LogInfra.Log.e(logTag, "datas=null");
                notifyFail(true);
            }
            else
            {
                // The step is cleared before the callback, so anything the listener calls starts
                // from an idle state.
                step = null;
                AnalyticsRecorder.getInstance().recordTimes("use_count", deviceModel, "img_suc_socket");
                listener.onGetImgSuc(binaryResponse.datas);
            }
        }
    }
    //endregion

    //region Socket Connect
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event)
    {
        // Events for other addresses are ignored.
        if (!event.netAddress.equals(this.netAddress)) return;

        switch (event.type)
        {
            // Marks the connection as up, resends the pending step and starts the heartbeat loop.
            case connected:
                this.connected = true;
                retryStep();
                sendHeartbeat();
                break;
            // Reports a non-photo failure, which does nothing when no step is pending, and stops
            // the heartbeat.
            case disconect:
                this.connected = false;
                notifyFail(false);
                handler.removeMessages(102);
                break;
        }
    }

    //endregion


}
