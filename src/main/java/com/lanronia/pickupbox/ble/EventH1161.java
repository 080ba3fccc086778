/*
 * Defines the EventBus messages that connect the device controllers in this package with the rest
 * of the app. Most controller events come in pairs. A request variant carries hasData false and is
 * posted by a controller's onResultFailed. A send, post or reply variant carries the values that
 * were sent or parsed. Each subclass of AbsControllerEvent passes !write as the fifth argument to
 * super, except EventSetDevice, which passes false. The plain event classes carry only their own
 * fields, and any subscriber on the default EventBus receives them.
 */
package com.lanronia.pickupbox.ble;

import com.lanronia.base2light.ble.controller.AbsControllerEvent;
import com.lanronia.pickupbox.adjust.net.DeviceModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventH1161 {

    /**
     * Reports a device count; both factories build it with write false, so the fifth super
     * argument is true.
     */
    public static class EventDeviceNum extends AbsControllerEvent{
        public int count;

        public EventDeviceNum(boolean hasData, boolean write, byte cmdType, byte proType) {
            super(hasData, write, cmdType, proType, !write);
        }

        /**
         * Posts the request form with hasData false; count keeps its default of 0.
         */
        public static void requestCount(byte cmdType, byte proType) {
            EventBus.getDefault().post(new EventDeviceNum(false, false, cmdType, proType));
        }

        public static void postCount(byte cmdType, byte proType,int count){
            EventDeviceNum event = new EventDeviceNum(true,false,  cmdType, proType);
            event.count=count;
            EventBus.getDefault().post(event);
        }

    }
    /**
     * Carries one device's address, name, mark and command version as a read (write false).
     */
    public static class EventDeviceInfo extends AbsControllerEvent{
        public String bleAddress;
        public String bleName;

        public int mark;
        public int cmdVersion;

        public EventDeviceInfo(boolean hasData, boolean write, byte cmdType, byte proType) {
            super(hasData, write, cmdType, proType, !write);
        }

        public static void requestInfo(byte cmdType, byte proType) {
            EventBus.getDefault().post(new EventDeviceInfo(false, false, cmdType, proType));
        }

        /**
         * Fills all four fields on a hasData true event before posting it, so subscribers never
         * see a half-filled event.
         */
        public static void postInfo(byte cmdType, byte proType,int mark,
                                    String bleName,String bleAddress,int cmdVersion){
            EventDeviceInfo event = new EventDeviceInfo(true,false,  cmdType, proType);
            event.mark=mark;
            event.cmdVersion=cmdVersion;
            event.bleAddress=bleAddress;
            event.bleName=bleName;
            EventBus.getDefault().post(event);
        }


    }

    /**
     * Write-side clear event; both factories set write true, so the fifth super argument is false.
     */
    public static class EventClearDevice  extends AbsControllerEvent{
        public boolean clearAll;

        protected EventClearDevice(boolean hasData, boolean write, byte cmdType, byte proType) {
            super(hasData, write, cmdType, proType,!write);
        }

        /**
         * Posts without data; clearAll keeps its default of false.
         */
        public static void requestClear(byte cmdType,byte proType){
            EventBus.getDefault().post(new EventClearDevice(false,true,cmdType,proType));
        }
        public static void sendClear(byte cmdType,byte proType,boolean clearAll){
            EventClearDevice opDeviceEvent = new EventClearDevice(true,true,cmdType,proType);
            opDeviceEvent.clearAll = clearAll;
            EventBus.getDefault().post(opDeviceEvent);
        }
    }
    /**
     * Write event whose factories are called by OpDeviceController: requestOp when the result
     * failed, sendOp after a result with the sent values.
     */
    public static class EventOpDevice  extends AbsControllerEvent{
        public int pos;
        public int status;
        protected EventOpDevice(boolean hasData, boolean write, byte cmdType, byte proType) {
            super(hasData, write, cmdType, proType,!write);
        }

        public static void requestOp(byte cmdType,byte proType){
            EventBus.getDefault().post(new EventOpDevice(false,true,cmdType,proType));
        }
        /**
         * pos and status are copied as given. Any narrowing to bytes happens in
         * OpDeviceController.
         */
        public static void sendOp(byte cmdType,byte proType,int pos,int status){
            EventOpDevice opDeviceEvent = new EventOpDevice(true,true,cmdType,proType);
            opDeviceEvent.pos = pos;
            opDeviceEvent.status = status;
            EventBus.getDefault().post(opDeviceEvent);
        }
    }
    /**
     * Wraps a raw status array; the field holds the same array reference that was passed in.
     */
    public static class EventDeviceStatus{
        public byte[]status;

        public EventDeviceStatus(byte[] status) {
            this.status = status;
        }

        public static void post(byte[]status){
            EventBus.getDefault().post(new EventDeviceStatus(status));
        }
    }

    /**
     * Unlike the other controller events, this passes false as the fifth super argument whatever
     * write is.
     */
    public static class EventSetDevice extends AbsControllerEvent{
        public List<DeviceModel> devices;

        protected EventSetDevice(boolean hasData, boolean write,byte cmdType, byte proType) {
            super(hasData, write,cmdType,proType,false);
        }

        /**
         * Posted by MultiDeviceController.onResultFailed; devices stays null.
         */
        public static void requestDevices(byte cmdType,byte proType){
            EventBus.getDefault().post(new EventSetDevice(false,true,cmdType,proType));
        }
        /**
         * hasData is the write outcome passed in by MultiDeviceController.onWriteResult, and
         * devices is the list that controller was built from.
         */
        public static void sendDevices(boolean hasData,byte cmdType,byte proType,List<DeviceModel> devices){
            EventSetDevice eventSetDevice =new EventSetDevice(hasData,true,cmdType,proType);
            eventSetDevice.devices=devices;
            EventBus.getDefault().post(eventSetDevice);
        }
    }

    public static class SetDeviceEvent{
        public List<DeviceModel> devices;

        public SetDeviceEvent(List<DeviceModel> devices) {
            this.devices = devices;
        }

        public static void post(List<DeviceModel> devices){
            EventBus.getDefault().post(new SetDeviceEvent(devices));
        }
    }
    /**
     * Outcome of setting a device list: success with the devices, or failure with a message.
     */
    public static class SetDeviceResultEvent {
        public boolean success;
        public String message;
        public List<DeviceModel> devices;

        public SetDeviceResultEvent(boolean success) {
            this.success = success;
        }

        public static void postSuccess(List<DeviceModel> devices) {
            SetDeviceResultEvent event = new SetDeviceResultEvent(true);
            event.devices = devices;
            EventBus.getDefault().post(event);
        }

        public static void postFailure(String message) {
            SetDeviceResultEvent event = new SetDeviceResultEvent(false);
            event.message = message;
            EventBus.getDefault().post(event);
        }

        /**
         * Only one of message and devices is kept. For example, postResult(true, "x", list) posts
         * success with list and drops "x".
         */
        public static void postResult(boolean success, String message, List<DeviceModel> devices) {
            if(success){
                postSuccess(devices);
            }else{
                postFailure(message);
            }
        }
    }
    /**
     * Has no fields and a private constructor, so post() is the only way to raise it; the event
     * itself is the whole message.
     */
    public static class ResetDeviceEvent{
        private ResetDeviceEvent (){}
        public static void post(){
            ResetDeviceEvent event = new ResetDeviceEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Carries a SubModeMusic for command 0x05 between ModeController and subscribers.
     */
    public static class SetModeEvent extends AbsControllerEvent{
        public SubModeMusic music;
        protected SetModeEvent(boolean hasData, boolean write,byte cmdType, byte proType) {
            super(hasData, write,cmdType,proType,!write);
        }

        /**
         * Posted by ModeController.onResultFailed with write true and no data.
         */
        public static void requestMode(byte cmdType,byte proType) {
            EventBus.getDefault().post(new SetModeEvent(false, true,cmdType,proType));
        }
        /**
         * The caller chooses write, and ModeController.parseValidBytes passes its own isWrite(),
         * so a parsed reply can be marked as either a read or a write.
         */
        public static void replyMode(boolean write,byte cmdType,byte proType,SubModeMusic music){
            SetModeEvent setModeEvent =new SetModeEvent(true,write,cmdType,proType);
            setModeEvent.music=music;
            EventBus.getDefault().post(setModeEvent);
        }
        /**
         * Always write true; hasData is the success flag from ModeController.postEvent.
         */
        public static void sendMode(boolean hasData,byte cmdType,byte proType,SubModeMusic music){
            SetModeEvent setModeEvent =new SetModeEvent(hasData,true,cmdType,proType);
            setModeEvent.music=music;
            EventBus.getDefault().post(setModeEvent);
        }
    }
}
