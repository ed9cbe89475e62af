/*
 * Offers a static IntentFilter builder for the STTService broadcast actions and a factory that
 * wraps an STTScanner around this instance. The constructor keeps the Activity and its application
 * context.
 */
package com.norrotec.signalcontroller.stt;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

public class STTUtils {

    private Activity mActivity;
    private Context mContext;

    public STTUtils(Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        initData();
    }

    private void initData() {
    }


    /**
     * STT(STTService) BroadcastReceiver 인스턴스(Intent Filter)를 생성합니다.
     */
    public static IntentFilter getSTTIntentFilter() {
        // A receiver registered with this filter gets the ready, begin, end, error and result
        // broadcasts; only the result ones carry data.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(STTConst.ACTION_STT_READY_FOR_SPEECH);
        intentFilter.addAction(STTConst.ACTION_STT_RMS_CHANGED);
        intentFilter.addAction(STTConst.ACTION_STT_BEGIN_OF_SPEECH);
        intentFilter.addAction(STTConst.ACTION_STT_END_OF_SPEECH);
        intentFilter.addAction(STTConst.ACTION_STT_ERROR);
        intentFilter.addAction(STTConst.ACTION_STT_RESULT);
        return intentFilter;
    }


    /**
     * Each call builds a new scanner sharing this STTUtils.
     */
    public STTScanner initSTTScanner(Handler notifyHandler) {
        return new STTScanner(notifyHandler, this);
    }
}
