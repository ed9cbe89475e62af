/*
 * Stores a notify Handler, a Handler bound to the constructing thread's Looper, and the STTUtils
 * that made it; it defines no behavior.
 */
package com.norrotec.signalcontroller.stt;

import android.os.Handler;

public class STTScanner implements ISTTScanner {
    private STTUtils mSTTUtils;
    private Handler mHandler;
    private Handler notifyHandler;

    public STTScanner(Handler nHandler, STTUtils sttUtils) {
        mHandler = new Handler();
        mSTTUtils = sttUtils;
        notifyHandler = nHandler;
    }
}
