/*
 * Exercises speech control with Robolectric's ShadowSpeechRecognizer: once through MainActivity
 * with FakeBoard recording what is written, and twice against STTHelper directly, with a
 * main-looper Handler that appends each message code to messages. hear delivers recognition
 * results to the newest recognizer and idles so they are handled. STTHelper starts listening only
 * after startSetup has run and its service-connect message has been processed.
 */
package com.norrotec.signalcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.norrotec.signalcontroller.stt.STTConst;
import com.norrotec.signalcontroller.stt.STTHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Speech, with the recognizer played through ShadowSpeechRecognizer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    /**
     * Wraps the phrases as a RESULTS_RECOGNITION list, the shape a recognizer reports, and
     * triggers onResults on the most recent recognizer.
     */
    private static void hear(String... phrases) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrases)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        FakeBoard.idle();
    }

    @Test
    public void spokenDirectionsReachTheBoard() {
        FakeBoard board = new FakeBoard();
        MainActivity act = board.startMainActivity();
        List<String> written = board.recordWrites();
        // On this screen btn_clear is what starts listening, as the intent action checked next
        // confirms.
        act.findViewById(R.id.btn_clear).performClick();
        FakeBoard.idle();
        Intent listening = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.getAction());

        // Three results: the first two become LEFT1 and STOP, and the third list writes nothing.
        hear("좌회전");
        hear("멈춰");
        hear("hello", "왼 쪽");
        assertEquals(Arrays.asList("LEFT1", "STOP"), written);

        // Leaving the screen stops the 700 ms listening loop before the recognizer is disposed.
        board.main.pause().stop().destroy();
        // One idle second spans more than one 700 ms period, so a loop still running would fire
        // within it.
        FakeBoard.idleFor(1);
    }

    /**
     * Message codes from the helper's handler; JUnit creates a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<Integer> messages = new ArrayList<>();

    private STTHelper startHelper() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler runs on the main looper, so its messages arrive only when the test idles.
        STTHelper helper = new STTHelper(act, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        helper.startSetup();
        return helper;
    }

    @Test
    public void nothingStartsBeforeTheServiceConnectsAndEachResultIsHandedOutOnce() {
        STTHelper helper = startHelper();
        // Called before idling, so the service has not yet connected: only STT_SERVICE_CONNECT
        // arrives and the recognizer has no intent, meaning this first call started nothing.
        helper.doStartSpeech();
        FakeBoard.idle();
        assertEquals(Arrays.asList(STTConst.STT_SERVICE_CONNECT), messages);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNull(shadowOf(recognizer).getLastRecognizerIntent());

        // Once the service is connected, the same call starts listening.
        helper.doStartSpeech();
        FakeBoard.idle();
        assertNotNull(shadowOf(recognizer).getLastRecognizerIntent());
        hear("a", "b");
        // getResult hands each result out once; the next call returns null.
        assertEquals(Arrays.asList("a", "b"), helper.getResult());
        assertNull(helper.getResult());

        // Disposing without doStopSpeech also ends the 700 ms listening loop.
        helper.dispose();
        FakeBoard.idleFor(1);
    }

    /**
     * True if any broadcast the application sent carries ACTION_STT_ERROR.
     */
    private static boolean errorBroadcast() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (STTConst.ACTION_STT_ERROR.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyErrorListensAgainOnlyNoMatchBroadcasts() {
        STTHelper helper = startHelper();
        // Idling first lets the service connect, so the single doStartSpeech below starts
        // listening.
        FakeBoard.idle();
        helper.doStartSpeech();
        FakeBoard.idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        // Marks the recognizer; a new startListening clears the mark.
        recognizer.destroy();

        // The user stays silent.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        // A silence timeout restarts listening, which clears the mark, and broadcasts nothing.
        FakeBoard.idleFor(1);
        assertFalse(shadowOf(recognizer).isDestroyed());
        assertFalse(errorBroadcast());

        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        recognizer.destroy();
        // No match also restarts listening, but it is the one error here that broadcasts
        // ACTION_STT_ERROR.
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        FakeBoard.idleFor(1);
        assertFalse(shadowOf(recognizer).isDestroyed());
        assertTrue(errorBroadcast());
    }
}
