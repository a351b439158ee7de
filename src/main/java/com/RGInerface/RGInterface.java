package com.RGInerface;

/**
 * Callback types shared by the helpers and the bridge.
 */
public class RGInterface {

    /**
     * Answers an asynchronous request; the values are what the request reports back to JS.
     */
    public interface CallBackFunction {
        void callBackFunc(Object... values);
    }
}
