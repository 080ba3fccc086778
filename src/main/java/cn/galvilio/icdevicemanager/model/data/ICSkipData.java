package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * One report of a skipping session from the rope. While the session runs the rope sends
 * unstabilized reports with the running numbers; the last one is stabilized and carries the
 * averages and the runs between trips (freqs).
 */
public class ICSkipData {
    /** true for the final report of a session */
    public boolean isStabilized;
    /** start of the session, seconds since 1970 */
    public long time;
    public ICConstant.ICSkipMode mode;
    /** the mode's target: seconds for timing, skips for count */
    public int setting;
    /** seconds */
    public int elapsed_time;
    public int skip_count;
    public int avg_freq;
    public int fastest_freq;
    public double calories_burned;
    public double fat_burn_efficiency;
    public List<ICSkipFreqData> freqs = new ArrayList<>();
}
