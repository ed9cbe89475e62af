/*
 * Drives a 9-by-15 colour grid over Bluetooth LE and voice. Tapping a cell cycles its colour in
 * mCellsValue, and the send button turns all 135 cells into 6-character hex strings and writes
 * them to the connected device in 20-byte chunks on a worker thread. While no link exists, a
 * repeating scan runnable asks BleHelper to scan. BleHelper reports found devices and data through
 * notifyHandler, and GATT state arrives as broadcasts that toggle isBLEConnect and a
 * touch-blocking wait overlay. Recognized speech phrases arrive as broadcasts and become left,
 * right or stop commands, and a picture can be taken or picked, cropped, rotated and scaled to one
 * pixel per cell.
 */
package com.norrotec.signalcontroller;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrotec.comm.ble.BleHelper;
import com.norrotec.comm.ble.data.BleConstant;
import com.norrotec.comm.ble.data.BluetoothLeDevice;
import com.norrotec.comm.ble.utils.BluetoothUtils;
import com.norrotec.signalcontroller.data.Const;
import com.norrotec.signalcontroller.data.VoiceConst;
import com.norrotec.signalcontroller.stt.STTConst;
import com.norrotec.signalcontroller.stt.STTHelper;
import com.norrotec.signalcontroller.stt.STTUtils;
import com.norrotec.signalcontroller.widget.CustomDialogChoiceImage;
import com.norrotec.utils.BitmapCtrl;
import com.norrotec.utils.BitmapSampling;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener {
    private final String TAG = "MainActivity";
    /**
     * Request code for the speech recognizer that promptSpeechInput launches.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    /**
     * Grid size: the cell lists and the send loop all use mRows*mColumns, so 9 by 15 gives 135
     * cells and 810 payload characters.
     */
    private int mRows = 9;
    private int mColumns = 15;
    /**
     * Cell views in row-major order, so a cell's index is row*mColumns+col; setLayout also stores
     * that index as each view's tag.
     */
    private ArrayList<View> mCells;
    /**
     * Colour per cell, at the same index as mCells; setInitData fills it with black before
     * setLayout builds the views.
     */
    private ArrayList<Const.EColor> mCellsValue;

    /**
     * Created on the main thread in setInitData, so scanThread runs on the main looper.
     */
    private Handler scanHandler;
    // Starts a scan and re-schedules itself every 7 seconds
    private Runnable scanThread = new Runnable() {
        @Override
        public void run() {
            startScan();
            // The repost always happens. startScan skips the request while connected or before
            // setup is done, so the loop keeps running until doFinalize removes it.
            scanHandler.postDelayed(scanThread, 7000);
        }
    };

    private Intent intent;
    /**
     * Set only by the GATT receiver; startScan and doFinalize read it.
     */
    private boolean isBLEConnect;

    /**
     * Filled from the found device in FOUND_DEVICE; a non-null mDeviceName also gates the handling
     * of service discovery.
     */
    private String mDeviceName;
    private String mDeviceAddress;

    private BleHelper mHelper;

    private LinearLayout mEffectLayout;
    private ImageView mImageView;

    /**
     * Shared by the pick methods and onActivityResult: the camera path sets it before launch, the
     * album path sets it from the result, and both then crop it.
     */
    private Uri mImageCaptureUri;
    private Bitmap mPhoto;
    private CustomDialogChoiceImage mChoicePictureDialog;

    /**
     * Main-thread handler that both BleHelper and STTHelper post to; its cases are defined in
     * setInitData.
     */
    private Handler notifyHandler;
    /**
     * Registered only between onStart and onStop, so GATT events that arrive while the activity is
     * stopped are not seen; without a Handler argument, onReceive runs on the main thread.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BleConstant.ACTION_GATT_CONNECTED:
                    Log.i(TAG, "Ble Connected");
                    isBLEConnect = true;
                    // Hides the overlay that blocks touches while no link exists.
                    doHideWaitLayout();
                    break;
                case BleConstant.ACTION_GATT_DISCONNECTED:
                    Log.i(TAG, "Ble Disconnected");
                    // With the flag false, the next scanThread cycle requests a scan again, so the
                    // device is looked for anew after a drop.
                    isBLEConnect = false;
                    doShowWaitLayout();
                    break;
                case BleConstant.ACTION_GATT_SERVICES_DISCOVERED:
                    Log.i(TAG, "Ble 서비스 검색");
                    // The name is only set once the FOUND_DEVICE case has picked a device. Without
                    // that the discovered services are left unused.
                    if(mHelper != null && mDeviceName != null) {
                        Log.i(TAG, "Discovered DeviceName: "+mDeviceName);
                        mHelper.listenAliScale("");
                    }
                    break;
                case BleConstant.ACTION_DATA_AVAILABLE:
                    final String readMessage = intent.getStringExtra(BleConstant.EXTRA_DATA);
                    Log.e(TAG, "Receive Data: " + readMessage);
                    if(!TextUtils.isEmpty(readMessage)){
                        int contentSize = readMessage.length();
                        // Payloads of 10 characters or fewer are dropped here. Only longer ones
                        // are passed on as RECEIVE_DATA.
                        if(contentSize > 10) {
                            // Handed to notifyHandler so the handling runs in handleMessage, where
                            // RECEIVE_DATA is only logged.
                            Message msg = notifyHandler.obtainMessage(BleConstant.RECEIVE_DATA);
                            msg.obj = readMessage;
                            notifyHandler.sendMessage(msg);
                        }
                    }
                    break;
            }
        }
    };

    private STTHelper mSTTHelper;
    /**
     * Last direction chosen by voice; it starts at stop, and doSendDirection writes it even while
     * no link exists.
     */
    private VoiceConst.Direction CurDirection;
    // The first recognized phrase found in a VoiceConst set becomes CurDirection and, while
    // connected, is sent with the command of SignalCtrlAct's Left, Right or Stop button.
    private final BroadcastReceiver mSTTUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (STTConst.ACTION_STT_RESULT.equals(intent.getAction())) {
                // getResult may return null, and then nothing is sent.
                ArrayList<String> results = mSTTHelper.getResult();
                if (results != null) {
                    for (String phrase : results) {
                        // Within one phrase the left set is tested first, then right, then stop,
                        // so a phrase found in several sets counts as left.
                        if (VoiceConst.LeftSyntax.contains(phrase)) {
                            doSendDirection(VoiceConst.Direction.left, "LEFT1");
                            break;
                        } else if (VoiceConst.RightSyntax.contains(phrase)) {
                            doSendDirection(VoiceConst.Direction.right, "RIGHT1");
                            break;
                        } else if (VoiceConst.StopSyntax.contains(phrase)) {
                            doSendDirection(VoiceConst.Direction.stop, "STOP");
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // doInitialize must run before initUI, because it inflates the layout and builds mCells,
        // which doShowWaitLayout and doShowUI use.
        doInitialize();
        initUI();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregisters in onStop; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two pairs must stay balanced.
        registerReceiver(mGattUpdateReceiver, BluetoothUtils.getBLEGATTIntentFilter());
        registerReceiver(mSTTUpdateReceiver, STTUtils.getSTTIntentFilter());
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(mSTTUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        doFinalize();
    }

    private void doInitialize() {
        // setInitData must come first because it creates the empty mCells list that setLayout
        // fills.
        setInitData();
        setLayout();
    }

    private void doFinalize() {
        // The scan runnable is removed first so it stops reposting itself and no scan is requested
        // during or after teardown.
        scanHandler.removeCallbacks(scanThread);
        // Teardown runs only if setup finished. The link is closed only when the receiver last
        // reported it connected, then the scan is stopped and the helper disposed.
        if (mHelper.isSetupDone()) {
            Log.i(TAG, "stopLeScan");
            if(isBLEConnect){
                mHelper.doDisconnect();
            }
            mHelper.stopLeScan();
            mHelper.dispose();
        }
        if(mSTTHelper.isSetupDone()) {
            mSTTHelper.dispose();
        }
    }

    private void setInitData() {
        isBLEConnect = false;

        mCells = new ArrayList<>();
        mCellsValue = new ArrayList<>();
        // Starts each of the 135 cells as black.
        for(int i=0;i<(mRows*mColumns);i++){
            mCellsValue.add(Const.EColor.black);
        }

        CurDirection = VoiceConst.Direction.stop;

        scanHandler = new Handler();
        // Handler() without a looper binds to the calling thread's looper, here the main thread,
        // so handleMessage runs there.
        notifyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // FOUND_DEVICE comes from BleHelper with a found device. It connects only while
                    // no link is open and the address is non-empty, so later scan hits are ignored
                    // once connected.
                    case BleConstant.FOUND_DEVICE:
                        BluetoothLeDevice deviceLe = (BluetoothLeDevice) msg.obj;
                        if(deviceLe != null){
                            if(!mHelper.isConnected()){
                                mDeviceAddress = deviceLe.getAddress();
                                mDeviceName = deviceLe.getName();
                                Log.i(TAG, "Address: " + mDeviceAddress);
                                Log.i(TAG, "Name: " + mDeviceName);
                                if(!TextUtils.isEmpty(mDeviceAddress)) {
                                    mHelper.doConnect(mDeviceAddress);
                                }
                            }
                        }
                        break;
                    case BleConstant.RECEIVE_DATA:
                        Log.i(TAG, "Receive Data: " + msg.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // The helper gets notifyHandler, which is how FOUND_DEVICE and RECEIVE_DATA reach this
        // activity.
        mHelper = new BleHelper(this, notifyHandler);
        mHelper.startSetup();
        // The first scan attempt is queued now. startScan still requires isSetupDone, so an
        // attempt before setup completes is skipped until the next 7-second cycle.
        scanHandler.post(scanThread);
        // If the location permissions are already granted, no request is made and
        // onRequestPermissionsResult never runs; scanThread scans then.
        checkPermissions(EPermission.bluetooth);

        // The STT helper shares notifyHandler; its results come back as ACTION_STT_RESULT
        // broadcasts that mSTTUpdateReceiver handles.
        mSTTHelper = new STTHelper(this, notifyHandler);
        mSTTHelper.startSetup();
    }

    private void setLayout() {
        setContentView(R.layout.activity_main);

        LinearLayout layout = findViewById(R.id.layout_palette);
        // Builds mRows horizontal rows of mColumns cells each, tagging each cell with its index;
        // for example, row 2, column 3 gets 2*15+3 = 33.
        for (int row = 0; row < mRows; row++) {
            LinearLayout rowCell = new LinearLayout(this);
            for (int col = 0; col < mColumns; col++) {
                View cell = new View(this);
                cell.setTag(mCells.size());
                cell.setOnClickListener(this);
                // A zero width with weight 1 makes every cell in a row equally wide; the rows are
                // likewise made equally tall.
                rowCell.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                mCells.add(cell);
            }
            layout.addView(rowCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }

        mEffectLayout = findViewById(R.id.layout_effect);
        // Returning true consumes every touch on the overlay, so while it is visible the grid and
        // buttons under it cannot be used.
        mEffectLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        mImageView = findViewById(R.id.imageview);

        // These three buttons and every cell share this activity's onClick.
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_get_image).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int exifDegree;

        // Camera result: doPickPicture set mImageCaptureUri to the file the photo was written to,
        // so that URI is cropped.
        if(requestCode == PICK_FROM_CAMERA) {
            Log.i(TAG, "PICK_FROM_CAMERA");
            if(resultCode == RESULT_OK) {
                CropImage.activity(mImageCaptureUri).start(this);
            }
        } else if(requestCode == PICK_FROM_ALBUM) {
            Log.i(TAG, "PICK_FROM_ALBUM");
            if(resultCode == RESULT_OK) {
                // Album result: the chosen image's URI comes from the returned intent and replaces
                // mImageCaptureUri before cropping.
                mImageCaptureUri = data.getData();
                CropImage.activity(mImageCaptureUri).start(this);
            }
        } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.i(TAG, "resultUir: " + resultUri);

                try {
                    // Orientation is read from the cropped file's EXIF data through its path,
                    // turned into degrees and applied by rotating before scaling.
                    ExifInterface exif = new ExifInterface(resultUri.getPath());
                    exifDegree = BitmapCtrl.EXIFOrientationToDegrees(exif);
                    Bitmap tempPhoto = BitmapSampling.decodeSampledBitmapFromUri(resultUri, 16, mRows);
                    // Scaling to mColumns by mRows gives one pixel per grid cell, 15 wide and 9
                    // high.
                    mPhoto = Bitmap.createScaledBitmap(BitmapCtrl.doRotate(tempPhoto, exifDegree), mColumns, mRows, true);
                    mImageView.setImageBitmap(mPhoto);
                    Log.i(TAG, "exifDegree: " + exifDegree);
                    Log.i(TAG, "count: " + mPhoto.getByteCount());
                    Log.i(TAG, "width: " + mPhoto.getWidth());
                    Log.i(TAG, "height: " + mPhoto.getHeight());
                    // The scaled bitmap is also saved as a JPEG through BitmapCtrl with the
                    // arguments shown; an IOException at any step is only printed.
                    BitmapCtrl.saveBitmapToJPEG(mPhoto, "a", "qwer");
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    // UI 초기화
    private void initUI() {
        // The overlay starts visible because no link exists yet; the GATT connected broadcast
        // hides it.
        doShowWaitLayout();
        doShowUI();
    }

    // UI갱신
    private void doUpdateUI() {
        doShowUI();
    }

    /**
     * 화면에 표시하는 View(팔레트) 초기화
     */
    private void doShowUI() {
        // The loop follows mCells, the cells setLayout made. Each mCells entry must share its index
        // with mCellsValue.
        for(int i=0; i<mCells.size(); i++) {
            View cell = mCells.get(i);
            Const.EColor eColor = mCellsValue.get(i);
            // Each of the five colours maps to the platform colour constant; any other value
            // leaves the background as it was.
            if(eColor == Const.EColor.black) {
                cell.setBackgroundColor(Color.BLACK);
            } else if(eColor == Const.EColor.white) {
                cell.setBackgroundColor(Color.WHITE);
            } else if(eColor == Const.EColor.red) {
                cell.setBackgroundColor(Color.RED);
            } else if(eColor == Const.EColor.green) {
                cell.setBackgroundColor(Color.GREEN);
            } else if(eColor == Const.EColor.blue) {
                cell.setBackgroundColor(Color.BLUE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                Log.i(TAG, "btn_clear");

                // This button starts speech recognition through STTHelper, and the result comes
                // back as a broadcast.
                mSTTHelper.doStartSpeech();

                break;

            case R.id.btn_get_image:
                // 이미지 가져오기
                doShowPickPictureDialog();
                break;

            case R.id.btn_send:
                // 데이터 보내기
                if(mHelper.isConnected()) {
                    doSendData();
                }
                break;

            default:
                // setLayout gives Integer tags to the cells, and the range check keeps the index
                // inside both lists.
                int tagId = -1;
                if(v.getTag() != null && v.getTag() instanceof Integer) {
                    tagId = (int) v.getTag();
                    if(tagId >= 0 && tagId < (mRows * mColumns)) {
                        View cell = mCells.get(tagId);
                        Log.i(TAG, "TagId: " + tagId);
                        Log.i(TAG, "TagId: " + cell.getTag());

                        Const.EColor eColor = mCellsValue.get(tagId);
                        // The colour cycles black, white, red, green, blue, then back to black;
                        // for example, a white cell becomes red.
                        if(eColor == Const.EColor.black) {
                            eColor = Const.EColor.white;
                        } else if(eColor == Const.EColor.white) {
                            eColor = Const.EColor.red;
                        } else if(eColor == Const.EColor.red) {
                            eColor = Const.EColor.green;
                        } else if(eColor == Const.EColor.green) {
                            eColor = Const.EColor.blue;
                        } else if(eColor == Const.EColor.blue) {
                            eColor = Const.EColor.black;
                        }
                        mCellsValue.set(tagId, eColor);
                        // The whole grid is redrawn, not only the tapped cell.
                        doUpdateUI();
                    }

                }

                break;
        }
    }

    private void doShowWaitLayout(){
        // Posted to the UI thread because the callers include the GATT receiver and the doSendData
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEffectLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /***
     * 웨이트창 숨김
     */
    private void doHideWaitLayout(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEffectLayout.setVisibility(View.GONE);
            }
        });
    }

    private synchronized void doSendData() {
        Log.i(TAG, "doSendData");
        // The work runs on a new thread because it sleeps 200 ms after each write, which would
        // otherwise block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] temp;
                byte[] data;
                StringBuilder builder;
                int copyLength;
                int counts;
                int loopCnts;

                // The overlay stays up for the whole transfer, blocking taps that would change
                // cells while they are being read.
                doShowWaitLayout();

                builder = new StringBuilder();
                // Each cell becomes six hex characters, RRGGBB, in row-major order, so 135 cells
                // give 810 characters.
                for(int i=0; i<(mRows*mColumns); i++) {
                    if(mCellsValue.get(i) == Const.EColor.black){
                        builder.append("000000");
                    } else if(mCellsValue.get(i) == Const.EColor.white){
                        builder.append("FFFFFF");
                    } else if(mCellsValue.get(i) == Const.EColor.red){
                        builder.append("FF0000");
                    } else if(mCellsValue.get(i) == Const.EColor.green){
                        builder.append("00FF00");
                    } else if(mCellsValue.get(i) == Const.EColor.blue){
                        builder.append("0000FF");
                    }
                }

                // getBytes uses the platform default charset; ASCII hex digits take one byte each.
                data = builder.toString().getBytes();

                Log.i(TAG, "DataSize: " + Arrays.toString(data));
                // Send in 20-byte chunks, then the remainder
                loopCnts = data.length / 20;
                counts = data.length % 20;
                for(int i=0; i<loopCnts; i++) {
                    copyLength = i * 20;
                    temp = new byte[20];
                    System.arraycopy(data, copyLength
                            , temp, 0, 20);
                    try {
                        mHelper.doGATTSendData(temp);
                        try {
                            // The pause after each write paces the chunks; with 41 writes, the
                            // transfer takes a little over 8 seconds.
                            Thread.sleep(200);
                        } catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    } catch (IOException | NullPointerException e) {
                        // A failed chunk is only printed, and the loop goes on with the next one.
                        e.printStackTrace();
                    }
                }
                if(counts > 0) {
                    temp = new byte[counts];
                    System.arraycopy(data, loopCnts * 20
                            , temp, 0, counts);
                    try {
                        mHelper.doGATTSendData(temp);
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                // Hidden after the last write, whether or not any writes failed.
                doHideWaitLayout();

            }
        }).start();
    }

    /**
     * Records the direction and, when connected, sends the command string in a single write; for
     * example, LEFT1 is 5 bytes, under the 20-byte chunk size doSendData uses.
     */
    private void doSendDirection(VoiceConst.Direction direction, String command) {
        CurDirection = direction;
        if (mHelper.isConnected()) {
            try {
                mHelper.doGATTSendData(command.getBytes());
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    private void startScan(){
        // Skipped while connected or before helper setup. scanThread calls this every 7 seconds,
        // and onRequestPermissionsResult calls it after a permission answer.
        if(!isBLEConnect && mHelper.isSetupDone()) {
            Log.i(TAG, "startLeScan");
            mHelper.startLeScan(5000);
        }
    }

    private void promptSpeechInput() {
        // Opens the system speech recognizer in free-form mode with the device locale; if no
        // activity handles the intent, a toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects which permission list checkPermissions uses.
     */
    private enum EPermission {
        bluetooth, camera
    }

    /**
     * Request code shared by both permission groups.
     */
    private static final int MULTIPLE_PERMISSIONS = 101;
    /**
     * Last list checked by checkPermissions; onRequestPermissionsResult matches the returned names
     * against its entries.
     */
    private String[] permissions;
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissions(EPermission mode) {
        int result;
        List<String> permissionList = new ArrayList<>();
        boolean isResult = true;

        if (mode == EPermission.bluetooth) {
            permissions = new String[blePermissions.length];
            System.arraycopy(blePermissions, 0, permissions, 0, blePermissions.length);
        } else {    //camera mode
            permissions = new String[cameraPermissions.length];
            System.arraycopy(cameraPermissions, 0, permissions, 0, cameraPermissions.length);
        }

        for (String pm : permissions) {
            result = ContextCompat.checkSelfPermission(this, pm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(pm);
            }
        }
        // Only missing permissions are requested, and the answer arrives in
        // onRequestPermissionsResult.
        if (!permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
            isResult = false;
        }

        return isResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // An empty result array, which the platform returns when a request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0) {
                    // Each returned name is matched against the stored list to find its grant
                    // result.
                    for (int count = 0; count < permissions.length; count++) {
                        if (permissions[count].equals(this.permissions[0])) {
                            // Any value other than PERMISSION_GRANTED counts as a denial and
                            // closes the activity.
                            if (grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        }
                        else if (permissions[count].equals(this.permissions[1])) {
                            if (grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        }
                        else if (permissions[count].equals(this.permissions[2])) {
                            if (grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        }
                    }
                    // Reached for any non-empty answer, camera requests included; startScan still
                    // checks the link and setup state.
                    startScan();
                } else {
                    showNoPermissionToastAndFinish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a short toast and closes the activity; it is called once for each denied permission.
     */
    private void showNoPermissionToastAndFinish() {
        Toast.makeText(this, "블루투스 권한 요청에 동의 해주셔야 이용 가능합니다." +
                "\n설정에서 권한 허용 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Dismisses only a non-null dialog that is showing, so it can be passed a dialog that was
     * never created.
     */
    private void doHideDialog(Dialog dialog) {
        if(dialog != null) {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Request codes that onActivityResult compares against for the camera and album flows.
     */
    private final int PICK_FROM_CAMERA = 1;
    private final int PICK_FROM_ALBUM = 2;
    private final int CROP_FROM_CAMERA = 3;

    /**
     * Location permissions, checked in setInitData before scanning.
     */
    private String[] blePermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Storage and camera permissions, required before taking or picking a picture.
     */
    private String[] cameraPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private void doShowPickPictureDialog() {
        // One listener serves every dialog button. The dialog is dismissed first, then only the
        // two pick ids start an action, so any other button, cancel included, just closes it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHideDialog(mChoicePictureDialog);
                if (v.getId() == R.id.text_view_pick_picture) {
                    doPickPicture();
                } else if (v.getId() == R.id.text_view_pick_album) {
                    doPickAlbum();
                }
            }
        };
        mChoicePictureDialog = new CustomDialogChoiceImage(this, getString(R.string.dialog_choice_picture_title), "",
                listener, listener, listener, getString(R.string.cancel), listener);
        mChoicePictureDialog.show();
    }

    private void doPickPicture() {
        Log.i(TAG, "doPickPicture");
        // Proceeds only if the camera permissions are already granted; otherwise the request is
        // made and the user must tap again.
        if(checkPermissions(EPermission.camera)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamped file name in the public DCIM folder; the URI is kept so
            // onActivityResult can crop the file the camera writes there.
            String url = "tmp_" + System.currentTimeMillis() + ".jpg";
            mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), url));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

            try {
                intent.putExtra("return-data", true);
                // A chooser wraps the capture intent; if no camera app exists, the exception is
                // caught and nothing happens.
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    private void doPickAlbum() {
        Log.i(TAG, "doPickAlbum");
        if(checkPermissions(EPermission.camera)) {
            // Picks from external image content; onActivityResult reads the chosen URI.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_FROM_ALBUM);
        }
    }

    /**
     * Resolves a content URI to a file path by querying its DATA column and reading the first row;
     * getColumnIndexOrThrow throws if that column is absent.
     */
    public String getImagePathToUri(Uri data) {
        //사용자가 선택한 이미지의 정보를 받아옴
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(this, data, proj, null, null, null);
        // Calling loadInBackground directly runs the query on the calling thread.
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();

        //이미지 경로 문자열을 가져옴
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

}
