package com.google.android.m4b.maps.ao;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.m4b.maps.bu.at;
import com.google.android.m4b.maps.bu.au;
import com.google.android.m4b.maps.model.RuntimeRemoteException;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Runs once the selection event has been dispatched. Fields are read at that time, so an info
 * window or listener set after the click is the one used.
 */
final class SelectionCallback
    implements at.a {
  /** Selected items adjusted for the info window. */
  private List selectedItems;
  /** All selected items. */
  private List allItems;
  private OverlayManager overlayManager;

  SelectionCallback(OverlayManager overlayManager, List selectedItems, List allItems) {
    this.overlayManager = overlayManager;
    this.selectedItems = selectedItems;
    this.allItems = allItems;
  }

  @Override
  public void a() {
    // Only send the adjusted list, since unadjusted items would
    // change the meaning of the indices that the callback will
    // give us.
    if (this.overlayManager.infoWindow != null) {
      // Sends only the adjusted list, so the indices given back refer to that list.
      this.overlayManager.infoWindow.a(selectedItems);
    }
    if (this.overlayManager.overlayListener != null) {
      List<IBinder> list = Lists.b(this.allItems.size());
      for (Object overlay : this.allItems) {
        // Every element must be an au, or the cast throws.
        list.add((au)overlay);
      }
      try {
        this.overlayManager.overlayListener.b(list);
      } catch (RemoteException e) {
        throw new RuntimeRemoteException(e);
      }
    }
  }
}
