/*
 * Shows a translucent, dimmed popup that lists Bluetooth LE devices and hands the tapped one back
 * to the caller. Construction only stores the texts and the two click listeners. onCreate builds
 * the adapter, inflates the layout and wires the scan button, the refresh button and the list, and
 * initUI sets the scan label and empties the list. The caller feeds scan results in through
 * doListUpdate and doListClear, which both change the shared adapter and notify the list, and
 * receives a selection through the onItemListClickListener it registered. The adapter exists only
 * after onCreate, so the list methods need the dialog to have been created first, for example by
 * show().
 */
package com.norrotec.signalcontroller.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrotec.comm.ble.data.BluetoothLeDevice;
import com.norrotec.signalcontroller.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogSearch extends Dialog {
    private static final String TAG = "CustomDialogSearch";
    private Context mContext;

    private String Title;
    private String Content;
    private String ButtonString;

    private View.OnClickListener ButtonClickListener;
    private View.OnClickListener ButtonBleScan;
    private ProgressBar Loading;
    //글꼴 Typeface
    Typeface mtypeface_nanumgodic;

    private Button BTScanBtn;
    private Button btn_refresh;
    public ListView BTScanList;
    public LeDeviceListAdapter mLeDeviceListAdapter;

    public void setOnItemListClickListener(onItemListClickListener l) {
        onItemListClickListener = l;
    }

    /**
     * Optional receiver of a tapped device; while it is null, taps are only logged.
     */
    private onItemListClickListener onItemListClickListener;

    public interface onItemListClickListener {
        void selectedItem(BluetoothLeDevice mBTDevice);
    }

    public CustomDialogSearch(Context context, String Title, String Content, String ButtonString
            , View.OnClickListener ButtonClickListener, View.OnClickListener ButtonBleScan) {
        // The translucent, title-less theme is applied here, and setLayout adds a transparent
        // background and dimming on top of it.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        this.Title = Title;
        this.Content = Content;
        this.ButtonString = ButtonString;
        this.ButtonClickListener = ButtonClickListener;
        this.ButtonBleScan = ButtonBleScan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInitialize();
        initUI();
    }

    private void doInitialize() {
        setInitData();
        setLayout();
    }


    private void doFinalize() {
    }


    private void setInitData() {
        // A tap outside the popup does not dismiss it. The adapter is created here, before
        // setLayout, because setLayout binds it to the ListView.
        this.setCanceledOnTouchOutside(false);
        mLeDeviceListAdapter = new LeDeviceListAdapter();
    }

    private void setLayout() {
        // Window 팝업 영역
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // FLAG_DIM_BEHIND with dimAmount 0.8 darkens the screen behind the popup. The transparent
        // background drawable below lets only the inflated layout show.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;

        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Views are looked up only after this call, so every findViewById below depends on
        // R.layout.layout_dialog containing those ids.
        setContentView(R.layout.layout_dialog);
        setToolbar();

        TextView TitleTextView = (TextView) findViewById(R.id.txt_dialog_title);
        TextView ContentTextView = (TextView) findViewById(R.id.txt_dialog_content);
        BTScanList = (ListView) findViewById(R.id.list_view_scan_list);
        BTScanList.setAdapter(mLeDeviceListAdapter);
        BTScanBtn = (Button) findViewById(R.id.btn_scan);
        btn_refresh = (Button)findViewById(R.id.btn_refresh);

        TitleTextView.setText(Title);
        ContentTextView.setText(Content);
        // The content text is set and then hidden, so only the title is visible.
        ContentTextView.setVisibility(View.GONE);

        // The scan button runs the caller's ButtonClickListener and the refresh button runs its
        // ButtonBleScan, so the scanning itself is left to the caller.
        BTScanBtn.setOnClickListener(ButtonClickListener);
        BTScanList.setOnItemClickListener(onItemClickListener);
        btn_refresh.setOnClickListener(ButtonBleScan);
    }

    private void setToolbar() {
    }


    /**
     * Runs at the end of onCreate. It sets the scan button label and empties the device list
     * without notifying the ListView.
     */
    public void initUI() {
        BTScanBtn.setText(ButtonString);
        mLeDeviceListAdapter.clear();
    }

    public void doUpdateUI() {

    }

    public void doShowUI() {
    }

    public void doListClear() {
        mLeDeviceListAdapter.clear();
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Appends every device from data, skipping ones already listed, then redraws once. An empty
     * list only triggers a redraw.
     */
    public void doListUpdate(List<BluetoothLeDevice> data) {
        for (BluetoothLeDevice device : data) {
            mLeDeviceListAdapter.addDevice(device);
        }
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Single-device variant for results that arrive one at a time, with the same duplicate check.
     */
    public void doListUpdate(BluetoothLeDevice data) {
        mLeDeviceListAdapter.addDevice(data);
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i(TAG, "Position: "+position);
            if (onItemListClickListener != null) {
                // The row is fetched from the adapter by position, which matches the devices list
                // order because rows are only appended.
                BluetoothLeDevice d = (BluetoothLeDevice) parent.getAdapter().getItem(position);
                onItemListClickListener.selectedItem(d);
            }
        }
    };


    // Adapter for holding devices found through scanning.
    private class LeDeviceListAdapter extends BaseAdapter {
        private List<BluetoothLeDevice> devices;

        public LeDeviceListAdapter() {
            super();
            devices = new ArrayList<BluetoothLeDevice>();
        }

        public void addDevice(BluetoothLeDevice device) {
            // Duplicates are detected with contains, that is BluetoothLeDevice.equals, so a rescan
            // that reports a known device still leaves one row for it.
            if (!devices.contains(device)) {
                devices.add(device);
            }
        }

        public void clear() {
            devices.clear();
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are plain positions, so an id does not follow a device across clear().
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // General ListView optimization code.
            if (view == null) {
                // A new row is inflated only when the ListView has no recycled one. Its two
                // TextViews are cached in a ViewHolder tag so recycled rows skip findViewById.
                view = getLayoutInflater().inflate(R.layout.list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceAddress = (TextView) view.findViewById(R.id.device_address);
                viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            BluetoothLeDevice device = devices.get(i);
            final String deviceName = device.getName();
            // A null or empty name shows the unknown_device string instead; the address is shown
            // in both cases.
            if (deviceName != null && deviceName.length() > 0)
                viewHolder.deviceName.setText(deviceName);
            else
                viewHolder.deviceName.setText(R.string.unknown_device);
            viewHolder.deviceAddress.setText(device.getAddress());

            return view;
        }

        class ViewHolder {
            TextView deviceName;
            TextView deviceAddress;
        }
    }

}
