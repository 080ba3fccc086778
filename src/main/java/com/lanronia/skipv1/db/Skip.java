package com.lanronia.skipv1.db;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;

/**
 * One stored skipping session. skipId is the server's id (-1 until the upload answers with one);
 * time (ms) is the key that tells sessions apart.
 */
@Keep
@Entity
public class Skip {
    @Id
    public long id;
    public int skipId = -1;
    public long time;
    public int skipType;
    public int skipNum;
    public int spendTime;
    public float calories;
    public int tripRope;
    public int averageFrequency;
    public int fastestFrequency;
    public int maxJumps;
    /** The runs between trips of the rope. */
    public ToMany<RipRope> ripRopes = new ToMany<>(this, Skip_.ripRopes);

    /** Set by the cursor after a put; ToMany reads it to resolve the runs. */
    transient BoxStore __boxStore;
}
