/*
 * Holds the settings of the video sub-mode (a type, a section and a speed) and converts them to
 * and from a four-byte array. parseBytes reads an incoming array and toBytes builds one with the
 * same layout. restore copies the values kept by StorageInfra, and duplicate makes an independent
 * copy.
 */
package com.solritor.lightbelt.light.controller.mode.submode;

import com.solritor.base2app.infra.StorageInfra;
import com.solritor.lightbelt.ble.BleUtil;

public class VideoMode extends SubMode {
    public VideoType type = VideoType.dynamic;
    public VideoSection section = VideoSection.part;

    /**
     * Carried in byte 3 only when the type is dynamic; otherwise parseBytes leaves it unchanged
     * and toBytes leaves byte 3 at zero.
     */
    public int speed;

    @Override
    public void parseBytes(byte[] bytes) {
        // A byte 1 of 0x02 selects dynamic and reads the speed from byte 3; any other value means
        // gentle. A byte 2 of zero means part; any other value means whole.
        if(bytes[1] == 0x02){
            type = VideoType.dynamic;
            speed = BleUtil.toUnsignedInt(bytes[3]);
        }else{
            type = VideoType.gentle;
        }
        if(bytes[2] == 0x00){
            section = VideoSection.part;
        }else{
            section = VideoSection.whole;
        }
    }

    @Override
    public byte[] toBytes() {
        // Byte 0 is always zero, byte 1 is 0x02 for dynamic or 0x00 for gentle, and byte 2 is 0x00
        // for part or 0x01 for whole. For dynamic only, byte 3 is the speed cast to a byte, so a
        // speed of 300 is sent as 44.
        byte[] ret = new byte[4];
        ret[0] = 0x00;
        if(type == VideoType.dynamic){
            ret[1] = 0x2;
            ret[3] = (byte)speed;
        }else{
            ret[1] = 0x00;
        }

        if(section == VideoSection.part){
            ret[2] = 0x00;
        }else{
            ret[2] = 0x01;
        }
        return ret;
    }

    @Override
    public void restore() {
        // If nothing is stored, the current values are kept.
        VideoMode videoMode = StorageInfra.get(VideoMode.class);
        if(videoMode == null) return;
        type = videoMode.type;
        section = videoMode.section;
        speed = videoMode.speed;
    }

    public VideoMode duplicate(){
        VideoMode videoMode = new VideoMode();
        videoMode.type = type;
        videoMode.section = section;
        videoMode.speed = speed;
        return videoMode;
    }

    @Override
    public SubModeType getType() {
        return SubModeType.video;
    }

    public boolean isDynamic(){
        return VideoType.dynamic.equals(type);
    }

    public boolean isGentle(){
        return VideoType.gentle.equals(type);
    }

    public boolean isPart(){
        return VideoSection.part.equals(section);
    }

    public boolean isWhole(){
        return VideoSection.whole.equals(section);
    }

    public enum VideoType{
        dynamic,gentle
    }

    public enum VideoSection{
        part,whole;

    }
}
