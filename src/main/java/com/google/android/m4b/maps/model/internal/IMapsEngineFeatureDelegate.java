/*
 * Defines a Binder interface for asking a map feature for its layer, name, center, label, category
 * and rank, and for testing it against another feature. Stub is the answering side: onTransact
 * maps codes 1 to 7 to these methods and writes each result to the reply. Proxy is the calling
 * side: each method sends the interface token under the matching code and reads the reply in the
 * order Stub wrote it. asInterface picks the local object or a Proxy, so callers use one type
 * either way.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.LatLng;

public interface IMapsEngineFeatureDelegate extends IInterface {

  String getCategory() throws RemoteException;

  LatLng getCenter() throws RemoteException;

  String getLabel() throws RemoteException;

  IMapsEngineLayerDelegate getLayerDelegate() throws RemoteException;
  
  String getName() throws RemoteException;

  int getRank() throws RemoteException;

  boolean matches(IMapsEngineFeatureDelegate feature) throws RemoteException;

  /**
   * Implemented by the object that answers calls; subclasses supply the seven methods and inherit
   * the decoding of incoming transactions.
   */
  abstract class Stub extends Binder implements IMapsEngineFeatureDelegate {

    public Stub() {
      super();
      // Registering under the descriptor lets queryLocalInterface on this binder return the object
      // itself, which asInterface relies on to skip the Proxy.
      this.attachInterface(this, "com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
    }

    /**
     * Returns null for a null binder, the local implementation when queryLocalInterface yields
     * one, and otherwise a Proxy that forwards every call over the binder.
     */
    public static IMapsEngineFeatureDelegate asInterface(IBinder binder) {
      IMapsEngineFeatureDelegate delegate;
      if(binder == null) {
        delegate = null;
      }
      else {
        IInterface localInterface = binder.queryLocalInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
        if(localInterface == null || !(localInterface instanceof IMapsEngineFeatureDelegate)) {
          delegate = new Proxy(binder);
        }
        else {
          delegate = ((IMapsEngineFeatureDelegate)localInterface);
        }
      }

      return delegate;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Each handled code first checks the token Proxy wrote, throwing if it differs, then calls the
     * method and writes writeNoException before the result, which Proxy's readException expects to
     * find first.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      int matchResult = 0;
      boolean handled = true;
      switch(code) {
        case 1: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          IMapsEngineLayerDelegate layerDelegate = this.getLayerDelegate();
          reply.writeNoException();
          // A null layer delegate travels as a null binder, which the caller's asInterface turns
          // back into null.
          reply.writeStrongBinder(layerDelegate != null ? layerDelegate.asBinder() : null);
          return handled;
        }
        case 2: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          String name = this.getName();
          reply.writeNoException();
          reply.writeString(name);
          return handled;
        }
        case 3: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          LatLng center = this.getCenter();
          reply.writeNoException();
          // A leading int 1 or 0 tells the Proxy whether a LatLng follows; flag value 1 is
          // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
          if(center != null) {
            reply.writeInt(1);
            center.writeToParcel(reply, 1);
          }
          else {
            reply.writeInt(0);
          }

          return handled;
        }
        case 4: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          String label = this.getLabel();
          reply.writeNoException();
          reply.writeString(label);
          return handled;
        }
        case 5: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          String category = this.getCategory();
          reply.writeNoException();
          reply.writeString(category);
          return handled;
        }
        case 6: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          // The argument arrives as a binder and is wrapped by asInterface, so a null argument
          // reaches matches as null.
          boolean matched = this.matches(Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          if(matched) {
            matchResult = 1;
          }

          reply.writeInt(matchResult);
          return handled;
        }
        case 7: {
          data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          int rank = this.getRank();
          reply.writeNoException();
          reply.writeInt(rank);
          return handled;
        }
        // interface descriptor query
        case 1598968902: {
          reply.writeString("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          return handled;
        }
      }

      // Codes with no case get Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Used when asInterface finds no local implementation; holds only the remote binder, so every
     * call costs one transaction.
     */
    static final class Proxy implements IMapsEngineFeatureDelegate {
      private IBinder remote;

      Proxy(IBinder remote) {
        super();
        this.remote = remote;
      }

      /**
       * Sends the other feature as a binder under code 6, a null feature as a null binder, and
       * treats any nonzero int in the reply as a match.
       */
      @Override
      public final boolean matches(IMapsEngineFeatureDelegate feature) throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          IBinder featureBinder = feature == null ? null : feature.asBinder();
          data.writeStrongBinder(featureBinder);
          // Flags 0 makes this a two-way call, so transact waits for the reply that is read next.
          this.remote.transact(6, data, reply, 0);
          reply.readException();
          if(reply.readInt() != 0) {
            result = true;
          }
        }
        finally {
          // Both parcels come from Parcel.obtain and are returned here even when transact or
          // readException throws.
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final IMapsEngineLayerDelegate getLayerDelegate() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          // A null binder in the reply becomes null; otherwise the layer delegate is wrapped for
          // use from this side.
          return IMapsEngineLayerDelegate.Stub.asInterface(reply.readStrongBinder());
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final String getName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          // Codes 2, 4 and 5 each return one string, so only the code tells them apart; swapping
          // them would return the wrong field without error.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final LatLng getCenter() throws RemoteException {
        LatLng center;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          // Reads the presence flag the Stub writes before the LatLng; a 0 yields null without
          // reading further.
          if(reply.readInt() != 0) {
            // LatLng.CREATOR.create must consume exactly what center.writeToParcel wrote on the
            // Stub side.
            center = LatLng.CREATOR.create(reply);
            return center;
          }

          center = null;
        }
        finally {
          reply.recycle();
          data.recycle();
        }

        return center;
      }

      @Override
      public final String getLabel() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final String getCategory() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final int getRank() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineFeatureDelegate");
          this.remote.transact(7, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
