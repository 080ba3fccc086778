/*
 * Holds V0 effect parameters for DiyProtocol; create keeps the given codes and speed and leaves
 * frames and points null.
 */
package com.lanronia.base2light.ac.diy.v2;

public class ParamsV0 {
    public int[] effectCodes;
    public int[][] frames;
    public int[] points;
    public int speed;

    public ParamsV0(int[] effectCodes, int[][] frames, int[] points, int speed) {
        this.effectCodes = effectCodes;
        this.frames = frames;
        this.points = points;
        this.speed = speed;
    }

    public static ParamsV0 create(int[] effectCodes, int speed) {
        return new ParamsV0(effectCodes, null, null, speed);
    }
}
