/*
 * Declares one no-argument method, stopMusic, for implementing classes to provide.
 */
package com.melvolin.puzzleview;

public interface StopPlayMusic {
    public void stopMusic();
}
