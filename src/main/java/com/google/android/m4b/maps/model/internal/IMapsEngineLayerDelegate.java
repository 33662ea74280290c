/*
 * Defines the Binder contract for a map layer object that may live in another process. Callers
 * hold an IMapsEngineLayerDelegate, and asInterface hands back either the local object or a Proxy
 * wrapping the remote binder. Each Proxy method writes an interface token and its arguments into a
 * Parcel, sends it with a fixed transaction code and unpacks the reply. On the receiving side,
 * Stub.onTransact matches that code, checks the token, calls the concrete implementation and
 * writes the result in the same order. The codes and the order of values in each parcel must stay
 * identical on both sides, because nothing else in the parcel describes its layout.
 */
package com.google.android.m4b.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.MapsEngineLayerInfo;

public interface IMapsEngineLayerDelegate extends IInterface {
   /**
    * Takes another layer delegate. Over Binder it travels as a strong binder and is turned back
    * into an interface on the far side, so a null argument arrives as null.
    */
   boolean overlaps(IMapsEngineLayerDelegate other) throws RemoteException;

   void remove() throws RemoteException;

   MapsEngineLayerInfo getInfo() throws RemoteException;

   void setOpacity(float opacity) throws RemoteException;

   float getOpacity() throws RemoteException;

   void setVisible(boolean visible) throws RemoteException;

   boolean isVisible() throws RemoteException;

   void setClickable(boolean clickable) throws RemoteException;

   boolean isClickable() throws RemoteException;

   int getType() throws RemoteException;

   /**
    * Base for the implementing side: a subclass supplies the ten layer methods, and this class
    * turns incoming transactions into calls on them.
    */
   public abstract static class Stub extends Binder implements IMapsEngineLayerDelegate {
      public Stub() {
         // Registering the descriptor lets queryLocalInterface on this same binder return this
         // object, so callers in the same process call it directly instead of going through a
         // Proxy.
         this.attachInterface(this, "com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
      }

      public static IMapsEngineLayerDelegate asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            // A match means the binder belongs to this process and its object can be used as is.
            // With no match, or if the local object has some other type, calls are forwarded
            // through a Proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            return localInterface != null && localInterface instanceof IMapsEngineLayerDelegate?(IMapsEngineLayerDelegate)localInterface:new IMapsEngineLayerDelegate.Stub.Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches on the code sent by a Proxy method. Each case first checks the interface token,
       * then reads arguments and writes the reply in exactly the order that method expects.
       * writeNoException comes before any result because the Proxy calls readException before
       * reading values. Returning true marks the code as handled, and unknown codes fall through
       * to Binder's own handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            this.remove();
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            MapsEngineLayerInfo info = this.getInfo();
            reply.writeNoException();
            // The reply carries a presence flag, 1 followed by the info or 0 alone, so a null
            // result can be told apart from an object; Proxy.getInfo reads this flag first.
            if(info != null) {
               reply.writeInt(1);
               // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
               // return value.
               info.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         case 3:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            this.setOpacity(data.readFloat());
            reply.writeNoException();
            return true;
         case 4:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            float opacity = this.getOpacity();
            reply.writeNoException();
            reply.writeFloat(opacity);
            return true;
         case 5:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            // Booleans travel as ints and any nonzero value counts as true, so both 1 and 7 make
            // the layer visible.
            this.setVisible(0 != data.readInt());
            reply.writeNoException();
            return true;
         case 6:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            boolean visible = this.isVisible();
            reply.writeNoException();
            reply.writeInt(visible?1:0);
            return true;
         case 7:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            this.setClickable(0 != data.readInt());
            reply.writeNoException();
            return true;
         case 8:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            boolean clickable = this.isClickable();
            reply.writeNoException();
            reply.writeInt(clickable?1:0);
            return true;
         case 9:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            // The other layer arrives as a binder. asInterface maps null to null, a binder from
            // this process to its local object, and anything else to a Proxy, so calls made on it
            // may cross processes again.
            boolean overlaps = this.overlaps(asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeInt(overlaps?1:0);
            return true;
         case 10:
            data.enforceInterface("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            int type = this.getType();
            reply.writeNoException();
            reply.writeInt(type);
            return true;
         case 1598968902:
            // interface descriptor query
            reply.writeString("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      /**
       * Client side used when the layer sits behind a binder from elsewhere. It keeps no state but
       * that binder, and each method is one transaction that waits for its reply.
       */
      static final class Proxy implements IMapsEngineLayerDelegate {
         private IBinder remote;

         Proxy(IBinder remote) {
            this.remote = remote;
         }

         public IBinder asBinder() {
            return this.remote;
         }

         public boolean overlaps(IMapsEngineLayerDelegate other) throws RemoteException {
            boolean result = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               IBinder binder;
               // A null layer is sent as a null binder, which the receiving side turns back into
               // null.
               if(other != null) {
                  binder = other.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Code 9 must match the overlaps case in onTransact. Flags 0 makes this a two-way
               // call that blocks until the reply is filled.
               this.remote.transact(9, data, reply, 0);
               // readException rethrows an exception the remote side wrote in place of
               // writeNoException, before any result is read.
               reply.readException();
               int value = reply.readInt();
               if(value != 0) {
                  result = true;
               }

               return result;
            } finally {
               // Parcels come from a shared pool, so both are returned on every path, including
               // when transact or readException throws.
               reply.recycle();
               data.recycle();
            }
         }

         public MapsEngineLayerInfo getInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            MapsEngineLayerInfo info;
            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               this.remote.transact(2, data, reply, 0);
               reply.readException();
               // Reads the presence flag written by the Stub; on 0 no payload follows and null is
               // returned.
               if(reply.readInt() != 0) {
                  info = MapsEngineLayerInfo.CREATOR.a(reply);
                  // Returning inside try still runs the finally block, so the parcels are recycled
                  // only after the info has been read out of reply.
                  return info;
               }

               info = null;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return info;
         }

         public void remove() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               this.remote.transact(1, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void setOpacity(float opacity) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               // The float goes right after the token because onTransact reads it immediately
               // after enforceInterface.
               data.writeFloat(opacity);
               this.remote.transact(3, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public float getOpacity() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            float opacity;
            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               this.remote.transact(4, data, reply, 0);
               reply.readException();
               opacity = reply.readFloat();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return opacity;
         }

         public void setVisible(boolean visible) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               // Sent as 1 or 0; the Stub treats any nonzero int as true.
               data.writeInt(visible?1:0);
               this.remote.transact(5, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public boolean isVisible() throws RemoteException {
            boolean visible = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               this.remote.transact(6, data, reply, 0);
               reply.readException();
               int value = reply.readInt();
               if(value != 0) {
                  visible = true;
               }

               boolean result = visible;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void setClickable(boolean clickable) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               data.writeInt(clickable?1:0);
               this.remote.transact(7, data, reply, 0);
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public boolean isClickable() throws RemoteException {
            boolean clickable = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               this.remote.transact(8, data, reply, 0);
               reply.readException();
               int value = reply.readInt();
               if(value != 0) {
                  clickable = true;
               }

               boolean result = clickable;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public int getType() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int type;
            try {
               data.writeInterfaceToken("com.google.android.m4b.maps.model.internal.IMapsEngineLayerDelegate");
               this.remote.transact(10, data, reply, 0);
               reply.readException();
               // The int is passed through unchanged, and its meaning is set by the implementing
               // side.
               type = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return type;
         }
      }
   }
}
