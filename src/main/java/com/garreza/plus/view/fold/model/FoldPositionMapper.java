package com.garreza.plus.view.fold.model;

import com.garreza.sweet.common.g.SelectableItem;

import java.util.List;

/**
 * Maps between flat list positions and group/child positions. A collapsed group takes one flat
 * slot. An expanded group takes one slot plus one per item.
 */
public class FoldPositionMapper {

  /**
   * Holds one expanded flag per group, indexed like groups. It is sized once in the constructor,
   * so groups added later have no flag.
   */
  public boolean[] expanded;
  public List<? extends SelectableItem> groups;

  public FoldPositionMapper(List<? extends SelectableItem> groups) {
    this.groups = groups;
    // Every group starts collapsed. Java already zero-fills the array, so the loop below only
    // restates that.
    expanded = new boolean[groups.size()];
    for (int i = 0; i < groups.size(); i++) {
      expanded[i] = false;
    }
  }

  /**
   * Gives the number of flat slots the group uses, for example 4 for an expanded group with 3
   * items, or 1 when collapsed.
   */
  private int getGroupSpan(int group) {
    return expanded[group] ? groups.get(group).getItemCount() + 1 : 1;
  }

  public int getFlatCount() {
    int count = 0;
    for (int i = 0; i < groups.size(); i++) {
      count += getGroupSpan(i);
    }
    return count;
  }

  /**
   * Walks the groups and subtracts each span until the index lands in one. For example, with spans
   * 1 and 4, index 3 gives child 1 of group 1.
   */
  public ExpandableListPosition getPositionForFlat(int index) {
    int pos = index;
    for (int group = 0; group < groups.size(); group++) {
      int span = getGroupSpan(group);
      if (pos == 0) {
        return ExpandableListPosition.obtainPosition(ExpandableListPosition.TYPE_GROUP,
            group,
            -1,
            index);
      } else if (pos < span) {
        return ExpandableListPosition.obtainPosition(ExpandableListPosition.TYPE_CHILD,
            group,
            pos - 1,
            index);
      } else {
        pos -= span;
      }
    }

    // An index past the end is reported as the last group's header. With no groups this gives
    // group -1.
    return ExpandableListPosition.obtainPosition(ExpandableListPosition.TYPE_GROUP,
        groups.size() - 1,
        -1,
        index);
  }

  public ExpandableListPosition getPositionForGroupFlat(int index) {
    return getPositionForFlat(getFlatPositionOfGroup(index));
  }

  /**
   * Returns the flat position of the group header, which is the sum of the spans of all earlier
   * groups.
   */
  public int getFlatPositionForGroup(ExpandableListPosition position) {
    int count = 0;
    for (int i = 0; i < position.groupPos; i++) {
      count += getGroupSpan(i);
    }

    return count;
  }

  /**
   * Get the start flat position for group at specified index.
   *
   * @param groupIndex group index
   * @return start flat position for group at index
   */
  public int getFlatPositionOfGroup(int groupIndex) {
    int count = 0;
    for (int i = 0; i < groupIndex; i++) {
      count += getGroupSpan(i);
    }

    return count;
  }

  /**
   * If the group is not in the list, indexOf gives -1, the loop adds nothing, and the result is 0.
   */
  public int getFlatPositionOfGroup(SelectableItem group) {
    int groupIndex = groups.indexOf(group);
    return getFlatPositionOfGroup(groupIndex);
  }

  /**
   * Returns the child slot even for a group-packed value. A packed null value makes elp null and
   * throws here.
   */
  public int getFlatPositionFromPacked(long packed) {
    ExpandableListPosition elp = ExpandableListPosition.obtainFromPacked(packed);
    return getFlatPositionForChild(elp);
  }

  /**
   * Get the flat position for the child specified with the group.
   */
  public int getFlatPositionForChild(ExpandableListPosition position) {
    // The child's flat position is the group's start + 1 + childPos. For example, spans 1 and 4
    // with child 2 of group 1 give 1 + 1 + 2 = 4.
    int count = 0;
    for (int i = 0; i < position.groupPos; i++) {
      count += getGroupSpan(i);
    }

    // Add one to account for group flat position, and then child index
    return count + position.childPos + 1;
  }

  /**
   * Get the flat position of a specific child.
   *
   * @param groupIndex group index
   * @param childIndex child index
   * @return flat position of child
   */
  public int getFlatPositionForChildIndex(int groupIndex, int childIndex) {
    int count = 0;
    for (int i = 0; i < groupIndex; i++) {
      count += getGroupSpan(i);
    }

    // Add one to account for group flat position, and then child index
    return count + childIndex + 1;
  }

  /**
   * Get the flat position right after the header of the group at the given index.
   *
   * @param groupIndex group index
   * @return flat position following the group header
   */
  public int getFlatPositionOfGroupHeader(int groupIndex) {
    return getFlatPositionOfGroup(groupIndex) + 1;
  }

  /**
   * Returns the slot right after the group header, which is the first child slot when the group is
   * expanded.
   */
  public int getFlatPositionOfPosition(ExpandableListPosition position) {
    return getFlatPositionForGroup(position) + 1;
  }

  /**
   * Get the child count for the group of the given position.
   *
   * @param position ExpandableListPosition
   * @return child count
   */
  public int getChildCountOfGroup(ExpandableListPosition position) {
    SelectableItem group = groups.get(position.groupPos);
    return group.getItemCount();
  }

  public SelectableItem getGroupOfPosition(ExpandableListPosition position) {
    return groups.get(position.groupPos);
  }
}
