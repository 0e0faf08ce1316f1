package com.brimedex.aperuler.util;

/**
 * Posted when a scan starts; stops the scan 10 s later.
 */
class ScanStopTask implements Runnable {

    final BleManager manager;

    ScanStopTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.scanLeDevice(false);
    }
}
