package com.valdelix.baselibrary.listeners;

/**
 * Receives the codes and payloads the app decodes from the drone's messages.
 */
public interface AnalysisListener {
    void data(int cmd, byte[] data);
}
