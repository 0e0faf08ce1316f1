/*
 * Callback that HomeFragment's welcome flow fires once, after the welcome mask has faded out.
 */
package com.brimedex.aperuler;

public interface WelcomeListener{
    void onFinished();
}
