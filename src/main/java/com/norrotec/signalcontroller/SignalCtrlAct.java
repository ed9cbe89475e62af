/*
 * Drives a Bluetooth LE signal display from one screen of seven command buttons, an action bar and
 * a side menu. Startup decodes the button bitmaps, restores a SwitchStatusData from JSON in shared
 * preferences, creates a BleHelper and starts a loop on mHandler that retries the saved device
 * every 5 seconds. A button press highlights and blinks the chosen button and writes a short text
 * command of at most 20 bytes over GATT; long presses open dialogs that change a message, the
 * animation choice or a turn-signal style. GATT broadcasts, received only between onStart and
 * onStop, update isBleConnected, and doShowUI redraws the icons and saves the state again on every
 * refresh.
 */
package com.norrotec.signalcontroller;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrotec.comm.ble.BleHelper;
import com.norrotec.comm.ble.data.BleConstant;
import com.norrotec.comm.ble.data.BluetoothLeDevice;
import com.norrotec.comm.ble.utils.BluetoothUtils;
import com.norrotec.signalcontroller.data.SwitchStatusData;
import com.norrotec.signalcontroller.widget.CustomDialogChoiceDynamicItem;
import com.norrotec.signalcontroller.widget.CustomDialogChoiceStaticItem;
import com.norrotec.signalcontroller.widget.CustomDialogMenuContact;
import com.norrotec.signalcontroller.widget.CustomDialogMenuNotice;
import com.norrotec.signalcontroller.widget.CustomDialogMenuVersion;
import com.norrotec.signalcontroller.widget.CustomDialogSearch;
import com.norrotec.signalcontroller.widget.EditBoxDialog;
import com.norrotec.signalcontroller.widget.EditBoxDialogButton1;
import com.norrotec.utils.BitmapSampling;
import com.norrotec.utils.SizeCtrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and long clicks: every listener set in setLayout is this activity, so
 * onClick and onLongClick choose their action by the view id.
 */
public class SignalCtrlAct extends Activity implements View.OnClickListener, View.OnLongClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Public and static, so other classes can read the font loaded in setInitData without a
     * reference to this activity; each new creation replaces it.
     */
    public static Typeface mTypeface;
    private Context context;

    /**
     * Handle on a separate preferences file named setting; the device state itself is kept in
     * init.dat through mPref.
     */
    SharedPreferences setting;
    SharedPreferences.Editor editor;

    /**
     * Request code passed to requestPermissions in checkPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 101;

    /**
     * Tells doSelectedLayout which button to highlight and which command to write.
     */
    private enum BtnType {
        animation, message1, message2, stop, emergency, left, right
    }

    private ImageView ActionBarLockImageView, ActionBarLedButtonImageView, ActionBarBrightnessImageView, ActionBarBleButtonImageView;

    /**
     * Root view of each command button; the click listeners, the highlight colour and the blink
     * animation are all applied to these views.
     */
    private View AnimationLayout, Message1Layout, Message2Layout, StopBtnLayout, EmergencyBtnLayout, LeftBtnLayout, RightBtnLayout;
    private View mnavigation_content01, mnavigation_content02, mnavigation_content03, mnavigation_content04, mnavigation_content05, mnavigation_content06;
    /**
     * Button artwork decoded in setInitData; the two stream bitmaps replace the plain turn arrows
     * whenever the matching turn mode is not 0.
     */
    private Bitmap AnimationBitmap, Message1Bitmap, Message2Bitmap, StopBitmap, EmergencyBitmap, TurnLeftBitmap, TurnRightBitmap, TurnStreamLeftBitmap, TurnStreamRightBitmap;
    private Bitmap Message1DefaultText, Message2DefaultText, StopDefaultText, EmergencyDefaultText, TurnLeftDefaultText, TurnRightDefaultText;
    private Bitmap Message1SelectedText, Message2SelectedText, StopSelectedText, EmergencySelectedText, TurnLeftSelectedText, TurnRightSelectedText, Message1SelectedBitmap, Message2SelectedBitmap, StopSelectedBitmap, EmergencySelectedBitmap, TurnLeftSelectedBitmap, TurnRightSelectedBitmap;

    private ImageView AnimationBtnImage, Message1BtnImage, Message2BtnImage, StopBtnImage, EmergencyBtnImage, LeftBtnImage, RightBtnImage;
    private TextView Message1BtnText, Message2BtnText, StopBtnText, EmergencyBtnText, LeftBtnText, RightBtnText;

    /**
     * Persisted device state, saved as JSON under StatusDataName; the scalar fields below are
     * working copies that the handlers write back into it before the next save.
     */
    private SwitchStatusData mStatusData;
    private List<BluetoothLeDevice> DeviceList;
    /**
     * Kept as fields so a second open is skipped while one is showing and so later events can
     * close them.
     */
    private CustomDialogSearch BTSearchDialog;
    private CustomDialogChoiceStaticItem StaticItemChoiceDialog;
    private CustomDialogChoiceDynamicItem DynamicItemChoiceDialog;

    /**
     * When true, the LED, brightness and connect actions and all long presses do nothing; the
     * command buttons and the lock toggle itself still respond.
     */
    private boolean isLock;
    private int mBrightnessValue;
    /**
     * 0 selects the plain arrow and the LEFT1 command; any other value selects the stream arrow
     * and LEFT2. mRightMode follows the same rule with RIGHT1 and RIGHT2.
     */
    private int mLeftMode;
    private int mRightMode;
    /**
     * 0 means the button shows and sends the default text message1; after an accepted edit it is
     * set to 1 and the custom text in Sendmessage1 is used instead.
     */
    private int mMessage1Mode;
    private int mMessage2Mode;
    /**
     * Set in getPreferenceData; setPreferenceData writes through it, so it must be loaded first.
     */
    private SharedPreferences mPref;

    private BleHelper mBleHelper;
    /**
     * Apart from the reset in BLeInitialize, only the GATT connected and disconnected broadcasts
     * change this flag. Sending, reconnect decisions and the Bluetooth icon go by it, while
     * onClick asks mBleHelper.isConnected() instead.
     */
    private boolean isBleConnected;
    /**
     * Device that ConnectedRunnable reconnects to; an empty value in either the name or the
     * address stops it from attempting a connection.
     */
    private String BLeAddress, BLeName;
    /**
     * Text sent after a colon prefix when a message button is pressed; these initial values equal
     * the labels shown while the message mode is 0.
     */
    String Sendmessage1 = "message1";
    String Sendmessage2 = "message2";

    /**
     * Last getState() result of the message edit dialogs; false means the entered text was taken.
     */
    Boolean flagSendmessage1;
    Boolean flagSendmessage2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setInitData inside doInitialize must run before setLayout, because setLayout puts its
        // bitmaps and message texts on the views; initUI then needs those views, and setUp reloads
        // the state that doShowUI has just saved.
        doInitialize();
        initUI();
        setUp();

    }
    /**
     * Obtained in setUp; onClick vibrates for 200 ms on every press while the helper reports a
     * connection, so it has to be set before any click arrives.
     */
    Vibrator mvibrator;
    private void setUp() {
        // Replaces mStatusData with a new object parsed from init.dat; because doShowUI has
        // already saved the current state, the reloaded copy holds the same values.
        getPreferenceData();
        mvibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so GATT broadcasts reach this screen only while it
        // is started; connection changes while stopped are missed and isBleConnected keeps its old
        // value.
        registerReceiver(mGattUpdateReceiver, BluetoothUtils.getBLEGATTIntentFilter());
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reconnect loop and releases the helper before the activity is gone.
        doFinalize();
    }

    private void doInitialize() {
        setInitData();
        setLayout();
        // Mode 0 is Context.MODE_PRIVATE.
        setting = getSharedPreferences("setting", 0);
        editor = setting.edit();
        Typeface.createFromAsset(getAssets(), "nanumsquareroundotrp.otf");
    }

    private void doFinalize() {
        BLeFinalize();
    }

    private void setInitData() {

        // Every button image is requested at the same target of 65 x 65 dp, converted to pixels by
        // SizeCtrl for this screen.
        AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_animation, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        Message1Bitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_message1, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        Message2Bitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_message2, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        StopBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_stop, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        EmergencyBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_emergency, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnLeftBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_turn_left, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnRightBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_turn_right, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));

        TurnStreamLeftBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_stream_left, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnStreamRightBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_stream_right, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));


        Message1DefaultText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_message1_default, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        Message2DefaultText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_message2_default, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        StopDefaultText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_stop_default, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        EmergencyDefaultText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_emergency_default, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnLeftDefaultText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_turn_left_defualt, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnRightDefaultText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_turn_right_defualt, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));

        Message1SelectedText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_message1_selected, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        Message2SelectedText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_message2_selected, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        StopSelectedText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_stop_selected, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        EmergencySelectedText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_emergency_selected, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnLeftSelectedText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_turn_left_selected, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
        TurnRightSelectedText = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_text_turn_right_selected, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));

        // Loaded into the static field before the state is read, so any class reading mTypeface
        // after this activity is created gets this font.
        mTypeface = Typeface.createFromAsset(getAssets(), "NanumGothic.ttf");
        // The state must be loaded before BLeInitialize and before the working fields below are
        // copied out of mStatusData.
        getPreferenceData();
        // Creates the helper and schedules the first reconnect attempt 5 seconds from now.
        BLeInitialize();

        if (mStatusData != null) {
            // A null stored name makes equals throw, and the catch turns it into an empty string;
            // a non-null name is kept as it is, so BLeName is never null after this block. The
            // address below follows the same rule.
            try {
                BLeName = mStatusData.getBleName().equals("") ? "" : mStatusData.getBleName();
            } catch (NullPointerException npe) {
                BLeName = "";
            }
            try {
                BLeAddress = mStatusData.getBLeAddress().equals("") ? "" : mStatusData.getBLeAddress();
            } catch (NullPointerException npe) {

                BLeAddress = "";
            }
        }
        // Working copies taken from the stored state; later changes go into both the field and
        // mStatusData so the next save keeps them.
        isLock = mStatusData.getIsLock();
        mBrightnessValue = mStatusData.getBrightness();
        mLeftMode = mStatusData.getLeftMode();
        mRightMode = mStatusData.getRightMode();
        mMessage1Mode = mStatusData.getFlagMessage1();
        mMessage2Mode = mStatusData.getFlagMessage2();
        // Example: mode 0 gives message1 whatever text is stored; mode 1 with a stored HELLO gives
        // HELLO, which a press later sends as :HELLO.
        Sendmessage1 = (mMessage1Mode == 0) ? "message1" : mStatusData.getMessage1();
        Sendmessage2 = (mMessage2Mode == 0) ? "message2" : mStatusData.getMessage2();
        Log.e("Sendmessage1", Sendmessage1+"....");
        Log.e("Sendmessage2", Sendmessage2+"....");

    }

    private final String StatusDataName = "StatusData";

    /**
     * Reads the state from the init.dat preferences. A missing key yields the empty default, and
     * then a new SwitchStatusData with its own default values is used instead of parsing.
     */
    private void getPreferenceData() {
        mPref = getSharedPreferences("init.dat", 0);

        Gson gson = new Gson();
        String json = mPref.getString(StatusDataName, "");
        if (json.equals("")) {
            mStatusData = new SwitchStatusData();
        } else {
            mStatusData = gson.fromJson(json,
                    SwitchStatusData.class);
        }
    }

    /**
     * Writes the whole state as one JSON string under the key getPreferenceData reads; apply()
     * saves in the background without blocking the UI thread.
     */
    private void setPreferenceData() {
        SharedPreferences.Editor prefsEditor = mPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mStatusData);
        prefsEditor.putString(StatusDataName, json);
        prefsEditor.apply();

        Log.i(TAG, "Set Json: " + json);
    }

    /**
     * The helper is created once. Its scan results come back on notifyHandler as FOUND_DEVICE.
     */
    private void BLeInitialize() {
        // Reset so the screen starts as disconnected until a GATT connected broadcast arrives.
        isBleConnected = false;
        // Scan results start empty; FOUND_DEVICE messages on notifyHandler fill this list.
        DeviceList = new ArrayList<>();

        if (mBleHelper == null) {
            mBleHelper = new BleHelper(this, notifyHandler);
            // Setup starts before the first reconnect is scheduled; ConnectedRunnable checks
            // isSetupDone() on each run, so a run that comes before setup finishes attempts
            // nothing.
            mBleHelper.startSetup();
            doConnectBle();
        }
    }

    /**
     * Removing ConnectedRunnable from mHandler ends the reconnect chain, which would otherwise
     * keep rescheduling itself after the screen is destroyed.
     */
    private void BLeFinalize() {
        DeviceList.clear();
        mHandler.removeCallbacks(ConnectedRunnable);

        if (mBleHelper != null) {
            // Disconnect and dispose are both skipped when setup never finished.
            if (mBleHelper.isSetupDone()) {
                mBleHelper.doDisconnect();
                mBleHelper.dispose();
            }
        }
    }

    /**
     * Inflates the screen and wires every listener to this activity. It runs after setInitData, so
     * the bitmaps, message modes and message texts it uses are already loaded.
     */
    private void setLayout() {

        setContentView(R.layout.activity_signalctrl);

        AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
        // Each button layout contains the same child ids, image_ctrl_button and
        // text_view_ctrl_button_message, so these lookups are scoped to that one layout rather
        // than the whole window.
        AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);

        Message1Layout = findViewById(R.id.layout_ctrl_btn_message_1);
        Message1BtnImage = (ImageView) Message1Layout.findViewById(R.id.image_ctrl_button);
        Message1BtnText = (TextView) Message1Layout.findViewById(R.id.text_view_ctrl_button_message);                                   //사용자 설정 텍스트 1 설정

        Message2Layout = findViewById(R.id.layout_ctrl_btn_message_2);
        Message2BtnImage = (ImageView) Message2Layout.findViewById(R.id.image_ctrl_button);
        Message2BtnText = (TextView) Message2Layout.findViewById(R.id.text_view_ctrl_button_message);

        StopBtnLayout = findViewById(R.id.layout_ctrl_btn_stop);
        StopBtnImage = (ImageView) StopBtnLayout.findViewById(R.id.image_ctrl_button);
        StopBtnText = (TextView) StopBtnLayout.findViewById(R.id.text_view_ctrl_button_message);

        EmergencyBtnLayout = findViewById(R.id.layout_ctrl_btn_emergency);
        EmergencyBtnImage = (ImageView) EmergencyBtnLayout.findViewById(R.id.image_ctrl_button);
        EmergencyBtnText = (TextView) EmergencyBtnLayout.findViewById(R.id.text_view_ctrl_button_message);

        LeftBtnLayout = findViewById(R.id.layout_ctrl_btn_left);
        LeftBtnImage = (ImageView) LeftBtnLayout.findViewById(R.id.image_ctrl_button);
        LeftBtnText = (TextView) LeftBtnLayout.findViewById(R.id.text_view_ctrl_button_message);

        RightBtnLayout = findViewById(R.id.layout_ctrl_btn_right);
        RightBtnImage = (ImageView) RightBtnLayout.findViewById(R.id.image_ctrl_button);
        RightBtnText = (TextView) RightBtnLayout.findViewById(R.id.text_view_ctrl_button_message);


        mnavigation_content01 = findViewById(R.id.navigation_content01);
        mnavigation_content02 = findViewById(R.id.navigation_content02);
        mnavigation_content03 = findViewById(R.id.navigation_content03);
        mnavigation_content04 = findViewById(R.id.navigation_content04);
        mnavigation_content05 = findViewById(R.id.navigation_content05);
        mnavigation_content06 = findViewById(R.id.navigation_content06);

        ActionBarLockImageView = (ImageView) findViewById(R.id.view_actionbar_lock_n_unlock);
        ActionBarLedButtonImageView = (ImageView) findViewById(R.id.view_actionBar_LedButton);
        ActionBarBrightnessImageView = (ImageView) findViewById(R.id.view_actionBar_brightness);
        ActionBarBleButtonImageView = (ImageView) findViewById(R.id.view_actionBar_connect);

        ActionBarLockImageView.setOnClickListener(this);
        ActionBarLedButtonImageView.setOnClickListener(this);
        ActionBarBrightnessImageView.setOnClickListener(this);
        ActionBarBleButtonImageView.setOnClickListener(this);

        AnimationBtnImage.setImageBitmap(AnimationBitmap);
        Message1BtnImage.setImageBitmap(Message1Bitmap);                       //사용자설정 텍스트 1 설정한 이미지 뷰
        Message2BtnImage.setImageBitmap(Message2Bitmap);
        StopBtnImage.setImageBitmap(StopBitmap);
        EmergencyBtnImage.setImageBitmap(EmergencyBitmap);
        LeftBtnImage.setImageBitmap(TurnLeftBitmap);
        RightBtnImage.setImageBitmap(TurnRightBitmap);

        // Same rule as in doShowUI: the default label while the mode is 0, otherwise the custom
        // text.
        Message1BtnText.setText((mMessage1Mode == 0) ? "message1" : Sendmessage1);
        Message2BtnText.setText((mMessage2Mode == 0) ? "message2" : Sendmessage2);
        StopBtnText.setText("Stop");
        EmergencyBtnText.setText("Emergency");
        LeftBtnText.setText("Turn Left");
        RightBtnText.setText("Turn Right");

        // Menu entries; onClick handles them whether or not a device is connected.
        mnavigation_content01.setOnClickListener(this);
        mnavigation_content02.setOnClickListener(this);
        mnavigation_content03.setOnClickListener(this);
        mnavigation_content04.setOnClickListener(this);
        mnavigation_content05.setOnClickListener(this);
        mnavigation_content06.setOnClickListener(this);

        AnimationLayout.setOnClickListener(this);
        Message1Layout.setOnClickListener(this);
        Message2Layout.setOnClickListener(this);
        StopBtnLayout.setOnClickListener(this);
        EmergencyBtnLayout.setOnClickListener(this);
        LeftBtnLayout.setOnClickListener(this);
        RightBtnLayout.setOnClickListener(this);

        // Only five buttons take long presses; Stop and Emergency have none, so their label and
        // command cannot be changed from this screen.
        AnimationLayout.setOnLongClickListener(this);
        Message1Layout.setOnLongClickListener(this);
        Message2Layout.setOnLongClickListener(this);
        LeftBtnLayout.setOnLongClickListener(this);
        RightBtnLayout.setOnLongClickListener(this);

    }

    /**
     * Sets the fixed action bar icons, asks for Bluetooth to be turned on, then draws the
     * state-dependent icons through doShowUI.
     */
    private void initUI() {
        ActionBarBrightnessImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.ic_signal_brightness, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        ActionBarLedButtonImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.ic_actionbar_button_on, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabling is requested only when the adapter is neither on nor already turning on, so no
        // second request is sent while it is starting.
        if (adapter.getState() != BluetoothAdapter.STATE_TURNING_ON && adapter.getState() != BluetoothAdapter.STATE_ON) {
            adapter.enable();
        }
        doShowUI();
    }

    /**
     * Refresh entry point used by the handlers; it only calls doShowUI, so each refresh also saves
     * the state.
     */
    private void doUpdateUI() {
        doShowUI();
    }

    private void doShowUI() {
        // Saving comes first, so every refresh also persists mStatusData, and callers that change
        // a field and then refresh need no separate save.
        setPreferenceData();

        // A new connection closes the search dialog; this is how that dialog goes away after a
        // device has been chosen.
        if (isBleConnected) {
            if (BTSearchDialog != null && BTSearchDialog.isShowing()) {
                doHideDialog(BTSearchDialog);
            }
        }

        if (isLock) {
            ActionBarLockImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.ic_signal_lock, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        } else {
            ActionBarLockImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.ic_signal_unlock, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        }

        // flagLed true means the next LED press sends ON, and the icon then shows the off image;
        // once ON has been sent the flag is false and the on image is shown.
        if (flagLed) {
            ActionBarLedButtonImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.ic_actionbar_button_off, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        } else {
            ActionBarLedButtonImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.ic_actionbar_button_on, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        }

        if (isBleConnected) {
            ActionBarBleButtonImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_bleon, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        } else {
            ActionBarBleButtonImageView.setImageBitmap(BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_bleoff, SizeCtrl.convertDpToPx(getApplicationContext(), 24), SizeCtrl.convertDpToPx(getApplicationContext(), 24)));
        }

        Log.i(TAG, "isBleConnected: " + isBleConnected);
        Log.i(TAG, "LeftMode: " + mLeftMode);
        Log.i(TAG, "RightMode: " + mRightMode);
        Log.i(TAG, "Sendmessage1: " + Sendmessage1);
        Log.i(TAG, "Sendmessage2: " + Sendmessage2);

        // The turn images follow the current modes, so a choice made in the style dialog appears
        // on the next refresh.
        LeftBtnImage.setImageBitmap((mLeftMode == 0) ? TurnLeftBitmap : TurnStreamLeftBitmap);
        RightBtnImage.setImageBitmap((mRightMode == 0) ? TurnRightBitmap : TurnStreamRightBitmap);
        Message1BtnText.setText((mMessage1Mode == 0) ? "message1" : Sendmessage1);
        Message2BtnText.setText((mMessage2Mode == 0) ? "message2" : Sendmessage2);

    }
    Boolean flagClick = false;
    /**
     * Starts true, so the first LED press sends ON and clears it. Every command button and the
     * connect button also clear it, so the next LED press after them sends OFF, sets it true again
     * and stops all blinking.
     */
    Boolean flagLed = true;

    /**
     * The body is split by the helper's own connection state: the first block runs only while it
     * reports a connection, the second only while it does not. The lock is checked case by case,
     * so the command buttons work while locked.
     */
    @Override
    public void onClick(View v) {
        if(mBleHelper.isConnected()) {
            mvibrator.vibrate(200);
            int id = v.getId();
            switch (id) {
                case R.id.view_actionbar_lock_n_unlock:
                    // The new lock state goes into mStatusData; doUpdateUI then saves it and swaps
                    // the lock icon.
                    isLock = !isLock;
                    mStatusData.setIsLock(isLock);
                    Log.d(TAG, "Current isLock: " + isLock);
                    doUpdateUI();
                    break;
                case R.id.view_actionBar_LedButton:
                    Log.d(TAG, "view_actionBar_LedButton");
                    // While locked, the return skips the refresh as well as the command.
                    if (!isLock) {
                        if (flagLed) {
                            doSendGATTString("ON");
                            flagLed = false;
                            doUpdateUI();
                        } else {
                            doSendGATTString("OFF");
                            flagLed = true;
                            doAnimationAllStop();
                            doUpdateUI();
                        }
                    } else {
                        return;
                    }
                    break;
                case R.id.view_actionBar_brightness:
                    Log.d(TAG, "Current Brightness Value: " + mBrightnessValue);
                    if (!isLock) {
                        // The one-argument overload passes mLeftMode as the status, which the
                        // Brightness mode does not read; the dialog preselects mBrightnessValue
                        // instead.
                        doShowStaticItemDialog(CustomDialogChoiceStaticItem.StaticDialogMode.Brightness);
                    } else {
                        return;
                    }
                    break;
                // Disconnecting sets isDisconnectedByUser so ConnectedRunnable stops reconnecting.
                // It also cancels any pending run and clears the saved name and address, so the
                // next launch does not target the old device.
                case R.id.view_actionBar_connect:
                    if (!isLock) {
                        // Cleared even when the permission check below fails, so the next LED
                        // press sends OFF.
                        flagLed = false;
                        // With permissions missing, checkPermissions starts the request and
                        // returns false; nothing else happens, and the user has to press the
                        // button again once access is granted.
                        if (checkPermissions()) {
                            if (isBleConnected) {
                                isDisconnectedByUser = true;
                                BLeAddress = "";
                                BLeName = "";
                                mHandler.removeCallbacks(ConnectedRunnable);
                                mBleHelper.doDisconnect();
                                doAnimationAllStop();

                                Toast.makeText(getApplicationContext(), "블루투스 연결이 해제 되었습니다.", Toast.LENGTH_SHORT).show();

                                // setPreferenceData below writes this at once, because this path
                                // does not go through doUpdateUI.
                                mStatusData.setBLeAddress("");
                                mStatusData.setBleName("");

                                Log.e("BLE TEST", mStatusData.getBleName());
                                Log.e("BLE TEST", "123465");
                                setPreferenceData();
                            } else {
                                // Not connected by the broadcast's account, so a scan starts and
                                // the user picks a device from the dialog.
                                doShowBTSearchDialog();
                            }
                        }
                    }
                    break;
                case R.id.layout_ctrl_btn_animation:
                    // Each command button follows the same order: stop every blink and highlight,
                    // mark this button and send its command, then refresh so the state is saved
                    // and redrawn.
                    doSelectedLayout(BtnType.animation);
                    flagLed = false;
                    doUpdateUI();
                    break;
                case R.id.layout_ctrl_btn_message_1:
                    Log.i(TAG, "layout_ctrl_btn_message_1");
                    doSelectedLayout(BtnType.message1);
                    flagLed = false;
                    doUpdateUI();
                    break;
                case R.id.layout_ctrl_btn_message_2:
                    Log.i(TAG, "layout_ctrl_btn_message_2");
                    doSelectedLayout(BtnType.message2);
                    flagLed = false;
                    doUpdateUI();
                    break;
                case R.id.layout_ctrl_btn_stop:
                    Log.i(TAG, "layout_ctrl_btn_stop");
                    doSelectedLayout(BtnType.stop);
                    flagLed = false;
                    break;
                case R.id.layout_ctrl_btn_emergency:
                    Log.i(TAG, "layout_ctrl_btn_emergency");
                    doSelectedLayout(BtnType.emergency);
                    flagLed = false;
                    doUpdateUI();
                    break;
                case R.id.layout_ctrl_btn_left:
                    flagLed = false;
                    Log.i(TAG, "layout_ctrl_btn_left");
                    doSelectedLayout(BtnType.left);
                    doUpdateUI();
                    break;
                case R.id.layout_ctrl_btn_right:
                    flagLed = false;
                    Log.i(TAG, "layout_ctrl_btn_right");
                    doSelectedLayout(BtnType.right);
                    doUpdateUI();
                    break;
                case R.id.navigation_content01:
                    // Menu entries only open their dialogs or another app; they change no device
                    // state.
                    final CustomDialogMenuNotice dialog = new CustomDialogMenuNotice(this);
                    dialog.show();
                    Log.e("메뉴", "navigation_content01");
                    break;
                case R.id.navigation_content02:
                    final CustomDialogMenuVersion dialog_version = new CustomDialogMenuVersion(this);
                    dialog_version.show();
                    Log.e("메뉴", "navigation_content02");
                    break;
                case R.id.navigation_content04:
                    String url = "http://www.vendor-site.example";
                    // Opens the web page in whichever app handles ACTION_VIEW for that URL.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    break;
                case R.id.navigation_content05:
                    Uri uri = Uri.parse("mailto:contact@vendor-site.example");
                    // ACTION_SENDTO with a mailto URI opens an email composer addressed to the
                    // contact.
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                    break;
                case R.id.navigation_content06:
                    String facebookID = "profile.php?id=100000000000001";
                    // The app-specific URI is tried first; startActivity throws when no installed
                    // app handles it, and the catch then opens the same page in a browser.
                    try {
                        Uri uri_facebook = Uri.parse("fb://page/" + facebookID);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri_facebook));
                    } catch (Exception e) {
                        Intent ii = new Intent(Intent.ACTION_VIEW);
                        Uri u = Uri.parse("http://www.facebook.com/" + facebookID);
                        ii.setData(u);
                        startActivity(ii);
                    }
                    break;
                case R.id.navigation_content03:
                    final CustomDialogMenuContact dialog_contact = new CustomDialogMenuContact(this);
                    dialog_contact.show();
                    Log.e("메뉴", "navigation_content03_메세지 색상 변경");
                    break;
                default:
                    break;
            }
        }
        // While no connection is reported, only the connect button and the menu entries act.
        if (!mBleHelper.isConnected()) {
            switch (v.getId()){
                case R.id.view_actionBar_connect:
                    Log.d(TAG, "Current Brightness Value: " + mBrightnessValue);
                    if (!isLock) {
                        flagLed = false;
                        if (checkPermissions()) {
                            // isBleConnected can still be true here when the helper reports no
                            // connection but the disconnected broadcast has not arrived yet.
                            // Unlike the connected branch, this one does not stop the blinking and
                            // leaves the name and address in mStatusData, so the save below keeps
                            // them.
                            if (isBleConnected) {
                                isDisconnectedByUser = true;
                                BLeAddress = "";
                                BLeName = "";
                                mHandler.removeCallbacks(ConnectedRunnable);
                                mBleHelper.doDisconnect();
                                Toast.makeText(getApplicationContext(), "블루투스 연결이 해제 되었습니다.", Toast.LENGTH_SHORT).show();
                                setPreferenceData();
                            } else {
                                doShowBTSearchDialog();
                            }
                        }
                    }
                    break;
                case R.id.navigation_content01:
                    final CustomDialogMenuNotice dialog = new CustomDialogMenuNotice(this);
                    dialog.show();
                    Log.e("메뉴", "navigation_content01");
                    break;
                case R.id.navigation_content02:
                    final CustomDialogMenuVersion dialog_version = new CustomDialogMenuVersion(this);
                    dialog_version.show();
                    Log.e("메뉴", "navigation_content02");
                    break;
                case R.id.navigation_content04:
                    String url = "http://www.vendor-site.example";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                    break;
                case R.id.navigation_content05:
                    Uri uri = Uri.parse("mailto:contact@vendor-site.example");
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(it);
                    break;
                case R.id.navigation_content06:
                    String facebookID = "profile.php?id=100000000000001";
                    try {
                        Uri uri_facebook = Uri.parse("fb://page/" + facebookID);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri_facebook));
                    } catch (Exception e) {
                        Intent ii = new Intent(Intent.ACTION_VIEW);
                        Uri u = Uri.parse("http://www.facebook.com/" + facebookID);
                        ii.setData(u);
                        startActivity(ii);
                    }
                    break;
                case R.id.navigation_content03:
                    final CustomDialogMenuContact dialog_contact = new CustomDialogMenuContact(this);
                    dialog_contact.show();
                    Log.e("메뉴", "navigation_content03");
                    break;
                default:
                    // Any other view, every command button included, only shows the same toast as
                    // a user disconnect while no connection exists.
                    Toast.makeText(getApplicationContext(), "블루투스 연결이 해제 되었습니다.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Command for the animation button. The long-press dialog replaces it, but it is not part of
     * mStatusData, so each new activity starts again with DRIVING1.
     */
    String SendAnimation = "DRIVING1";
    String SendStop = "STOP";
    String SendEmergency = "EMERGENCY";
    String SendLeft = "LEFT1";
    String SendRight = "RIGHT1";

    /**
     * Resets all seven buttons first, so at most one button is highlighted and blinking at a time,
     * then marks the chosen one, starts its blink and sends its command. The blink starts even
     * when the send is dropped for size or because no device is connected.
     */
    private void doSelectedLayout(BtnType type) {
        doAnimationAllStop();
        if (type == BtnType.message1) {
            Log.e("Select", "message1");

            Message1Layout.setBackgroundColor(getColor(R.color.selected_message_layout_color));                    //Layout 배경 설정
            Message1BtnText.setText((mMessage1Mode == 0) ? "message1" : Sendmessage1);
            fadeOutAndHideImage(Message1Layout);
            // Message commands carry a colon prefix: a custom text HELLO goes out as :HELLO, 6
            // bytes. With the 20-byte limit in doSendGATTString the message itself may use at most
            // 19 bytes.
            doSendGATTString(":"+ Sendmessage1);
        } else if (type == BtnType.message2) {
            Log.e("Select", "message2");

            Message2Layout.setBackgroundColor(getColor(R.color.selected_message_layout_color));
            Message2BtnText.setText((mMessage2Mode == 0) ? "message2" : Sendmessage2);
            fadeOutAndHideImage(Message2Layout);
            doSendGATTString(":"+Sendmessage2);
        } else if (type == BtnType.stop) {
            Log.e("Select","stop");
            StopBtnLayout.setBackgroundColor(getColor(R.color.selected_ctrl_btn_stop));                             //Layout 배경 설정
            StopBtnText.setText("Stop");
            fadeOutAndHideImage(StopBtnLayout);
            doSendGATTString(SendStop);
        } else if (type == BtnType.emergency) {
            Log.e("Select", "emergency");
            EmergencyBtnLayout.setBackgroundColor(getColor(R.color.selected_ctrl_btn_emergency));                               //Layout 배경 설정
            EmergencyBtnText.setText("Emergency");
            fadeOutAndHideImage(EmergencyBtnLayout);
            doSendGATTString(SendEmergency);
        } else if (type == BtnType.left) {
            LeftBtnLayout.setBackgroundColor(getColor(R.color.selected_ctrl_btn_left_n_right));                              //Layout 배경 설정
            // Any mode other than 0 sends LEFT2; a mode of 1 and a mode of 2 both give LEFT2.
            doSendGATTString((mLeftMode == 0) ? "LEFT1" : "LEFT2");
            fadeOutAndHideImage(LeftBtnLayout);
        } else if (type == BtnType.right) {
            RightBtnLayout.setBackgroundColor(getColor(R.color.selected_ctrl_btn_left_n_right));                                //Layout 배경 설정
            // Same mapping as the left button: 0 gives RIGHT1, anything else RIGHT2.
            doSendGATTString((mRightMode == 0) ? "RIGHT1" : "RIGHT2");
            fadeOutAndHideImage(RightBtnLayout);
        } else if (type == BtnType.animation) {
            // The animation button reuses the turn-signal highlight colour.
            AnimationLayout.setBackgroundColor(getColor(R.color.selected_ctrl_btn_left_n_right));                                //Layout 배경 설정
            fadeOutAndHideImage(AnimationLayout);
            // Sends whatever command the last animation choice set, DRIVING1 until one is made.
            doSendGATTString(SendAnimation);
        }
    }

    /**
     * Last value read from the animation dialog when it closed.
     */
    int imageValue = 0;

    /**
     * Returning true at every exit consumes the long press, so no click follows it and no command
     * is sent. While locked nothing else happens.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!isLock) {
            // Clears every highlight and blink before a dialog opens, even when the pressed view
            // opens none.
            doAnimationAllStop();

            int id = v.getId();
            switch (id) {
                case R.id.layout_ctrl_btn_animation:
                    Log.i(TAG, "long_animation");
                    final EditBoxDialogButton1 dialog0 = new EditBoxDialogButton1(this);
                    dialog0.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dia) {

                        }
                    });
                    // The choice is applied when the dialog closes, not when an item is picked.
                    // Values 0 to 14 each set one command and one button image; any other value
                    // leaves both unchanged.
                    dialog0.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dia) {

                            imageValue = dialog0.getValue();
                            Log.e("ttt", String.valueOf(imageValue));

                            // Example: a value of 3 sets the command CUSTOM4 and the rocket image;
                            // the command is sent only on the next short press of the button.
                            if( imageValue == 0){
                                SendAnimation = "DRIVING1";
                                // Each branch looks the views up again; they resolve to the same
                                // views setLayout found.
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_diffusionxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 1){
                                SendAnimation = "DRIVING2";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_heart_redxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 2){
                                SendAnimation = "CUSTOM1";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_bicyclexxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 3){
                                SendAnimation = "CUSTOM4";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_rocketxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 4) {
                                SendAnimation = "CUSTOM5";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_puppyxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 5){
                                SendAnimation = "CUSTOM6";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_puppy_smilexxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 6){
                                SendAnimation = "CUSTOM7";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_img_ani_barexxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 7){
                                SendAnimation = "CUSTOM8";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_snowxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 8){
                                SendAnimation = "CUSTOM9";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_catxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 9){
                                SendAnimation = "CUSTOM10";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_winkxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 10){
                                SendAnimation = "CUSTOM11";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_running_goxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 11){
                                SendAnimation = "CUSTOM12";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_goxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 12){
                                SendAnimation = "CUSTOM13";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_rectanglexxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 13){
                                SendAnimation = "CUSTOM14";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_bloomingxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);

                            }else if(imageValue == 14){
                                SendAnimation = "CUSTOM15";
                                AnimationLayout = findViewById(R.id.layout_ctrl_btn_animation);
                                AnimationBtnImage = (ImageView) AnimationLayout.findViewById(R.id.image_ctrl_button);
                                AnimationBitmap = BitmapSampling.decodeSampledBitmapFromResource(getResources(), R.drawable.img_ani_countxxxhdpi, SizeCtrl.convertDpToPx(getApplicationContext(), 65), SizeCtrl.convertDpToPx(getApplicationContext(), 65));
                                AnimationBtnImage.setImageBitmap(AnimationBitmap);
                            }
                        }
                    });
                    dialog0.show();
                    break;
                case R.id.layout_ctrl_btn_message_1:
                    Log.i(TAG, "long_message_1");
                    // Edits the first custom message; an accepted text goes into the field, the
                    // label and mStatusData together.
                    final EditBoxDialog dialog = new EditBoxDialog(this);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dia) {
                            dialog.setMode("메세지 변경");
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dia) {
                            flagSendmessage1 = dialog.getState();
                            // A false state means the edit was accepted; the mode becomes 1, so
                            // the custom text is shown and sent from now on.
                            if (flagSendmessage1 == false) {
                                Sendmessage1 = dialog.getText();
                                mMessage1Mode = 1;
                                Message1BtnText.setText(Sendmessage1);
                                // The new message reaches init.dat only on the next doShowUI,
                                // because the doUpdateUI at the end of onLongClick ran when the
                                // dialog opened, before this dismiss.
                                mStatusData.setFlagMessage1((byte) mMessage1Mode);
                                mStatusData.setMessage1(Sendmessage1);
                                Log.e("mStatusData", mStatusData.getMessage1() + ",,,");
                            }
                        }
                    });
                    dialog.show();
                    break;
                case R.id.layout_ctrl_btn_message_2:
                    Log.i(TAG, "long_message_2");
                    // Same flow as the first message, writing the message 2 fields instead.
                    final EditBoxDialog dialog2 = new EditBoxDialog(this);
                    dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dia) {
                            dialog2.setMode("메세지 변경");
                        }
                    });
                    dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dia) {
                            flagSendmessage2 = dialog2.getState();
                            if (flagSendmessage2 == false) {
                                Sendmessage2 = dialog2.getText();
                                mMessage2Mode = 1;
                                Message2BtnText.setText(Sendmessage2);
                                mStatusData.setFlagMessage2((byte) mMessage2Mode);
                                mStatusData.setMessage2(Sendmessage2);
                                Log.e("mStatusData", mStatusData.getMessage1() + ",,,");
                            }
                        }
                    });
                    dialog2.show();
                    break;
                case R.id.layout_ctrl_btn_left:
                    Log.i(TAG, "long_left");
                    // The current mode is passed so the dialog opens with it preselected; the
                    // choice is applied in the selection listener of doShowStaticItemDialog.
                    if (!isLock) {
                        doShowStaticItemDialog(CustomDialogChoiceStaticItem.StaticDialogMode.Direction_LEFT, mLeftMode);
                    } else {
                        return true;
                    }
                    break;
                case R.id.layout_ctrl_btn_right:
                    Log.i(TAG, "long_right");
                    if (!isLock) {
                        doShowStaticItemDialog(CustomDialogChoiceStaticItem.StaticDialogMode.Direction_Right, mRightMode);
                    } else {
                        return true;
                    }
                    break;
                default:
                    break;
            }
            // Runs right after a dialog is shown, before the user has chosen anything, so it saves
            // and redraws the state as it was before the dialog.
            doUpdateUI();
        }
        return true;
    }

    /**
     * Enables or disables all seven command buttons together; a disabled view gets no clicks or
     * long clicks.
     */
    private void doEnableLockNUnlock(boolean flag) {
        Log.i(TAG, "doEnableLockNUnlock flag: " + flag);
        AnimationLayout.setEnabled(flag);
        Message1Layout.setEnabled(flag);
        Message2Layout.setEnabled(flag);
        StopBtnLayout.setEnabled(flag);
        EmergencyBtnLayout.setEnabled(flag);
        LeftBtnLayout.setEnabled(flag);
        RightBtnLayout.setEnabled(flag);
    }

    private void fadeOutAndHideImage(final View view) {
        // Fades from fully visible to invisible over 550 ms, then back, repeating without end, so
        // one full blink takes 1.1 s. It runs until doStopAnimation clears the animation on the
        // view.
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(550);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * This resets the seven button backgrounds and the labels. The message labels are set from
     * Sendmessage1/2 directly. That stays correct for mode 0 only because setInitData() stores the
     * default "message1"/"message2" text in those fields.
     */
    private void doAnimationAllStop() {
        doStopAnimation(AnimationLayout);
        doStopAnimation(Message1Layout);
        doStopAnimation(Message2Layout);
        doStopAnimation(StopBtnLayout);
        doStopAnimation(EmergencyBtnLayout);
        doStopAnimation(LeftBtnLayout);
        doStopAnimation(RightBtnLayout);

        AnimationLayout.setBackgroundColor(getColor(R.color.defalut_layout_color));
        Message1Layout.setBackgroundColor(getColor(R.color.defalut_layout_color));
        Message2Layout.setBackgroundColor(getColor(R.color.defalut_layout_color));
        StopBtnLayout.setBackgroundColor(getColor(R.color.defalut_layout_color));
        EmergencyBtnLayout.setBackgroundColor(getColor(R.color.defalut_layout_color));
        LeftBtnLayout.setBackgroundColor(getColor(R.color.defalut_layout_color));
        RightBtnLayout.setBackgroundColor(getColor(R.color.defalut_layout_color));

        LeftBtnImage.setImageBitmap((mLeftMode == 0) ? TurnLeftBitmap : TurnStreamLeftBitmap);
        RightBtnImage.setImageBitmap((mRightMode == 0) ? TurnRightBitmap : TurnStreamRightBitmap);
        Message1BtnText.setText(Sendmessage1);
        Message2BtnText.setText(Sendmessage2);
        StopBtnText.setText("Stop");
        EmergencyBtnText.setText("Emergency");
        LeftBtnText.setText("Turn Left");
        RightBtnText.setText("Turn Right");
    }

    private void doStopAnimation(View view) {
        // Clearing the animation also ends the infinite blink and returns the view to full
        // opacity.
        view.clearAnimation();
    }

    /**
     * Encodes the text with the platform default charset, UTF-8 on Android, and writes it only
     * when it fits in 20 bytes and isBleConnected is true; otherwise it is dropped, with a toast
     * only for the size case. Example: EMERGENCY is 9 bytes and is sent; a colon plus 7 Korean
     * characters is 1 + 21 = 22 bytes and is refused.
     */
    private void doSendGATTString(String msg) {
        Log.i(TAG, "asdf msg: " + msg);
        byte[] buf = msg.getBytes();
        if (buf.length > 20) {
            Log.d(TAG, "Buffer Size Over");
            Toast.makeText(getApplicationContext(), "BUFFER SIZE OVER", Toast.LENGTH_SHORT).show();
        } else {
            if (isBleConnected) {
                try {
                    mBleHelper.doGATTSendData(buf);
                } catch (IOException ioe) {
                    // A write failure is only printed; the caller is not told, and the UI stays as
                    // if the command had gone out.
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Raw-byte form of doSendGATTString with the same 20-byte limit and the same connection check.
     */
    private void doSendGATTStringV(byte[] msg) {
        Log.i(TAG, "asdf msg: " + msg);
        if (msg.length > 20) {
            Log.d(TAG, "Buffer Size Over");
            Toast.makeText(getApplicationContext(), "BUFFER SIZE OVER", Toast.LENGTH_SHORT).show();
        } else {
            if (isBleConnected) {
                try {
                    mBleHelper.doGATTSendData(msg);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    private void doHideDialog(Dialog dialog) {
        // Null-safe and does nothing for a dialog that is not showing, so callers may pass a
        // dialog that was never created.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A new search dialog is built only when none is on screen, so repeated presses do not stack
     * dialogs. Opening it clears the old results and starts a fresh scan at once.
     */
    private void doShowBTSearchDialog() {
        if (BTSearchDialog == null || !BTSearchDialog.isShowing()) {
            String title = "블루투스 검색";
            String content = "";

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel button only closes the dialog; it does not stop the scan.
                    doHideDialog(BTSearchDialog);
                }
            };

            // The rescan button repeats the opening steps: clear both lists, stop any running scan
            // and start a new one with 5000.
            View.OnClickListener scanListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, "onClick");
                    BTSearchDialog.doListClear();
                    DeviceList.clear();

                    if (mBleHelper.isSetupDone()) {
                        // No scan is started before helper setup finishes; stopping first keeps a
                        // scan already running from overlapping the new one.
                        mBleHelper.stopLeScan();
                        mBleHelper.startLeScan(5000);
                        Log.i(TAG, "scan2");
                    }
                }
            };

            BTSearchDialog = new CustomDialogSearch(SignalCtrlAct.this, title, content, getString(R.string.bt_scan_cancel), clickListener, scanListener);
            BTSearchDialog.show();
            Log.i(TAG, "블루투스 버튼 클릭시 작동");

            // Clearing DeviceList along with the dialog rows lets devices seen earlier be reported
            // again, since notifyHandler adds a device only when it is not already in the list.
            BTSearchDialog.doListClear();
            DeviceList.clear();

            if (mBleHelper.isSetupDone()) {
                mBleHelper.stopLeScan();
                mBleHelper.startLeScan(5000);
                Log.i(TAG, "scan");

            }
            BTSearchDialog.setOnItemListClickListener(new CustomDialogSearch.onItemListClickListener() {
                @Override
                public void selectedItem(BluetoothLeDevice device) {
                    Log.i(TAG, "Device Name: " + device.getName());
                    Log.i(TAG, "Device Address: " + device.getAddress());

                    // Storing the choice in both the fields and mStatusData lets ConnectedRunnable
                    // retry this device and lets the next save remember it.
                    BLeName = device.getName();
                    BLeAddress = device.getAddress();

                    mStatusData.setBleName(BLeName);
                    mStatusData.setBLeAddress(BLeAddress);

                    mBleHelper.doConnect(device.getAddress());
                    // The toast appears as soon as the connection is requested, before any GATT
                    // connected broadcast; the search dialog closes only when that broadcast
                    // arrives.
                    Toast.makeText(getApplicationContext(), "블루투스가 연결되었습니다.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Created on the main thread during field initialisation, so both the SETTING_VALUE_UPDATE
     * message and ConnectedRunnable run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Saves the state and then redraws the screen.
                case SETTING_VALUE_UPDATE:
                    setPreferenceData();
                    doUpdateUI();
                    break;
                default:
                    break;
            }
        }
    };
    private final int SETTING_VALUE_UPDATE = 100;

    /**
     * Registered in onStart and removed in onStop. Its connected and disconnected actions are what
     * keep isBleConnected current.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BleConstant.ACTION_GATT_CONNECTED.equals(action)) {
                Log.i(TAG, "Ble Connected");
                isBleConnected = true;
                // The refresh closes the search dialog if it is open, switches the Bluetooth icon
                // and saves the state.
                doUpdateUI();

            } else if (BleConstant.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.i(TAG, "Ble Disconnected");

                isBleConnected = false;
                doUpdateUI();

            } else if (BleConstant.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.i(TAG, "Ble 서비스 검색");
                // The interaction characteristic is fetched only while connected, so a discovery
                // arriving after a disconnect is ignored.
                if (mBleHelper != null && isBleConnected) {
                    mBleHelper.getBleInteractionCharacteristic();

                }
            } else if (BleConstant.ACTION_DATA_AVAILABLE.equals(action)) {

                final String data = intent.getStringExtra(BleConstant.EXTRA_DATA);

                Log.e(TAG, "Receive Data: " + data);
                if (!TextUtils.isEmpty(data)) {

                    // Only non-empty payloads longer than 10 characters are forwarded to
                    // notifyHandler as RECEIVE_DATA. Shorter ones are just logged.
                    if (data.length() > 10) {
                        Message msg = notifyHandler.obtainMessage(BleConstant.RECEIVE_DATA);
                        msg.obj = data;
                        notifyHandler.sendMessage(msg);
                    }
                }
            }
        }
    };
    /**
     * FOUND_DEVICE carries one scanned BluetoothLeDevice in obj.
     */
    private Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BleConstant.FOUND_DEVICE:
                    // DeviceList.contains uses BluetoothLeDevice.equals, so a device reported
                    // again during one scan is added once and the dialog is not redrawn for it.
                    BluetoothLeDevice deviceLe = (BluetoothLeDevice) msg.obj;
                    Log.i(TAG, "DeviceLe: " + DeviceList.contains(deviceLe));
                    if (!DeviceList.contains(deviceLe)) {
                        DeviceList.add(deviceLe);

                        // The whole list is handed to the dialog each time a new device arrives.
                        doUpdateDeviceList(DeviceList);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * False until the user disconnects from the action bar.
     */
    private boolean isDisconnectedByUser;

    // Reconnects to the saved device and reschedules itself every 5 seconds
    private Runnable ConnectedRunnable = new Runnable() {
        @Override
        public void run() {
            // When isDisconnectedByUser is true no connect is attempted, but the loop still
            // reschedules itself. It only ends when the callbacks are removed from mHandler. A
            // connect needs a non-empty saved address and name, a finished helper setup, and no
            // current connection.
            if (!isDisconnectedByUser) {
                if (!BLeAddress.equals("") && !BLeName.equals("")) {
                    if (mBleHelper != null) {
                        if (mBleHelper.isSetupDone() && !isBleConnected) {
                            mBleHelper.doConnect(BLeAddress);
                        }
                    }
                }
            }
            doConnectBle();
        }
    };

    /**
     * Posts one run 5 seconds ahead. BLeInitialize starts the chain and each run posts the next,
     * so the first attempt comes 5 s after creation and then one every 5 s; another call from
     * elsewhere would start a second chain beside it.
     */
    private void doConnectBle() {
        mHandler.postDelayed(ConnectedRunnable, 5000);
    }

    /**
     * Results reach the dialog only while it is on screen; devices found after it closes stay in
     * DeviceList alone.
     */
    private void doUpdateDeviceList(List devices) {
        if (BTSearchDialog != null && BTSearchDialog.isShowing()) {
            BTSearchDialog.doListUpdate(devices);
        }
    }

    /**
     * Below Android 6.0 permissions are granted at install, so it returns true at once. From 6.0
     * it collects those not yet granted and, if any remain, requests them together and returns
     * false; the answer arrives later in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result;
            List<String> permissionList = new ArrayList<>();
            for (String pm : permissions) {
                result = ContextCompat.checkSelfPermission(this, pm);
                if (result != PackageManager.PERMISSION_GRANTED) { //사용자가 해당 권한을 가지고 있지 않을 경우 리스트에 해당 권한명 추가
                    permissionList.add(pm);
                }
            }
            if (!permissionList.isEmpty()) { //권한이 추가되었으면 해당 리스트가 empty가 아니므로 request 즉 권한을 요청합니다.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    /**
     * Any denied entry, or empty results when the request was interrupted, shows a toast and
     * closes the screen. Entries that match none of the listed permissions are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(this.permissions[0])) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        } else if (permissions[i].equals(this.permissions[1])) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        } else if (permissions[i].equals(this.permissions[2])) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        }
                    }
                } else {
                    showNoPermissionToastAndFinish();
                }
                return;
            }
        }
    }

    /**
     * Closes this screen after the toast, so the controller cannot be used without the permission.
     */
    private void showNoPermissionToastAndFinish() {
        Toast.makeText(this, "블루투스 권한 요청에 동의 해주셔야 이용 가능합니다.\n설정에서 권한 허용 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Coarse location is requested because Android 6.0 and later return no BLE scan results
     * without a location permission.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION//위치 사용 권한
    };

    /**
     * Overload for modes that need no preselected status; it passes mLeftMode, which only the
     * direction modes read.
     */
    private void doShowStaticItemDialog(CustomDialogChoiceStaticItem.StaticDialogMode mode) {
        doShowStaticItemDialog(mode, mLeftMode);
    }

    /**
     * Builds a dialog only when none is showing. The mode picks the preselected value, the title
     * and the positive button text; the positive listener is null, so every choice arrives through
     * the item listener below.
     */
    private void doShowStaticItemDialog(CustomDialogChoiceStaticItem.StaticDialogMode mode, int status) {
        if (StaticItemChoiceDialog == null || !StaticItemChoiceDialog.isShowing()) {
            String title = "";
            int currentValue = 0;
            String positiveBtnText = getString(R.string.ok);
            switch (mode) {
                case LockNUnlock:
                    // For LockNUnlock 1 means locked and 0 unlocked, matching position != 0 in the
                    // listener.
                    currentValue = (isLock) ? 1 : 0;
                    title = "Lock System";
                    positiveBtnText = getString(R.string.save);
                    break;
                case Brightness:
                    currentValue = mBrightnessValue;
                    title = "Brightness";
                    positiveBtnText = getString(R.string.save);
                    break;
                case Direction_LEFT:
                    currentValue = status;
                    title = "Select the Signal Type";
                    break;
                case Direction_Right:
                    currentValue = status;
                    title = "Select the Signal Type";
                    break;
                default:
                    break;
            }
            StaticItemChoiceDialog = new CustomDialogChoiceStaticItem(SignalCtrlAct.this, mode, currentValue, title,
                    getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doHideDialog(StaticItemChoiceDialog);
                }
            }, positiveBtnText, null);
            StaticItemChoiceDialog.setOnItemListClickListener(new CustomDialogChoiceStaticItem.onItemListClickListener() {
                @Override
                public void selectedItem(CustomDialogChoiceStaticItem.StaticDialogMode mode, int position) {
                    Log.i(TAG, "Mode: " + mode + ", Position: " + position);
                    // Each mode copies the chosen position into its field and into mStatusData,
                    // and the dialog closes after any choice.
                    switch (mode) {
                        case LockNUnlock:
                            isLock = (position != 0);
                            mStatusData.setIsLock(isLock);
                            doUpdateUI();
                            break;
                        case Brightness:
                            // Brightness is sent as # followed by the position, so position 3
                            // sends #3. No refresh runs here, so the value reaches init.dat only
                            // on the next doShowUI.
                            mBrightnessValue = position;
                            mStatusData.setBrightness((byte) mBrightnessValue);
                            doSendGATTString("#" + mBrightnessValue);
                            Log.e(TAG, "#" + mBrightnessValue);
                            break;
                        case Direction_LEFT:
                            // The new mode changes both the arrow image and the command the left
                            // button sends, LEFT1 for 0 and LEFT2 otherwise; the right case does
                            // the same.
                            mLeftMode = position;
                            mStatusData.setLeftMode((byte) mLeftMode);
                            doUpdateUI();
                            break;
                        case Direction_Right:
                            mRightMode = position;
                            mStatusData.setRightMode((byte) mRightMode);
                            doUpdateUI();
                            break;
                    }
                    doHideDialog(StaticItemChoiceDialog);
                }
            });
            StaticItemChoiceDialog.show();
        }
    }

    /**
     * Shows a list with cancel and OK buttons; picking an item only closes the dialog and changes
     * no state.
     */
    private void doShowDynamicItemDialog() {
        if (DynamicItemChoiceDialog == null || !DynamicItemChoiceDialog.isShowing()) {
            String title = "Select the Signal for cruise";
            DynamicItemChoiceDialog = new CustomDialogChoiceDynamicItem(SignalCtrlAct.this, title,
                    getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doHideDialog(DynamicItemChoiceDialog);
                }
            }, getString(R.string.ok), null);
            DynamicItemChoiceDialog.show();
            DynamicItemChoiceDialog.setOnItemListClickListener(new CustomDialogChoiceDynamicItem.onItemListClickListener() {
                @Override
                public void selectedItem(int position) {
                    doHideDialog(DynamicItemChoiceDialog);
                }
            });
        }
    }
}
