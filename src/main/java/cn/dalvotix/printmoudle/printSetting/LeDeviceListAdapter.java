/*
 * Shows discovered Bluetooth devices in a RecyclerView, each row with a name, a connect switch, a
 * spinner and a divider. addDevice adds devices and skips duplicates by device. Each bind checks
 * the switch only when the device is bonded and is the one BluetoothLeManager reports as
 * connected. Flipping a switch shows or hides the spinner and passes the change, with its model,
 * to the registered OnCheckedChangeListener; updateProgressBar later sets the model's spinner flag
 * and redraws. addDevice and clear do not notify the RecyclerView themselves.
 */
package cn.dalvotix.printmoudle.printSetting;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.YHWMSApplication;
import cn.dalvotix.printmoudle.R;

import com.norletor.flutter_bluetooth.printer.BluetoothLeManager;

import java.util.ArrayList;
import java.util.List;

public class LeDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BluetoothDeviceModel> mLeDevices;
    private Context mContext;
    private LayoutInflater mInflator;
    private OnCheckedChangeListener mListener;

    public LeDeviceListAdapter(Context context) {
        super();
        mLeDevices = new ArrayList<>();
        mContext = context;
        mInflator = LayoutInflater.from(mContext);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * The flag is set on the object passed in, and only when an equal model (same device) is in
     * the list. The full redraw happens either way, so a call also shows rows added since the last
     * notify.
     */
    public void updateProgressBar(BluetoothDeviceModel deviceModel, boolean isUpdate) {
        if (deviceModel == null) return;
        if (mLeDevices.contains(deviceModel)) {
            deviceModel.isUpdateProgress = isUpdate;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.listitem_device, parent, false);
        return new LeDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LeDeviceViewHolder viewHolder = (LeDeviceViewHolder) holder;
        final BluetoothDeviceModel deviceModel = mLeDevices.get(position);
        final BluetoothDevice device = deviceModel.device;
        String deviceName = device.getName();

        if (!TextUtils.isEmpty(deviceName))
            viewHolder.deviceName.setText(deviceName);
        else
            viewHolder.deviceName.setText("Unknown");
        //判断item是否处于连接状态
        viewHolder.deviceState.setOnCheckedChangeListener(null);
        // Checked only when the device is both bonded and matches the connected address. A
        // matching device that is not bonded still shows unchecked.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED
                && device.getAddress()
                .equals(BluetoothLeManager.getDefault(YHWMSApplication.getInstance()).getConnectedDeviceAddress())) {

            viewHolder.deviceState.setChecked(true);
        } else {
            viewHolder.deviceState.setChecked(false);
        }
        // With three devices only position 2 hides its divider, so the last row has no line under
        // it.
        if (position == mLeDevices.size() - 1) {
            viewHolder.bottom_line.setVisibility(View.GONE);
        } else {
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
        }
        if (deviceModel.isUpdateProgress) {
            viewHolder.progress_bar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progress_bar.setVisibility(View.GONE);
        }
        // The listener was cleared before setChecked above so that a recycled row's old listener
        // does not fire for its previous model. It is attached again only after the switch state
        // is set.
        viewHolder.deviceState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes the spinner in this view only. The model's isUpdateProgress is left
                // unchanged, so the next rebind redraws the spinner from the model flag.
                if (isChecked) {
                    viewHolder.progress_bar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progress_bar.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onCheckedChanged(buttonView, isChecked, deviceModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLeDevices == null ? 0 : mLeDevices.size();
    }

    /**
     * Relies on BluetoothDeviceModel.equals, so a second model for the same device is dropped even
     * if its spinner flag differs.
     */
    public void addDevice(BluetoothDeviceModel device) {
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
        }
    }

    public BluetoothDeviceModel getDevice(int position) {
        return mLeDevices.get(position);
    }

    public void clear() {
        mLeDevices.clear();
    }

    private static class LeDeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView deviceName;
        public SwitchCompat deviceState;
        public ProgressBar progress_bar;
        public View bottom_line;

        public LeDeviceViewHolder(View itemView) {
            super(itemView);
            deviceName = itemView.findViewById(R.id.txt_name);
            deviceState = itemView.findViewById(R.id.txt_connected);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, BluetoothDeviceModel model);
    }
}
