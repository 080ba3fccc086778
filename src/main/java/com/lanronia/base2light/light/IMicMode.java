/*
 * Receives each analysed audio buffer as a volume, a time average and a high-point flag.
 */
package com.lanronia.base2light.light;

public interface IMicMode {

    void update(int volume, int timeAverage, boolean highPoint);

}
