/*
 * Shows a 9 by 15 grid of cells built in code under eight color palette entries; tapping a palette
 * entry selects a color and tapping a cell paints that cell with it. onCreate first inflates the
 * layout, finds the views and builds the grid, then draws the palette check marks, which needs the
 * image views already found. Every click passes through onClick, which updates the selected color
 * or a cell background, then redraws the check marks so only the selected palette entry shows one.
 * The undo, redo, delete, save and play buttons only trigger that redraw.
 */
package com.norrotec.signalcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrotec.utils.BitmapSampling;
import com.norrotec.utils.SizeCtrl;

import java.util.ArrayList;
import java.util.List;

public class CellMakerAct
    extends Activity
    implements View.OnClickListener {
    //  log tag.
    private final String TAG = getClass ().getSimpleName ();
    //  grid size.
    private final int mRows = 9;
    /**
     * With 9 rows this gives 135 cells, tagged 0 to 134; onClick rejects tags outside that range.
     */
    private final int mColumns = 15;
    //  fields.
    private View mFeatUndo, mFeatRedo, mFeatDelete, mFeatSave, mFeatPlay;
    private ImageView mImagePalette1, mImagePalette2, mImagePalette3, mImagePalette4,
            mImagePalette5, mImagePalette6, mImagePalette7, mImagePalette8;
    /**
     * Holds the cells in creation order, so a cell's position equals its tag, row * 15 + col; row
     * 2, column 3 is index 33.
     */
    private List<View> mCells;
    //  enum.
    private enum CellColor {red, orange, yellow, light_green, green, blue, navy_blue, white}
    /**
     * The color applied to tapped cells and marked in the palette; starts as red in setInitData.
     */
    private CellColor SelectedColor;
    private List<Object> mFrameList;
    private List<CellColor> mFrameCells;
    //  Life cycle methods.
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // doInitialize must come first: it sets the content view and finds the palette image views
        // that initUI dereferences when drawing the check marks.
        doInitialize ();
        initUI ();
    }
    @Override
    protected void onDestroy () {
        super.onDestroy ();
        doFinalize ();
    }
    //  Menu implements.
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        return super.onCreateOptionsMenu (menu);
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The action bar's up button ends the activity; the item is still passed to the superclass
        // afterwards.
        switch (item.getItemId ()) {
            case android.R.id.home:
                finish ();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected (item);
    }
    //  Methods.
    //  //  onCreate().
    private void doInitialize () {
        setInitData ();
        setLayout ();
    }
    private void doFinalize () {
    }
    private void setInitData () {
        // Starting on red makes the first doCheckImage mark palette entry 1.
        SelectedColor = CellColor.red;
        mFrameList = new ArrayList<> ();
        mFrameCells = new ArrayList<> ();
    }
    private void setLayout () {
        // Must precede every findViewById below, which would otherwise return null.
        setContentView (R.layout.activity_cell_maker);
        setToolbar ();
        mFeatUndo = findViewById (R.id.view_btn_undo);
        mFeatRedo = findViewById (R.id.view_btn_redo);
        mFeatDelete = findViewById (R.id.view_btn_delete);
        mFeatSave = findViewById (R.id.view_btn_save);
        mFeatPlay = findViewById (R.id.view_btn_play);
        // Runs after setContentView because it adds rows into the inflated layout_palette
        // container.
        doInitCellView ();
        mImagePalette1 = (ImageView) findViewById (R.id.image_view_color_palette_1);
        mImagePalette2 = (ImageView) findViewById (R.id.image_view_color_palette_2);
        mImagePalette3 = (ImageView) findViewById (R.id.image_view_color_palette_3);
        mImagePalette4 = (ImageView) findViewById (R.id.image_view_color_palette_4);
        mImagePalette5 = (ImageView) findViewById (R.id.image_view_color_palette_5);
        mImagePalette6 = (ImageView) findViewById (R.id.image_view_color_palette_6);
        mImagePalette7 = (ImageView) findViewById (R.id.image_view_color_palette_7);
        mImagePalette8 = (ImageView) findViewById (R.id.image_view_color_palette_8);
        mFeatUndo.setOnClickListener (this);
        mFeatRedo.setOnClickListener (this);
        mFeatDelete.setOnClickListener (this);
        mFeatSave.setOnClickListener (this);
        mFeatPlay.setOnClickListener (this);
        findViewById (R.id.view_color_palette_1).setOnClickListener (this);
        findViewById (R.id.view_color_palette_2).setOnClickListener (this);
        findViewById (R.id.view_color_palette_3).setOnClickListener (this);
        findViewById (R.id.view_color_palette_4).setOnClickListener (this);
        findViewById (R.id.view_color_palette_5).setOnClickListener (this);
        findViewById (R.id.view_color_palette_6).setOnClickListener (this);
        findViewById (R.id.view_color_palette_7).setOnClickListener (this);
        findViewById (R.id.view_color_palette_8).setOnClickListener (this);
    }
    private void setToolbar () {
        // getActionBar is null when the theme has no action bar, and then the title and up button
        // are skipped.
        if (getActionBar () != null) {
            getActionBar ().setHomeButtonEnabled (true);
            getActionBar ().setDisplayHomeAsUpEnabled (true);
            getActionBar ().setDisplayShowTitleEnabled (true);
            getActionBar ().setTitle (R.string.title_cell_maker_activity);
        }
    }
    private void doInitCellView () {
        mCells = new ArrayList<> ();
        LinearLayout layout = (LinearLayout) findViewById (R.id.layout_palette);
        int index = 0;
        for (int row = 0; row < mRows; row++) {
            LinearLayout rowCell = new LinearLayout (this);
            rowCell.setOrientation (LinearLayout.HORIZONTAL);
            // Height 0 with weight 1 makes the 9 rows split the container height equally.
            LinearLayout.LayoutParams rowCellParams =
                    new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            for (int col = 0; col < mColumns; col++) {
                TextView cell = new TextView (this);
                // Width 0 with weight 1 likewise gives the 15 cells of a row equal widths.
                LinearLayout.LayoutParams cellParams =
                        new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // Context.getColor(int) needs API 23; every cell starts white.
                cell.setBackgroundColor (getColor (R.color.white));
                // The visible text is the index, 0 at the top left to 134 at the bottom right.
                cell.setText (String.valueOf (index));
                cell.setOnClickListener (this);
                cell.setGravity (Gravity.CENTER);
                // The tag carries the cell index that onClick uses to find the cell in mCells;
                // cells get no id, so their clicks fall to the default branch.
                cell.setTag (index);
                rowCell.addView (cell, cellParams);
                mCells.add (cell);
                index++;
            }
            layout.addView (rowCell, rowCellParams);
        }
    }
    //  //  UI.
    private void initUI () {
        // On start and after each click the same path runs: doShowUI, which only calls
        // doCheckImage.
        doShowUI ();
    }
    private void doUpdateUI () {
        doShowUI ();
    }
    //  //  doShowUI().
    private void doShowUI () {
        doCheckImage ();
    }
    //  //  Implements.
    @Override
    public void onClick (View v) {
        // Palette entry N selects the Nth CellColor constant, red through white; the five feature
        // buttons have empty cases.
        switch (v.getId ()) {
            case R.id.view_btn_undo:
                break;
            case R.id.view_btn_redo:
                break;
            case R.id.view_btn_delete:
                break;
            case R.id.view_btn_save:
                break;
            case R.id.view_btn_play:
                break;
            case R.id.view_color_palette_1:
                SelectedColor = CellColor.red;
                break;
            case R.id.view_color_palette_2:
                SelectedColor = CellColor.orange;
                break;
            case R.id.view_color_palette_3:
                SelectedColor = CellColor.yellow;
                break;
            case R.id.view_color_palette_4:
                SelectedColor = CellColor.light_green;
                break;
            case R.id.view_color_palette_5:
                SelectedColor = CellColor.green;
                break;
            case R.id.view_color_palette_6:
                SelectedColor = CellColor.blue;
                break;
            case R.id.view_color_palette_7:
                SelectedColor = CellColor.navy_blue;
                break;
            case R.id.view_color_palette_8:
                SelectedColor = CellColor.white;
                break;
            default:
                //  grid cell clicked: paint it with the selected color.
                if (v.getTag () != null && v.getTag () instanceof Integer) {
                    int tagId = (Integer) v.getTag ();
                    if (tagId >= 0 && tagId < mRows * mColumns) {
                        // Since a cell's tag equals its index, this is the clicked view itself, so
                        // both log lines print the same number.
                        View cell = mCells.get (tagId);
                        Log.i (TAG, "TagId: " + tagId);
                        Log.i (TAG, "TagId: " + cell.getTag ());
                        // Each color maps to the palette resource of the same position: red to
                        // color_palette_1 through white to color_palette_8.
                        if (SelectedColor == CellColor.red) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_1));
                        }
                        else if (SelectedColor == CellColor.orange) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_2));
                        }
                        else if (SelectedColor == CellColor.yellow) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_3));
                        }
                        else if (SelectedColor == CellColor.light_green) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_4));
                        }
                        else if (SelectedColor == CellColor.green) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_5));
                        }
                        else if (SelectedColor == CellColor.blue) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_6));
                        }
                        else if (SelectedColor == CellColor.navy_blue) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_7));
                        }
                        else if (SelectedColor == CellColor.white) {
                            cell.setBackgroundColor (getColor (R.color.color_palette_8));
                        }
                    }
                }
                break;
        }
        // Runs after every click, including the empty feature-button cases, to keep the check
        // marks matching SelectedColor.
        doUpdateUI ();
    }
    //  //  checkImage().
    private void doCheckImage () {
        mImagePalette1.setImageBitmap (null);
        mImagePalette2.setImageBitmap (null);
        mImagePalette3.setImageBitmap (null);
        mImagePalette4.setImageBitmap (null);
        mImagePalette5.setImageBitmap (null);
        mImagePalette6.setImageBitmap (null);
        mImagePalette7.setImageBitmap (null);
        mImagePalette8.setImageBitmap (null);
        if (SelectedColor == CellColor.red) {
            mImagePalette1.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.orange) {
            mImagePalette2.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.yellow) {
            mImagePalette3.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.light_green) {
            mImagePalette4.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.green) {
            mImagePalette5.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.blue) {
            mImagePalette6.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.navy_blue) {
            mImagePalette7.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_white,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
        else if (SelectedColor == CellColor.white) {
            // White alone uses the hole_light check drawable; the other seven use the white check.
            mImagePalette8.setImageBitmap (
                    BitmapSampling.decodeSampledBitmapFromResource (getResources (), R.drawable.img_selected_check_hole_light,
                            SizeCtrl.convertDpToPx (this, 20), SizeCtrl.convertDpToPx (this, 20)));
        }
    }
}
