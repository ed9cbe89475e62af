/*
 * Pattern picker dialog. It fills a PatternAdapter with fifteen icon-and-name rows in a fixed
 * order, shows them in a ListView, and records the tapped row's position before closing. The
 * caller reads the choice through getValue after dismissal. The position is the only result, so
 * the caller maps it back to a pattern using the same order as the addItem calls.
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norrotec.signalcontroller.R;

/**
 * 리스트다이얼로그(리스트뷰)
 */
public class EditBoxDialogButton1 extends Dialog {
    /**
     * Holds the chosen row index. It starts at 0 and keeps that value if the dialog closes without
     * a tap, which reads the same as choosing the first row.
     */
    int State = 0;
    private int[] img = {R.drawable.img_list_bicyclexxxhdpi, R.drawable.img_list_rocketxxxhdpi,
            R.drawable.img_list_puppyxxxhdpi, R.drawable.img_list_puppy_smilexxxhdpi, R.drawable.img_list_barexxxhdpi,
            R.drawable.img_list_snowxxxhdpi, R.drawable.img_list_catxxxhdpi,
            R.drawable.img_list_winkxxxhdpi, R.drawable.img_list_running_goxxxhdpi, R.drawable.img_list_runningxxxhdpi,
            R.drawable.img_list_rectanglexxxhdpi, R.drawable.img_list_bloomingxxxhdpi, R.drawable.img_list_countxxxhdpi

    };

    private String[] Title = {"Diffusion", "Heart", "Bicycle", "Rocket", "Puppy", "Puppy_Smile", "Bare",
            "Snow", "Cat", "Wink", "Running_GO", "GO", "Rectangle", "Blooming",
            "Count"};


    public EditBoxDialogButton1(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is called before setContentView, which Android requires for the
        // feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_box);

        // The adapter is bound before the rows are added. This is still inside onCreate, before
        // the list is first laid out, so the rows appear without notifyDataSetChanged.
        PatternAdapter adapter = new PatternAdapter();
        final ListView listview = (ListView) findViewById(R.id.select_pattern_list);

        listview.setAdapter(adapter);

        // Rows are added in this order, and the order defines the values returned by getValue:
        // Diffusion 0, Heart 1, Bicycle 2, and so on through Count 14.
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_diffusionxxxhdpi);
        adapter.addItem(icon, "Diffusion");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_heart_redxxxhdpi);
        adapter.addItem(icon, "Heart");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_bicyclexxxhdpi);
        adapter.addItem(icon, "Bicycle");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_rocketxxxhdpi);
        adapter.addItem(icon, "Rocket");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_puppyxxxhdpi);
        adapter.addItem(icon, "Puppy");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_puppy_smilexxxhdpi);
        adapter.addItem(icon, "Puppy_Smile");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_barexxxhdpi);
        adapter.addItem(icon, "Bare");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_snowxxxhdpi);
        adapter.addItem(icon, "Snow");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_catxxxhdpi);
        adapter.addItem(icon, "Cat");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_winkxxxhdpi);
        adapter.addItem(icon, "Wink");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_running_goxxxhdpi);
        adapter.addItem(icon, "Running_GO");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_goxxxhdpi);
        adapter.addItem(icon, "GO");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_rectanglexxxhdpi);
        adapter.addItem(icon, "Rectangle");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_bloomingxxxhdpi);
        adapter.addItem(icon, "Blooming");
        icon = ContextCompat.getDrawable(getContext(), R.drawable.img_list_countxxxhdpi);
        adapter.addItem(icon, "Count");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("위치 출력", String.valueOf(position));
                // Positions count from 0 in the order above, so tapping "Rocket" stores 3 and
                // tapping "Count" stores 14.
                State = position;
                dismiss();
            }
        });

    }

    /**
     * Meaningful after the dialog has been dismissed by a row tap; otherwise it returns 0.
     */
    public int getValue() {
        return State;
    }


}
