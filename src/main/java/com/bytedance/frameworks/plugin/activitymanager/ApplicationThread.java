/*
 * Declares a Binder interface whose Stub registers itself under a fixed descriptor, so that
 * asInterface returns the local object when the binder lives in the same process and wraps any
 * other binder in Proxy2. The interface declares no calls, so the stub answers only the descriptor
 * query and passes every other transaction code to Binder.
 */
package com.bytedance.frameworks.plugin.activitymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApplicationThread extends IInterface {
  abstract class Stub extends Binder implements ApplicationThread {
    private static final String DESCRIPTOR = "com.bytedance.frameworks.plugin.am.IApplicationThread";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null; a binder whose local interface is registered under DESCRIPTOR is
     * returned as is, with no proxy.
     */
    public static ApplicationThread asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof ApplicationThread) {
        return (ApplicationThread) iInterface;
      }
      return new Proxy2(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION:
          // Callers that check the interface name receive DESCRIPTOR, the same string
          // attachInterface registered in the constructor.
          reply.writeString(DESCRIPTOR);
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy2 implements ApplicationThread {
      private IBinder mRemote;

      Proxy2(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
    }
  }
}
