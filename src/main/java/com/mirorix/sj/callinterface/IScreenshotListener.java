package com.mirorix.sj.callinterface;

/**
 * A listener the game can hand to SJSDK.setmSlistener for screenshots.
 */
public interface IScreenshotListener {
}
