/*
 * Command "pt" carrying an operation name and a list of byte arrays, each stored as a string from
 * Encode.encodeBytes. getModeBytes decodes the last entry back to bytes, but only for the "mode"
 * operation.
 */
package com.lanronia.h6104.iot;

import androidx.annotation.Keep;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2home.util.Encode;
import com.lanronia.base2light.ble.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CmdPt extends AbsCmd {
    private static final String TAG = "CmdPt";
    public final static String pt_op_wakeup = "wakeup";
    public final static String pt_op_sleep = "sleep";
    public final static String pt_op_mode = "mode";
    public final static String ptReal = "ptReal";
    private List<String> value = new ArrayList<>();
    private String op;

    /**
     * Entries keep argument order. A call with exactly one byte array picks the single-array
     * constructor instead, because Java prefers non-varargs overloads.
     */
    public CmdPt(String op, byte[]... data){
        this.op = op;
        int count = data.length;
        for (int i = 0; i < count; i++) {
            value.add(Encode.encodeBytes(data[i]));
        }
    }
    public CmdPt(String op, List<byte[]> list){
        this.op = op;
        // A null list leaves value empty.
        if(list != null){
            for (byte[] bytes : list) {
                value.add(Encode.encodeBytes(bytes));
            }
        }
    }

    public CmdPt(String op, byte[] bytes) {
        // Logs the hex form of the bytes only when logging is switched on.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "op = " + op + " ; bytesHexString = " + BleUtil.bytesToHex(bytes));
        }
        this.op = op;
        value.add(Encode.encodeBytes(bytes));
    }


    /**
     * Returns null for any other op or when value is empty; with several entries, only the last
     * one is decoded.
     */
    public byte[] getModeBytes() {
        if (pt_op_mode.equals(op)) {
            int size = value.size();
            if (size > 0) {
                return Encode.decodeBytes(value.get(size - 1));
            }
        }
        return null;
    }

    @Override
    public String getCmd() {
        return "pt";
    }
}
