/*
 * Runs the same head-of-queue command flow as AbsBleComm, but sends through ControllerComm4Group,
 * either untagged or addressed to a group tag. startGroupControllers replaces the queue and stores
 * the tag in groupId, which startNext then uses for every send until startController clears it.
 * sendGroupController sends one controller outside the queue and holds it in specialController, so
 * parse can deliver that controller's single reply before looking at the queue. Failures and
 * successes share commFailTimes, but once the counter reaches the limit, read failures drop the
 * head rather than triggering any reset.
 */
package com.lanronia.base2light.ble.comm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.HeartController;
import com.lanronia.base2light.ble.controller.IController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.ble.group.v1.GroupControllerV1;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBleCommGroup implements ISingleBleComm {

    /**
     * The head is the command in flight. It is peeked, never polled, so each startNext call
     * resends it until parse or a failure event removes it.
     */
    protected ConcurrentLinkedQueue<AbsSingleController> controllerQueue = new ConcurrentLinkedQueue<>();
    private List<String> registeredEvents = new ArrayList<>();
    protected int commFailTimes;
    private ControllerComm4Group groupComm;
    private HeartController heartController;
    /**
     * Tag used for queued sends; null or empty means sends are untagged.
     */
    private String groupId;

    /**
     * A one-off controller awaiting its reply. parse checks it before the queue, and it is cleared
     * after the first matching packet or by clearControllers.
     */
    private AbsSingleController specialController;

    protected String tag;

    public AbsBleCommGroup() {

        new HashMap<>();

        tag = getClass().getSimpleName();
        heartController = new HeartController(true);
        Handler handler = new Handler(Looper.getMainLooper());
        // The service and characteristic getters run from this constructor, before any subclass
        // field is initialised, so overrides must not rely on subclass fields.
        groupComm = new ControllerComm4Group(handler, getServiceUuid(), getCharacteristicUuid());
    }

    @Override
    public void addControllers(AbsSingleController... controller) {
        controllerQueue.addAll(Arrays.asList(controller));

    }

    @Override
    public void clearControllers() {
        controllerQueue.clear();
        groupComm.cancelTimeout();
        // Also forgets any pending one-off reply, so a late reply for it falls through to queue or
        // heartbeat matching.
        specialController = null;
    }

    protected HeartController getHeartController() {
        return heartController;
    }

    public void sendGroupController(String tag, AbsSingleController singleController) {
        // Replaces any earlier one-off controller, so only the latest one gets its reply
        // delivered.
        this.specialController = singleController;
        groupComm.sendWithTag(tag, singleController);
    }

    public void sendGroupHeartBeat(String tag) {
        groupComm.sendHeart(tag, getHeartController());
    }

    public void startGroupControllers(String tag, List<AbsSingleController> controllers) {
        // An empty tag or an empty list leaves both the current queue and groupId untouched.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (null == controllers || controllers.isEmpty()) {
            return;
        }
        this.groupId = tag;
        // The queue is replaced, not appended to, so commands queued for a previous target are
        // dropped.
        controllerQueue.clear();
        controllerQueue.addAll(controllers);
        startNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBtStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()){
            clearControllers();
        }
    }

    public void onControllerEventFailed(AbsControllerEvent event) {
        if (event.hasData()) {
            return;
        }
        byte proType = event.getCommandType2();
        byte commandType = event.getProType();
        boolean commandRetry = event.isRead();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAbsControllerEvent() proType = " + BleUtil.byteToHex(proType) + " ; commandType = " + BleUtil.byteToHex(commandType) + " ; commandRetry = " + commandRetry + " ; write = " + event.isWrite());
        }
        // Read failures retry the head while commFailTimes is below 10: failures one through ten
        // each increment it and resend. Once it reaches 10, further read failures fall through and
        // drop the head, and only onControllerEventSucceeded resets the counter.
        if (commandRetry && commFailTimes < getMaxFailTimes()) {
            commFailTimes++;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "commFailTimes = " + commFailTimes);
            }
        } else {
            // Non-read failures, and read failures past the limit, drop the head only if it is the
            // controller the event names, then send the next one.
            IController absController = controllerQueue.peek();

            if (absController != null && absController.isSameController(proType, commandType)) {
                controllerQueue.remove(absController);
            }
        }
        startNext();
    }

    protected int getMaxFailTimes() {
        return 10;
    }

    ;

    private void dispatchHeartResult(byte proType, byte commandType, byte[] bytes) {
        if (getHeartController().isSameController(proType, commandType)) {
            getHeartController().onResult(true, bytes);
        }
    }

    @Override
    public void parse(byte[] bytes) {
        if (null == bytes || bytes.length < 2) {
            return;
        }
        byte proType = bytes[0];
        byte commandType = bytes[1];

        // The one-off reply is consumed whatever onResult returns, so the one-off controller sees
        // exactly one packet and the queue never sees it.
        if (null != specialController && specialController.isSameController(proType, commandType)) {
            boolean result = specialController.onResult(true, bytes);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "parse() specialController -- result = " + result);
            }

            specialController = null;
            return;
        }

        // With no queued commands, a packet can only be a heartbeat reply.
        if (controllerQueue.isEmpty()) {
            dispatchHeartResult(proType, commandType, bytes);
            return;
        }
        IController absController = controllerQueue.peek();
        // peek may still yield null if the queue was emptied concurrently after the isEmpty check.
        if (null == absController) {
            dispatchHeartResult(proType, commandType, bytes);
            return;
        }
        if (absController.isSameController(proType, commandType)) {
            // A true result completes the head and removes it, while false leaves it queued. parse
            // does not send the next command.
            boolean commandRetry = absController.onResult(true, bytes);
            if (commandRetry) {
                controllerQueue.remove(absController);
            }
        }
    }

    public void onControllerEventSucceeded(AbsControllerEvent event) {
        // Only events carrying data count as success; they clear the failure streak and send
        // whatever is now at the head.
        if (!event.hasData()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onAbsControllerEvent() proType = " + BleUtil.byteToHex(event.getCommandType2()) + " ; commandType = " + BleUtil.byteToHex(event.getProType()) + " ; commandRetry = " + event.isRead() + " ; write = " + event.isWrite());
        }

        commFailTimes = 0;
        startNext();
    }

    @Override
    public void registerEvent(@NonNull String eventName) {
        synchronized (this) {
            // One EventBus registration is shared by all names, and duplicate names are ignored.
            if (!registeredEvents.contains(eventName)) {
                registeredEvents.add(eventName);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        registeredEvents.clear();
        clearControllers();
    }

    @Override
    public void removeController(byte commandType) {
        AbsSingleController controller = null;
        // Only the last queued controller with this command type is removed.
        for (AbsSingleController command : controllerQueue) {
            if (command.getCommandType() == commandType) {
                controller = command;
            }
        }
        if (controller != null) {
            controllerQueue.remove(controller);
        }
    }

    @Override
    public void sendExtController(AbsSingleController controller) {
        // sendOnce bypasses both the queue and specialController, so parse does not route the
        // reply to this controller.
        groupComm.sendOnce(controller);
    }

    @Override
    public void startController(AbsSingleController... controller) {
        // Plain starts send untagged, so the tag from startGroupControllers is dropped even if its
        // commands are still queued.
        groupId = null;
        controllerQueue.addAll(Arrays.asList(controller));
        startNext();
    }

    @Override
    public void startNext() {
        if (controllerQueue.isEmpty()) {
            groupComm.cancelTimeout();
            return;
        }
        // Nothing is sent without a connected group device, but the queue is kept for a later
        // startNext.
        if (!GroupControllerV1.instance.hasConnectedDevice()) {
            return;
        }
        AbsSingleController controller = controllerQueue.peek();
        if (controller == null) {
            groupComm.cancelTimeout();
        } else {
            // For example, after startGroupControllers("g1", list) every head goes out through
            // sendWithTag("g1", head); after startController it goes out through send.
            if (TextUtils.isEmpty(groupId)) {
                groupComm.send(controller);
            } else {
                groupComm.sendWithTag(groupId, controller);
            }
        }
    }

    @Override
    public void unregisterEvent(@NonNull String eventName) {
        synchronized (this) {
            // The bus is unregistered once the last recorded name is removed, or if none was
            // recorded; otherwise an unknown name is ignored.
            if (registeredEvents.isEmpty() || registeredEvents.remove(eventName)) {
                if (registeredEvents.isEmpty()) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this);
                    }
                }
            }
        }
    }
}
