package com.lanronia.h6104.iot;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报标定点：the five calibration points picked on the snapshot, in the device's picture
 * coordinates. Sent over IoT, over the device's socket (as request data) and kept on the server.
 */
@KeepNoProguard
public class CmdCalibrationPoints extends AbsCmd {
    public List<Point> points = new ArrayList<>();

    @Override
    public String getCmd() {
        return "calibrationPoints";
    }

    @KeepNoProguard
    public static class Point {
        public int x;
        public int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
