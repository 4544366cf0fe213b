/*
 * Describes one row of a grouped list as a group index, child index, flat index and type, and
 * converts it to and from the packed long form used by ExpandableListView. The constructor is
 * private, so instances come only from the static obtain methods, which reuse objects from a small
 * shared pool. Callers hand an object back with recycle, and the next obtain resets it, so it must
 * not be read after recycle.
 */
package com.garreza.plus.view.fold.model;

import android.widget.ExpandableListView;

import java.util.ArrayList;

public class ExpandableListPosition {

  public static final int TYPE_CHILD = 1;
  public static final int TYPE_GROUP = 2;
  /**
   * The pool keeps at most five spare objects; anything passed to recycle once it is full is
   * simply dropped.
   */
  private static final int MAX_POOL_SIZE = 5;
  private static ArrayList<ExpandableListPosition> recyclePool =
      new ArrayList<>(MAX_POOL_SIZE);
  public int groupPos;
  public int childPos;
  public int type;
  /**
   * Package-private, so only code in this package sees the flat index; the group, child and packed
   * factories leave it at zero.
   */
  int flatListPos;

  private ExpandableListPosition() {

  }

  private void resetFields() {
    groupPos = 0;
    childPos = 0;
    flatListPos = 0;
    type = 0;
  }

  /**
   * Any type other than TYPE_CHILD, including the reset value 0, is packed as a group.
   */
  public long getPackedPosition() {
    if (type == ExpandableListPosition.TYPE_CHILD) {
      return ExpandableListView.getPackedPositionForChild(groupPos, childPos);
    } else {
      return ExpandableListView.getPackedPositionForGroup(groupPos);
    }
  }

  static ExpandableListPosition obtainGroupPosition(int groupPosition) {
    return obtainPosition(ExpandableListPosition.TYPE_GROUP, groupPosition, 0, 0);
  }

  static ExpandableListPosition obtainChildPosition(int groupPosition, int childPosition) {
    return obtainPosition(ExpandableListPosition.TYPE_CHILD, groupPosition, childPosition, 0);
  }

  static ExpandableListPosition obtainFromPacked(long packedPosition) {
    // The null packed value gives a null result instead of a pooled object.
    if (packedPosition == ExpandableListView.PACKED_POSITION_VALUE_NULL) {
      return null;
    }

    ExpandableListPosition pos = obtainRecycled();
    pos.groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
    if (ExpandableListView.getPackedPositionType(packedPosition)
        == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
      pos.type = ExpandableListPosition.TYPE_CHILD;
      pos.childPos = ExpandableListView.getPackedPositionChild(packedPosition);
    } else {
      // childPos keeps the 0 set by the reset in obtainRecycled.
      pos.type = ExpandableListPosition.TYPE_GROUP;
    }

    return pos;
  }

  protected static ExpandableListPosition obtainPosition(int type,
      int groupPos,
      int childPos, int flatListPos) {
    ExpandableListPosition elp = obtainRecycled();
    elp.type = type;
    elp.groupPos = groupPos;
    elp.childPos = childPos;
    elp.flatListPos = flatListPos;

    return elp;
  }

  private static ExpandableListPosition obtainRecycled() {
    synchronized (recyclePool) {
      // Takes from the front of the pool and clears it, because a returned object still carries
      // its last values.
      if (recyclePool.size() > 0) {
        ExpandableListPosition elp = recyclePool.remove(0);
        elp.resetFields();
        return elp;
      } else {
        return new ExpandableListPosition();
      }
    }
  }

  public void recycle() {
    synchronized (recyclePool) {
      if (recyclePool.size() < MAX_POOL_SIZE) {
        recyclePool.add(this);
      }
    }
  }

  /**
   * All four fields are compared, flat index included, so the same row carrying different flat
   * indexes is unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ExpandableListPosition that = (ExpandableListPosition) o;

    if (groupPos != that.groupPos) {
      return false;
    }
    if (childPos != that.childPos) {
      return false;
    }
    if (flatListPos != that.flatListPos) {
      return false;
    }
    return type == that.type;
  }

  @Override
  public int hashCode() {
    int result = groupPos;
    result = 31 * result + childPos;
    result = 31 * result + flatListPos;
    result = 31 * result + type;
    return result;
  }

  @Override
  public String toString() {
    return "ExpandableListPosition{"
        + "groupPos="
        + groupPos
        + ", childPos="
        + childPos
        + ", flatListPos="
        + flatListPos
        + ", type="
        + type
        + '}';
  }
}
