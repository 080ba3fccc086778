/*
 * Writes RipRope objects into the store for the cursor framework. put first saves the linked Skip
 * when the relation reports that its target still needs saving. It then sends the row's id, skip
 * link, num and spendTime in one collect call and keeps the id that comes back. The Factory lets
 * the store create these cursors inside a transaction.
 */
package com.lanronia.skipv1.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class RipRopeCursor
  extends Cursor<RipRope>
{
  private static final RipRope_.RipRopeIdGetter ID_GETTER = RipRope_.__ID_GETTER;
  /**
   * Property ids are read once from RipRope_ so that put can tag each value it writes.
   */
  private static final int __ID_num = RipRope_.num.id;
  private static final int __ID_spendTime = RipRope_.spendTime.id;
  private static final int __ID_skipId = RipRope_.skipId.id;
  
  public RipRopeCursor(Transaction paramTransaction, long paramLong, BoxStore paramBoxStore)
  {
    super(paramTransaction, paramLong, RipRope_.__INSTANCE, paramBoxStore);
  }
  
  private void attachEntity(RipRope paramRipRope)
  {
    paramRipRope.__boxStore = this.boxStoreForEntities;
  }
  
  public final long getId(RipRope paramRipRope)
  {
    return ID_GETTER.getId(paramRipRope);
  }
  
  public final long put(RipRope paramRipRope)
  {
    ToOne<Skip> skip = paramRipRope.skip;
    // A Skip that is not yet stored is put first, so getTargetId below returns its real id.
    if ((skip != null) && (skip.internalRequiresPutTarget()))
    {
      Cursor<Skip> relationTargetCursor = getRelationTargetCursor(Skip.class);
      try
      {
        skip.internalPutTarget(relationTargetCursor);
      }
      finally
      {
        // The borrowed cursor is closed even if the put fails.
        relationTargetCursor.close();
      }
    }
    // Unused slots get 0 or null. An id of 0 makes the store assign a new one, and the returned id
    // is written back to the entity.
    paramRipRope.id = collect313311(this.cursor, paramRipRope.id, 3, 0, null, 0, null, 0, null, 0, null, __ID_skipId, paramRipRope.skip.getTargetId(), __ID_num, paramRipRope.num, __ID_spendTime, paramRipRope.spendTime, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0D);
    // Gives the entity its store so that its relation can be resolved later.
    attachEntity(paramRipRope);
    return paramRipRope.id;
  }
  
  @Internal
  static final class Factory
    implements CursorFactory<RipRope>
  {
    public Cursor<RipRope> createCursor(Transaction paramTransaction, long paramLong, BoxStore paramBoxStore)
    {
      return new RipRopeCursor(paramTransaction, paramLong, paramBoxStore);
    }
  }
}
