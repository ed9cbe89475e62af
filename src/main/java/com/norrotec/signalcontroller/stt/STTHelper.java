/*
 * Binds an Activity to the in-process STTService and forwards start, stop and result calls to it.
 * startSetup binds asynchronously; once the system connects, the binder yields the service
 * instance, mSetupDone becomes true and STT_SERVICE_CONNECT is posted to the notify Handler. Until
 * then every forwarding call is a no-op or returns null, so callers should wait for that message.
 * dispose unbinds, which lets the service release its recognizer.
 */
package com.norrotec.signalcontroller.stt;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class STTHelper {
    private STTService mService;
    /**
     * Becomes true only in onServiceConnected, not in startSetup itself.
     */
    private boolean mSetupDone = false;
    private Activity mActivity;
    private Context mContext;
    private ServiceConnection mServiceConn;
    private STTUtils mSTTUtils;
    private Handler NotifyHandler;

    public STTHelper(Activity activity, Handler notifyHandler) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.NotifyHandler = notifyHandler;
    }

    public void startSetup() {
        if (mSetupDone) {
            throw new IllegalStateException("STT Helper is already set up");
        }

        mSTTUtils = new STTUtils(mActivity);

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds because STTService.onBind returns its LocalBinder.
                mService = ((STTService.LocalBinder) service).getService();
                mSetupDone = true;
                NotifyHandler.sendEmptyMessage(STTConst.STT_SERVICE_CONNECT);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                mSetupDone = false;
                NotifyHandler.sendEmptyMessage(STTConst.STT_SERVICE_DISCONNECT);
            }
        };

        Intent serviceIntent = new Intent(mContext, STTService.class);
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinding triggers STTService.onUnbind, which stops listening and destroys the recognizer;
     * onServiceDisconnected does not run for a deliberate unbind, so no DISCONNECT message
     * follows.
     */
    public void dispose() {
        mSetupDone = false;
        if (mServiceConn != null) {
            if (mContext != null) {
                mContext.unbindService(mServiceConn);
            }
        }
        mContext = null;
        mServiceConn = null;
        mService = null;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void doStartSpeech() {
        if (mSetupDone && mService != null) {
            // 인식 시작
            mService.doStartListening();
        }
    }

    public void doStopSpeech() {
        if (mSetupDone && mService != null) {
            // 마이크종료 시작
            mService.doStopListening();
        }
    }

    /**
     * Returns null both before connection and when no results arrived since the last call, because
     * the service clears its list on each read.
     */
    public ArrayList<String> getResult() {
        if (mSetupDone && mService != null) {
            return mService.getListeningResults();
        }
        return null;
    }


}
