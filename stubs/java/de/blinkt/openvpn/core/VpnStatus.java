package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for ics-openvpn's VpnStatus: the current state and the listeners told of changes. It
 * keeps the last state and byte counts and tells them to each listener when it is added.
 */
public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final ArrayList<StateListener> stateListeners = new ArrayList<>();
    private static final ArrayList<ByteCountListener> byteCountListeners = new ArrayList<>();
    private static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static String lastState, lastMessage;
    private static int lastResId;
    private static long lastIn, lastOut;

    public static synchronized void addStateListener(StateListener listener) {
        stateListeners.add(listener);
        if (lastState != null) {
            listener.updateState(lastState, lastMessage, lastResId, level, null);
        }
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
        listener.updateByteCount(lastIn, lastOut, 0, 0);
    }

    public static synchronized void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static boolean isVPNActive() {
        return level == ConnectionStatus.LEVEL_CONNECTED;
    }

    public static synchronized void updateStateString(String state, String message, int resId, ConnectionStatus newLevel) {
        level = newLevel;
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.updateState(state, message, resId, newLevel, null);
        }
    }

    /**
     * Listeners always get zero for both diffs here, while ics-openvpn passes the change since the
     * previous count.
     */
    public static synchronized void updateByteCount(long in, long out) {
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : new ArrayList<>(byteCountListeners)) {
            listener.updateByteCount(in, out, 0, 0);
        }
    }
}
