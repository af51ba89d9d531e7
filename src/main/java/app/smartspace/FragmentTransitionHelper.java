/*
 * Walks Android view trees for fragment transitions and declares the transition operations that
 * subclasses supply, with transitions passed as plain Object values. The concrete helpers put
 * views into lists or maps: addVisibleViews collects visible targets, collectViewTree appends a
 * whole subtree without duplicates, mapNamedViews indexes visible views by transition name, and
 * getBoundsOnScreen measures a view. The abstract members add, remove, replace and swap targets,
 * and merge, clone and wrap transitions.
 */
package app.smartspace;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FragmentTransitionHelper {
  // Checks only the first i entries of the list
  public static boolean containsViewUpTo(List<View> list, View view, int i) {
    // Compares by reference, not equals(). i must not exceed list.size() or get() throws, and an i
    // of zero always returns false.
    for (int index = 0; index < i; ++index)
      if (list.get(index) == view) return true;
    return false;
  }
  public abstract void addTarget(Object object, View view);
  public abstract void addTargetWithin(Object object, View view, ArrayList<View> arrayList);
  public abstract void addTargets(Object object, ArrayList<View> arrayList);
  /**
   * Depth-first: a view that is not VISIBLE drops its whole subtree, and a transition group is
   * added as one unit without visiting its children. Otherwise only leaf views are added, so a
   * plain ViewGroup never appears itself.
   */
  public void addVisibleViews(ArrayList<View> arrayList, View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof ViewGroup) {
      ViewGroup v = (ViewGroup) view;
      if (v.isTransitionGroup()) {
        arrayList.add(v);
        return;
      }
      int childCount = v.getChildCount();
      for (int childIndex = 0; childIndex < childCount; ++childIndex)
        addVisibleViews(arrayList, v.getChildAt(childIndex));
    } else {
      arrayList.add(view);
    }
  }
  public abstract void beginDelayedTransition(ViewGroup v, Object obj);
  public abstract Object cloneTransition(Object obj);
  public abstract void configureTransitionSet(Object transitionSet, Object transition1, ArrayList<View> transition1Targets, Object transition2, ArrayList<View> transition2Targets, Object transition3, ArrayList<View> transition3Targets);
  // Appends the view and its descendants breadth-first, skipping views already present before the call
  public static void collectViewTree(List<View> list, View view) {
    // size marks the views present before this call. Children are checked only against that
    // prefix, and the loop rereads list.size(), so it also scans the views it appends. Example:
    // [A] plus B with children C and D gives size 1, then [A, B], then [A, B, C, D]; C and D are
    // then scanned in turn.
    int size = list.size();
    if (containsViewUpTo(list, view, size)) {
      return;
    }
    list.add(view);
    for (int index = size; index < list.size(); ++index) {
      View viewItem = list.get(index);
      if (!(viewItem instanceof ViewGroup)) {
        continue;
      }
      ViewGroup v = (ViewGroup) viewItem;
      int childCount = v.getChildCount();
      for (int childIndex = 0; childIndex < childCount; ++childIndex) {
        View child = v.getChildAt(childIndex);
        if (!containsViewUpTo(list, child, size)) {
          list.add(child);
        }
      }
    }
  }
  public abstract void excludeTarget(Object object, View view);
  /**
   * A view at (10, 20) sized 100 by 50 gives the rect (10, 20, 110, 70).
   */
  public void getBoundsOnScreen(View view, Rect rect) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
  }
  public abstract boolean isSupported(Object transition);
  public static boolean isNullOrEmpty(List list) {
    return (list == null || list.isEmpty());
  }
  public abstract Object mergeSharedTransitions(Object transition1, Object transition2, Object transition3);
  public abstract Object mergeTransitions(Object transition1, Object transition2, Object transition3);

  /**
   * A hidden view skips its subtree. A view without a transition name is not stored, but its
   * children are still visited. A later view whose name is already present replaces the earlier
   * entry.
   */
  public void mapNamedViews(Map<String, View> map, View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    String viewKey = ViewKeys.getTransitionName(view);
    if (viewKey != null) map.put(viewKey, view);
    if (view instanceof ViewGroup) {
      ViewGroup v = (ViewGroup) view;
      int childCount = v.getChildCount();
      for (int childIndex = 0; childIndex < childCount; ++childIndex)
        mapNamedViews(map, v.getChildAt(childIndex));
    }
  }
  public abstract void removeTarget(Object obj, View view);

  public abstract void replaceTargets(Object transition, ArrayList<View> oldTargets, ArrayList<View> newTargets);

  public abstract void setEpicenter(Object obj, Rect rect);

  public abstract void setTargetsWithin(Object object, View view, ArrayList<View> arrayList);
  public abstract void swapTargets(Object transition, ArrayList<View> sharedElementsOut, ArrayList<View> sharedElementsIn);

  public abstract Object wrapTransition(Object obj);
}
