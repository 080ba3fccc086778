package com.lanronia.pact_tvlightv4.iot;

import com.lanronia.base2home.iot.AbsCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * The calibration points picked on the camera's snapshot, written to the light as "points"
 * (CalibrationReadM matches the reply by that name).
 */
public class CmdCalibrationPoints extends AbsCmd {
    public List<Point> points = new ArrayList<>();

    @Override
    public String getCmd() {
        return "points";
    }

    public static class Point {
        int x;
        int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
