/*
 * Runs a screen that starts on a selection view and can switch to a grid of 9 rows by 15 columns
 * of colored cells whose colors come from a picture. A chooser dialog leads to an empty white
 * grid, to the camera, or to the photo album. Camera and album results go through the cropper
 * library, and the cropped image is rotated by its EXIF orientation, shrunk to 15 by 9 pixels and
 * read pixel by pixel into a shared color list. The grid is rebuilt from that list and swapped
 * into the content container, and the back key returns from the grid to the selection view. Camera
 * and album actions first check storage and camera permissions, and a denied request ends the
 * activity.
 */
package com.norrotec.signalcontroller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrotec.signalcontroller.widget.CustomDialogChoiceImage;
import com.norrotec.utils.BitmapCtrl;
import com.norrotec.utils.BitmapSampling;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScenarioAct extends Activity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();

    private enum EPermission {bluetooth, camera}

    /**
     * Request codes for startActivityForResult; onActivityResult tells the results apart by these
     * values, so they must stay distinct from each other and from the cropper's request code.
     */
    private final int PICK_FROM_CAMERA = 1;
    private final int PICK_FROM_ALBUM = 2;
    private final int CROP_FROM_CAMERA = 3;
    /**
     * Request code for the permission request in checkPermissions, matched in
     * onRequestPermissionsResult.
     */
    private static final int MULTIPLE_PERMISSIONS = 101;

    private View FirstSelectView;
    private LayoutInflater mInflater;
    private CustomDialogChoiceImage mChoicePictureDialog;
    /**
     * Set before the camera starts because the camera writes to this location and returns no URI;
     * on an album pick it is replaced by the picked URI before cropping.
     */
    private Uri mImageCaptureUri;
    private ViewGroup mContainer;
    private ViewGroup mFooter;
    private Bitmap mPhoto;
    /**
     * Grid size; the picture is scaled to COLUMNS by ROWS pixels, so each pixel maps to exactly
     * one of the 135 cells.
     */
    private static final int ROWS = 9;
    private static final int COLUMNS = 15;
    /**
     * Colors in column-major order, x outer and y inner, as filled in onActivityResult; the entry
     * for row r, column c is at c * ROWS + r.
     */
    private List<Integer> mCellColor;
    /**
     * Cell views in row-major order, so list position, tag and displayed number agree: row 2,
     * column 3 is 2 * 15 + 3 = 33.
     */
    private ArrayList<View> mCells;
    private View TileView;
    private ViewGroup.LayoutParams mMatchParams;
    private ViewGroup.LayoutParams mWrapParams;

    private List mPalette;
    private String[] blePermissions =  {android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.ACCESS_FINE_LOCATION};
    private String[] cameraPermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};
    /**
     * Filled by checkPermissions; onRequestPermissionsResult compares granted names against its
     * first three entries, so it must be set before any result arrives.
     */
    private String[] permissions ;  // 넘어온 배열을 담아준다.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initUI, which shows the first view using the container and the inflated
        // view created here.
        doInitialize();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        doFinalize();
    }

    /**
     * 외부 App의 처리가 끝나고 받은 결과값을 처리하는 곳.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result carries no URI, so cropping starts from the file location stored in
        // doPickPicture; a cancelled capture does nothing.
        if (requestCode == PICK_FROM_CAMERA
                ) {
            Log.i(TAG, "PICK_FROM_CAMERA");
            if (resultCode == RESULT_OK) {
                CropImage.activity(mImageCaptureUri)
                        .start(this);
            }
        } else if (requestCode == PICK_FROM_ALBUM) {
            Log.i(TAG, "PICK_FROM_ALBUM");
            if (resultCode == RESULT_OK) {
                // The album returns the chosen image as the intent's data, which then feeds the
                // same crop step as a camera shot.
                mImageCaptureUri = data.getData();
                CropImage.activity(mImageCaptureUri)
                        .start(this);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.i(TAG, "resultUir: " + resultUri);
                try {
                    // Rotation is read from the cropped file's EXIF data so the image can be
                    // turned upright before it is shrunk to the grid size.
                    ExifInterface exif = new ExifInterface(resultUri.getPath());
                    int exifDegree = BitmapCtrl.EXIFOrientationToDegrees(exif);
                    Bitmap tempPhoto = BitmapSampling.decodeSampledBitmapFromUri(resultUri, 16, ROWS);
                    // Rotation comes before scaling so the 15 by 9 result matches the grid's
                    // orientation and not the raw sensor orientation.
                    mPhoto = Bitmap.createScaledBitmap(BitmapCtrl.doRotate(tempPhoto, exifDegree), COLUMNS, ROWS, true);
                    Log.i(TAG, "exifDegree: " + exifDegree);
                    Log.i(TAG, "count: " + mPhoto.getByteCount());
                    Log.i(TAG, "width: " + mPhoto.getWidth());
                    Log.i(TAG, "height: " + mPhoto.getHeight());
                    // Old colors are removed first so a second picture replaces the grid instead
                    // of appending past the 135 cells.
                    mCellColor.clear();
                    // Outer loop over x and inner over y gives column-major order; pixel (3, 2)
                    // lands at index 3 * 9 + 2 = 29, which doMakeTileView reads for row 2, column
                    // 3.
                    for (int i = 0; i < mPhoto.getWidth(); i++) {
                        for (int j = 0; j < mPhoto.getHeight(); j++) {
                            int color = mPhoto.getPixel(i,j);
                            mCellColor.add(color);
                            // Rebuilds and shows the whole grid after each pixel is added, so
                            // cells not yet filled show white until the loop ends.
                            doUpdateUI();
                        }
                    }
                    BitmapCtrl.saveBitmapToJPEG(mPhoto, "a","qwer");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the selection view the key leaves as usual; on any other view it returns to the
        // selection view instead.
        if (FirstSelectView.isShown()) {
            super.onBackPressed();
        }
        else {
            doShowFirstView();
        }
    }

    //==============================================================================================
    // Initialize & Finalize
    //----------------------------------------------------------------------------------------------
    private void doInitialize() {
        // Inflater and lists must exist before setLayout, which inflates views and builds the
        // first grid from the color list.
        setInitData();
        setLayout();
    }

    private void doFinalize() {
    }

    private void setInitData() {
        mInflater = getLayoutInflater();
        mCells = new ArrayList<>(ROWS * COLUMNS);
        mCellColor = new ArrayList<>(ROWS * COLUMNS);
    }

    private void setLayout() {
        setContentView(R.layout.activity_scenario);

        // 간단 메뉴 세팅
        setToolbar();

        // Content 영역
        mContainer = (ViewGroup) findViewById(R.id.layout_container);

        // Footer 영역
        mFooter = (ViewGroup) findViewById(R.id.footer);




        // Content 영역 layout
        FirstSelectView = mInflater.inflate(R.layout.layout_selected_data, null);
        mMatchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Built while the color list is still empty, so every one of the 135 cells starts white.
        TileView = doMakeTileView(ROWS, COLUMNS, mCellColor);


        // set listener
        FirstSelectView.findViewById(R.id.text_new).setOnClickListener(this);
        FirstSelectView.findViewById(R.id.text_open).setOnClickListener(this);

        mFooter.findViewById(R.id.btn_add_palette).setOnClickListener(this);
        mFooter.findViewById(R.id.btn_delete_palette).setOnClickListener(this);
        mFooter.findViewById(R.id.btn_send_palette).setOnClickListener(this);

    }

    /**
     * 간단 메뉴 세팅
     */
    private void setToolbar() {
        if (getActionBar() != null) {
            getActionBar().setTitle(getString(R.string.app_name));
            getActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }


    /**
     * 화면 첫 동작 설정
     */
    private void initUI() {
        doShowFirstView();
    }

    private void doUpdateUI() {
        // A new grid view is built each time rather than recoloring the old cells, and mCells is
        // refilled to match it.
        TileView = doMakeTileView(ROWS, COLUMNS, mCellColor);
        doShowTileView();
    }

    private void doShowUI() {

    }

    //==============================================================================================
    // Callback
    //----------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_new:
                doShowPickPictureDialog();
                break;
        }
    }

    //==============================================================================================
    // Private
    //----------------------------------------------------------------------------------------------
    private void doShowFirstView() {
        // Only one content view is in the container at a time, and the footer stays hidden while
        // the selection view is shown.
        mContainer.removeAllViews();
        mContainer.addView(FirstSelectView, mWrapParams);
        mFooter.setVisibility(View.GONE);
    }

    private void doShowTileView() {
        Bitmap bitmap = Bitmap.createBitmap(COLUMNS, ROWS, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setColor(getColor(R.color.black));
        p.setStrokeWidth(3);
        canvas.drawText("a", 0, 0, 15, 9, p);
        View v = new View(this);
        v.draw(canvas);


        // Swaps whatever TileView currently holds into the container and makes the footer visible.
        mContainer.removeAllViews();
        mContainer.addView(TileView, mMatchParams);
        mFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a vertical LinearLayout of rows; each row has height 0 and weight 1, and each cell
     * width 0 and weight 1, so every cell gets an equal share of the container. Each cell reads
     * its color at column * row + row index, falls back to white when the list is too short, and
     * drops the alpha channel so the cell is opaque.
     */
    private View doMakeTileView(int row, int column, List<Integer> colors) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int index = 0;
        int color = Color.WHITE;
        LinearLayout.LayoutParams containerParams;
        LinearLayout.LayoutParams params;
        LinearLayout cellContainer;
        TextView cell;

        mCells.clear();
        for (int i = 0; i < row; i++) {
            cellContainer = new LinearLayout(this);
            cellContainer.setOrientation(LinearLayout.HORIZONTAL);
            containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            for (int j = 0; j < column; j++) {
                cell = new TextView(this);
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                if (colors.size() > j * row + i) {
                    cell.setBackgroundColor(Color.rgb(Color.red(colors.get(j * row + i)), Color.green(colors.get(j * row + i)), Color.blue(colors.get(j * row + i))));
                } else {
                    cell.setBackgroundColor(color);
                }
                cell.setText(String.valueOf(index));
                cell.setTextSize(8);
                // Cell clicks reach onClick, whose switch acts only on the text_new id.
                cell.setOnClickListener(this);
                cell.setTag(index);
                cell.setGravity(Gravity.CENTER);
                cellContainer.addView(cell, params);
                mCells.add(cell);
                index++;
            }
            layout.addView(cellContainer, containerParams);
        }
        return layout;
    }

    private void doHideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 사진 선택을 위한 Dialog 표시 및 처리
     */
    private void doShowPickPictureDialog() {
        // Prevents a second dialog while one is already showing; each button handler clears the
        // field so a later tap builds a fresh dialog.
        if (mChoicePictureDialog == null || !mChoicePictureDialog.isShowing()) {
            String title = getString(R.string.dialog_choice_picture_title);
            String content = "";

            mChoicePictureDialog = new CustomDialogChoiceImage(ScenarioAct.this, title, content
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First handler shows the grid with its current colors without picking any
                    // picture.
                    doPickTile();
                    doHideDialog(mChoicePictureDialog);
                    mChoicePictureDialog = null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doPickPicture();
                    doHideDialog(mChoicePictureDialog);
                    mChoicePictureDialog = null;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When permissions are missing, the request is issued and the album is not
                    // opened; the dialog closes either way, so the user must choose again after
                    // granting.
                    if (checkPermissions()) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_FROM_ALBUM);
                    }
                    doHideDialog(mChoicePictureDialog);
                    mChoicePictureDialog = null;
                }
            }, getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doHideDialog(mChoicePictureDialog);
                    mChoicePictureDialog = null;
                }
            });

            mChoicePictureDialog.show();
        }
    }

    private void doPickTile() {
        Log.i(TAG, "doPickTile");
        doShowTileView();
    }

    /**
     * Camera로 사진을 찍기 위한 동작
     */
    private void doPickPicture() {
        Log.i(TAG, "doPickPicture");
        if(checkPermissions()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The time in milliseconds keeps each capture file name unique, for example
            // tmp_1000.jpg, inside the public DCIM folder.
            String url = "tmp_" + System.currentTimeMillis() + ".jpg";
            mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), url));

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

            try {
                intent.putExtra("return-data", true);

                // When no app can capture the image, the exception is ignored and nothing else
                // happens.
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                // Nothing to do
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermissions() {
         {
            int result;
            List<String> permissionList = new ArrayList<>();

            // Copies the camera list into the shared field so onRequestPermissionsResult can match
            // the granted names by position.
            permissions = new String[cameraPermissions.length];
            System.arraycopy(cameraPermissions, 0, permissions, 0, cameraPermissions.length);

            for (String pm : permissions) {
                result = ContextCompat.checkSelfPermission(this, pm);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(pm);
                }
            }
            // Returns true only when all three permissions are already granted; otherwise it
            // requests just the missing ones and returns false, and the caller's action does not
            // run this time.
            if (!permissionList.isEmpty()) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
            }
            else {
                return true;
            }
        }
    return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:{
                // An empty result array, as when the request is interrupted, is treated as a
                // refusal and ends the activity.
                if (grantResults.length > 0) {
                    for (int i=0; i < permissions.length; i++ ) {
                        // A refusal of any of the three requested permissions ends the activity;
                        // names outside the stored list are ignored.
                        if (permissions[i].equals( this.permissions[0])) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        } else if (permissions[i].equals( this.permissions[1])){
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                showNoPermissionToastAndFinish();
                            }
                        }
                        else if(permissions[i].equals( this.permissions[2])){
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
            default:
                break;
        }
    }
    private void showNoPermissionToastAndFinish() {
        // Shows a short toast, then closes the activity.
        Toast.makeText(this, "블루투스 권한 요청에 동의 해주셔야 이용 가능합니다.\n설정에서 권한 허용 하시기 바랍니다.", Toast.LENGTH_SHORT).show();
        finish();
    }
}
