/*
 * Holds encoded command strings per opcode and turns the list matching opcode into bytes; @Keep
 * stops shrinking tools from removing or renaming the fields.
 */
package com.lanronia.stringlightv2.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.util.Encode;

import java.util.List;

/**
 * 目前会有 mode，sleep，wakeup和timer
 */
@Keep
public class ResultPt {

    List<String> modeValue;
    List<String> sleepValue;
    List<String> wakeupValue;
    List<String> timerValue;

    String opcode;

    public byte[] getBytes(){
        List<String> codes = null;
        if("mode".equals(opcode)){
            codes = modeValue;
        }else if("sleep".equals(opcode)){
            codes = sleepValue;
        }else if("wakeup".equals(opcode)){
            codes = wakeupValue;
        }else if("timer".equals(opcode)){
            codes = timerValue;
        }
        // Only the last string in the chosen list is decoded. An opcode other than the four known
        // ones, or a null or empty list, gives null.
        if(codes != null&&!codes.isEmpty()){
            return Encode.decodeBytes(codes.get(codes.size()-1));
        }
        return null;
    }
    List<String> getModeValue() {
        return modeValue;
    }

    public String getOpcode() {
        return opcode;
    }

    List<String> getSleepValue() {
        return sleepValue;
    }

    List<String> getTimerValue() {
        return timerValue;
    }

    List<String> getWakeupValue() {
        return wakeupValue;
    }
}
