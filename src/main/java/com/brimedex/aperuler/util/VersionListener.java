package com.brimedex.aperuler.util;

/**
 * Receives the meter's hardware and firmware versions.
 */
public interface VersionListener {
    void onHardwareVersion(String version);

    void onFirmwareVersion(String version);
}
