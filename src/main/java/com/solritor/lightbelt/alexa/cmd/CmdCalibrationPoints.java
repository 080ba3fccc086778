/*
 * Holds the points the user placed, each as a pair of whole-number x and y values, for the
 * calibrationPoints command.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.lightbelt.alexa.Cmd;

import java.util.ArrayList;
import java.util.List;

/**
 * The calibration points the user placed on the snapshot, sent under Cmd.calibrationPoints.
 */
@KeepNoProguard
public class CmdCalibrationPoints extends AbsCmd {
    /**
     * Starts empty, not null, so points can be added without creating the list first.
     */
    public List<Point> points = new ArrayList<>();

    @Override
    public Cmd getCmd() {
        return Cmd.calibrationPoints;
    }

    @KeepNoProguard
    public static class Point {
        /**
         * Whole-number coordinates; what unit they are in is up to the code that builds them.
         */
        public int x;
        public int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
