/*
 * A stored rip-rope entry linked to one Skip; the store assigns id on put, and the cursor sets
 * __boxStore afterwards.
 */
package com.lanronia.skipv1.db;

import androidx.annotation.Keep;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Keep
@Entity
public class RipRope {
    @Id
    public long id;
    public int num;
    public int spendTime;
    public ToOne<Skip> skip = new ToOne<>(this, RipRope_.skip);

    transient BoxStore __boxStore;
}
