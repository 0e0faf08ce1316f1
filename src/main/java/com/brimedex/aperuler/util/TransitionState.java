package com.brimedex.aperuler.util;

/**
 * States of CyclicTransitionDrawable's cycle: idle, fading, or starting.
 */
public enum TransitionState {
    STARTING,
    PAUSED,
    RUNNING
}
