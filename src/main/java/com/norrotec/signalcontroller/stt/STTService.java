/*
 * Runs Android speech recognition in a bound service and keeps it listening in a loop. Binding
 * builds the recognizer and its intent; doStartListening posts a Runnable that every 700 ms starts
 * a new session whenever none is open. RecognitionListener callbacks toggle isListening, broadcast
 * progress actions from STTConst and append recognized strings to a list that getListeningResults
 * drains. doStopListening halts the loop and any open session, and unbinding calls dispose to
 * destroy the recognizer.
 */
package com.norrotec.signalcontroller.stt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class STTService extends Service implements RecognitionListener {
    private final String TAG = this.getClass().getSimpleName();
    private final IBinder mBinder = new LocalBinder();

    //음성 인식
    private boolean isListening;
    /**
     * Guards against posting the polling Runnable twice; isListening instead tracks whether a
     * recognizer session is open.
     */
    private boolean isStart = false;
    private Handler listeningHandler;
    private Intent recognizerIntent;
    private SpeechRecognizer mRecognizer;
    /**
     * 음성 인식 결과값 저장
     */
    private ArrayList<String> ListeningResults;

    /**
     * Builds a fresh recognizer on bind; the system calls onBind once per distinct intent, so
     * later clients with the same intent share it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        initialize();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        dispose();
        return super.onUnbind(intent);
    }

    /**
     * 음성 인식에 관련된 객체들을 Initialize
     */
    public void initialize() {
        // The Handler attaches to the Looper of the thread running onBind, so the polling Runnable
        // and its startListening calls run on that thread.
        listeningHandler = new Handler();
        isListening = false;
        ListeningResults = new ArrayList<>();
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag()); // 인식할 언어의 국가를 입력한다.
        // Asks for at least 550 ms of input and treats 50 ms of silence as the end of speech;
        // these extras are hints that a recognizer engine may not honor.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 550);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 50);
        // The listener is this service, so every recognition callback below is delivered here.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mRecognizer.setRecognitionListener(this);
    }

    /**
     * Stops listening first: the polling Runnable keeps reposting itself and dereferences
     * mRecognizer.
     */
    public void dispose() {
        if (mRecognizer != null) {

            doStopListening();
            // cancel then destroy releases the recognizer; nulling it lets the guard skip a second
            // dispose.
            mRecognizer.cancel();
            mRecognizer.destroy();
            mRecognizer = null;
        }
        if (recognizerIntent != null) {
            recognizerIntent = null;
        }
    }

    // 음성인식 시작 제어를 위한 Runnable
    private Runnable startListening = new Runnable() {
        public void run() {
            if (!isListening) {
                mRecognizer.startListening(recognizerIntent);
            }
            listeningHandler.postDelayed(startListening, 700);
        }
    };

    public void doStartListening() {
        Log.i(TAG, "doStartListening()");
        // 인식 시작
        if (!isStart) {
            Log.i(TAG, "isStart()");
            // post runs the first tick right away; isStart keeps a second call from starting a
            // parallel loop.
            listeningHandler.post(startListening);
            isStart = true;
        }
    }

    public void doStopListening() {
        Log.i(TAG, "doStopListening()");
        // Removing the pending tick first keeps the loop from opening a new session after this one
        // is stopped.
        listeningHandler.removeCallbacks(startListening);
        isStart = false;
        if (isListening) {
            mRecognizer.stopListening();
            mRecognizer.cancel();
        }
    }

    /**
     * Copies and clears under the lock, so each result is returned once. Returns null, not an
     * empty list, when nothing is stored; for example, after results a and b, one call returns [a,
     * b] and the next returns null.
     */
    public synchronized ArrayList<String> getListeningResults() {
        ArrayList<String> temp = null;
        if (ListeningResults != null && ListeningResults.size() != 0) {
            temp = new ArrayList<>();
            temp.addAll(ListeningResults);
            ListeningResults.clear();
        }
        return temp;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "onReadyForSpeech");
        broadcastUpdate(STTConst.ACTION_STT_READY_FOR_SPEECH);
        // isListening becomes true only when the recognizer reports ready, not when startListening
        // is called.
        isListening = true;
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Log.d(TAG, "onBufferReceived");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
        broadcastUpdate(STTConst.ACTION_STT_BEGIN_OF_SPEECH);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.d(TAG, "onRmsChanged dB: " + rmsdB);
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
        broadcastUpdate(STTConst.ACTION_STT_END_OF_SPEECH);
    }

    @Override
    public void onError(int error) {
        // Only ERROR_NO_MATCH broadcasts; every error clears isListening, so the 700 ms loop
        // starts a new session.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                Log.d(TAG, "ERROR_AUDIO");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                Log.d(TAG, "ERROR_SERVER");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                Log.d(TAG, "ERROR_CLIENT");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                Log.d(TAG, "ERROR_SPEECH_TIMEOUT");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                Log.d(TAG, "ERROR_NO_MATCH");
                broadcastUpdate(STTConst.ACTION_STT_ERROR);
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                Log.d(TAG, "ERROR_RECOGNIZER_BUSY");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                Log.d(TAG, "ERROR_INSUFFICIENT_PERMISSIONS");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                Log.d(TAG, "ERROR_NETWORK");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                Log.d(TAG, "ERROR_NETWORK_TIMEOUT");
                break;
        }
        isListening = false;
    }

    @Override
    public void onResults(Bundle results) {
        Log.d(TAG, "onResults");

        ArrayList<String> mResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (mResult != null && mResult.size() > 0) {
            // Every candidate string from one session is appended, so one utterance can add
            // several alternative transcriptions.
            ListeningResults.addAll(mResult);
        }
        // The broadcast is sent even when the list is null or empty, so receivers must handle a
        // missing RESULT_DATA.
        broadcastUpdate(STTConst.ACTION_STT_RESULT, mResult);
        // Clearing isListening lets the next polling tick open a new session.
        isListening = false;

    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.i(TAG, "onPartialResults: " + partialResults.keySet());
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.d(TAG, "onEvent");
    }

    //Broadcast 기본형
    private void broadcastUpdate(String action) {
        // These broadcasts are implicit intents matched by action; STTUtils.getSTTIntentFilter
        // lists the actions a receiver needs.
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    //Broadcast 오버로딩 _ String 결과값을 인텐트에 담음
    private void broadcastUpdate(final String action,
                                 final ArrayList<String> data) {
        final Intent intent = new Intent(action);
        intent.putStringArrayListExtra(STTConst.RESULT_DATA, data);
        sendBroadcast(intent);
    }

    /**
     * Class for clients to access. Because we know this service always runs in
     * the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public STTService getService() {
            return STTService.this;
        }
    }

}
