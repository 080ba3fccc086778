/*
 * Event carrying a playing flag; no constructor or setter here assigns it, so a new instance reads
 * false.
 */
package com.lanronia.base2home.main.event;

public class AudioPlayEvent {
    private boolean playing;
    public boolean getPlaying(){
        return playing;
    }
}
