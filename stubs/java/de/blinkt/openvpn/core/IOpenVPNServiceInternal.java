package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/** Stand-in for ics-openvpn's service interface; the binder is local, so no IPC. */
public interface IOpenVPNServiceInternal {
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            // A binder from another process fails this cast; AIDL's asInterface gives a proxy.
            return (IOpenVPNServiceInternal) binder;
        }
    }
}
