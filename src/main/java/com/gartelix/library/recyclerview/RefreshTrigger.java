/*
 * Callbacks for the stages of a refresh: reset, start, move, release, refresh and complete.
 */
package com.gartelix.library.recyclerview;

public interface RefreshTrigger {
  void onReset();

  void onStart(boolean automatic, int headerHeight, int finalHeight);

  void onMove(boolean finished, boolean automatic, int moved);

  void onRefresh();

  void onRelease();

  void onComplete();
}
