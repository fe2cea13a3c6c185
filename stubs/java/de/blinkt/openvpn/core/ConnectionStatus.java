package de.blinkt.openvpn.core;

/** Stand-in for ics-openvpn's connection levels (only those the stand-in reports). */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
