package cn.galvilio.icdevicemanager.model.data;

/**
 * One run of skips between two trips of the rope: how many skips and how long it lasted (seconds).
 */
public class ICSkipFreqData {
    public int skip_count;
    public int duration;
}
