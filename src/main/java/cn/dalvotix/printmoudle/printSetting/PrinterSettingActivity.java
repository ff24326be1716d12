/*
 * Shows nearby Bluetooth LE devices in a list and lets the user connect a printer by checking a
 * row. Once connected, it either prints the label model passed in the launching intent or just
 * reports the connection, and then closes. Scanner callbacks, row check changes and connection
 * callbacks are all turned into Message objects and handled in one Handler switch. Connection
 * results arrive with a 500 ms delay and end in connected(), which finishes the activity on
 * success. The adapter, the scanner, the optional print model and the React Native flag are shared
 * across these paths and cleared in onDestroy.
 */
package cn.dalvotix.printmoudle.printSetting;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvotix.libbase.YHWMSApplication;
import cn.dalvotix.libbase.base.BaseActivity;
import cn.dalvotix.libbase.base.BaseNullPresenter;
import cn.dalvotix.libbase.base.BaseNullView;
import cn.dalvotix.libbase.bus.BusUtil;
import cn.dalvotix.libbase.bus.event.PrintEvent;
import cn.dalvotix.libbase.util.UiUtil;
import cn.dalvotix.printmoudle.R;
import cn.dalvotix.printmoudle.base.OnBleConnectStateListener;
import cn.dalvotix.printmoudle.base.OnBleScanResultListener;
import cn.dalvotix.printmoudle.base.ThreadPoolManager;
import cn.dalvotix.printmoudle.base.WmsPrintUtil;
import cn.dalvotix.printmoudle.model.CashOnDeliveryTagModel;
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel;
import cn.dalvotix.printmoudle.model.ContainerReceiptTagModel;
import cn.dalvotix.printmoudle.model.ContainerTagModel;
import cn.dalvotix.printmoudle.model.PrinterBaseModel;
import cn.dalvotix.printmoudle.model.VesselBatchListModel;

import com.norletor.flutter_bluetooth.printer.BleAdapterHelper;
import com.norletor.flutter_bluetooth.printer.BleScannerHelper;
import com.norletor.flutter_bluetooth.printer.BluetoothLeManager;

import java.util.ArrayList;

public class PrinterSettingActivity extends BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>> implements BaseNullView, View.OnClickListener {

    /**
     * 蓝牙设备返回消息类型
     */
    private static final int DEVICE_FOUND = 7;
    /**
     * Message codes for mHandler; each listener callback maps to one of them, while SCAN_START and
     * SCAN_STOP are sent but handled as no-ops.
     */
    private static final int SCAN_START = 8;//开始扫描
    private static final int SCAN_STOP = 9;//停止扫描
    private static final int BT_CLOSED = 16;//蓝牙已关闭
    private static final int CONNECT = 17;
    private static final int DISCONNECT = 18;
    /**
     * PRINTER_MODEL is posted instead of ISCONNECTED with true when a print model was supplied, so
     * printing happens before the connected state closes the screen.
     */
    private static final int PRINTER_MODEL = 19;
    private static final int ISCONNECTED = 20;
    /**
     * extra
     * 打印实体
     */
    public static final String EXTRA_PRINTER_MODEL = "EXTRA_PRINTER_MODEL";
    /**
     * extra 来自于rn标志
     */
    public static final String EXTRA_PRINTER_FROM = "FROM_REACT_NATIVE";

    private Button mBtnPrint;
    private RecyclerView mDevicesList;
    private TextView mConnectState;

    private LeDeviceListAdapter mAdapter;
    private BleScannerHelper mBleScanner;
    /**
     * Label to print once a printer connects; null means the screen only connects and closes.
     */
    private PrinterBaseModel mPrinterBaseModel;
    /**
     * Read from the launching intent; when true, a successful connection also posts
     * PrintEvent(true) on the bus.
     */
    private boolean mFromReact = false;

    @Override
    protected BaseNullPresenter<BaseNullView> createPresenter() {
        return new BaseNullPresenter<>();
    }


    @Override
    public int getMainContentResId() {
        return R.layout.activity_printer_test;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.print_setting_title;
    }

    /**
     * Refreshes the rows and the status text after a connect or disconnect result. The adapter
     * refresh is skipped while the RecyclerView is computing layout, since RecyclerView does not
     * allow adapter notifications then. On success the screen closes at once, so the connected
     * label is only shown briefly; on failure it stays open for another attempt.
     */
    private void connected(boolean connected) {
        if (!mDevicesList.isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        }

        if (connected) {
            setConnectState(getString(R.string.device_connect_bluetooth));
            if (mFromReact) {
                BusUtil.INSTANCE.post(new PrintEvent(true));
            }
            finish();
        } else {
            setConnectState(getString(R.string.device_disconnect_bluetooth));
        }
    }

    /**
     * Forwards scanner events to the handler as messages instead of acting on them inside the
     * callback.
     */
    private OnBleScanResultListener mOnBleScanResultListener = new OnBleScanResultListener() {
        @Override
        public void onDeviceFound(BluetoothDevice device) {
            sendMessage(DEVICE_FOUND, device);
        }

        @Override
        public void onScanStart() {
            sendMessage(SCAN_START, null);
        }

        @Override
        public void onScanStop() {
            sendMessage(SCAN_STOP, null);
        }

        @Override
        public void onBtClosed() {
            sendMessage(BT_CLOSED, null);
        }
    };

    private OnBleConnectStateListener mOnBleConnectStateListener = new OnBleConnectStateListener() {
        @Override
        public void onDeviceConnect(final String deviceMac, BluetoothDevice mBluetoothDevice) {
            // Each outcome is posted with a 500 ms delay rather than handled in the callback; with
            // a null handler, as after detachPrinter, the event is dropped.
            if (null != mHandler) {
                // With a model to print, PRINTER_MODEL prints and then calls connected(true);
                // without one, ISCONNECTED carries true.
                if (mPrinterBaseModel != null) {
                    Message msg = Message.obtain();
                    msg.what = PRINTER_MODEL;
                    mHandler.sendMessageDelayed(msg, 500L);
                } else {
                    Message msg = Message.obtain();
                    msg.what = ISCONNECTED;
                    msg.obj = true;
                    mHandler.sendMessageDelayed(msg, 500L);
                }
            }
        }

        // Disconnects and connect errors both end as connected(false), which only updates the
        // label and leaves the screen open.
        @Override
        public void onDeviceDisconnect(String deviceMac) {
            if (null != mHandler) {
                Message msg = Message.obtain();
                msg.what = ISCONNECTED;
                msg.obj = false;
                mHandler.sendMessageDelayed(msg, 500L);
            }
        }

        @Override
        public void onDeviceConnectError(String errMsg) {
            if (null != mHandler) {
                Message msg = Message.obtain();
                msg.what = ISCONNECTED;
                msg.obj = false;
                mHandler.sendMessageDelayed(msg, 500L);
            }
        }
    };

    private LeDeviceListAdapter.OnCheckedChangeListener mOnCheckedChangeListener = new LeDeviceListAdapter.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, BluetoothDeviceModel model) {
            // Scanning is stopped before any connect or disconnect request is queued.
            if (null != mBleScanner) {
                mBleScanner.stop();
            }
            if (mAdapter == null) return;
            BluetoothDevice device = model.device;
            // Checking a row shows the in-progress label and queues a connect to that device's
            // address. Unchecking queues a disconnect of the current link, whichever device it is.
            if (isChecked) {
                setConnectState(getString(R.string.device_middle_bluetooth));
                sendMessage(CONNECT, device);
            } else {
                sendMessage(DISCONNECT, device);
            }
        }
    };

    /**
     * Wraps an action and an optional device into a Message; a null device leaves obj unset, as
     * for SCAN_START, SCAN_STOP and BT_CLOSED.
     */
    private void sendMessage(int action, BluetoothDevice data) {
        Message msg = Message.obtain();
        msg.what = action;
        if (data != null) {
            msg.obj = data;
        }
        // Creates a handler if mHandler has been cleared, so posting does not hit a null
        // reference.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Dispatcher for every message code; BT_CLOSED has no case and reaches default, so it changes
     * nothing here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEVICE_FOUND:
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    // Devices without a name are skipped, so only named devices become rows;
                    // repeated reports of one device are left to the adapter's addDevice.
                    if (mAdapter != null && device != null && device.getName() != null
                            && !mDevicesList.isComputingLayout()) {
                        BluetoothDeviceModel model = new BluetoothDeviceModel();
                        model.device = device;
                        mAdapter.addDevice(model);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Passing null makes the label be recomputed from whether a printer is
                    // connected.
                    setConnectState(null);
                    break;
                case SCAN_START:
                    break;
                case SCAN_STOP:
                    break;
                case CONNECT:
                    BluetoothDevice connectdevice = (BluetoothDevice) msg.obj;
                    if (mAdapter != null && connectdevice != null) {
                        connect(connectdevice.getAddress());
                    }
                    break;
                case DISCONNECT:
                    if (mAdapter != null) {
                        disconnect();
                    }
                    break;
                // Prints first and then closes the screen through connected(true), so the print
                // request is issued while the activity is still alive.
                case PRINTER_MODEL:
                    printModel();
                    connected(true);
                    break;
                case ISCONNECTED:
                    // The connect listener always sets obj to a Boolean for this code, so the
                    // unboxing cast holds.
                    boolean isConnected = (boolean) msg.obj;
                    connected(isConnected);
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the views and scanner start, so mPrinterBaseModel and mFromReact
        // are ready when a connection result arrives.
        super.onCreate(savedInstanceState);
        getIntentExtra();
        initView();
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        initBluetooth();
        setConnectState(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntentExtra read the new intent. Extras absent from it keep their
        // previous values, because getIntentExtra only assigns a field when its extra is present.
        setIntent(intent);
        getIntentExtra();
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        // initView builds a fresh adapter and initBluetooth replaces the running scanner, so a
        // reused activity starts a clean scan.
        initView();
        initBluetooth();
        setConnectState(null);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_PRINTER_MODEL)) {
            mPrinterBaseModel = intent.getParcelableExtra(EXTRA_PRINTER_MODEL);
        }
        if (intent != null && intent.hasExtra(EXTRA_PRINTER_FROM)) {
            mFromReact = intent.getBooleanExtra(EXTRA_PRINTER_FROM, false);
        }
    }

    /**
     * Must run before setConnectState and any handler message, because those use mConnectState,
     * mDevicesList and mAdapter.
     */
    private void initView() {
        mBtnPrint = findViewById(R.id.btn_print);
        mDevicesList = findViewById(R.id.mDevicesList);
        mConnectState = findViewById(R.id.mConnectState);
        mBtnPrint.setOnClickListener(this);
        mDevicesList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LeDeviceListAdapter(this);
        mDevicesList.setAdapter(mAdapter);
        mAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initBluetooth() {
        // Without BLE support the screen closes right away and no scanner is created.
        if (!BluetoothLeManager.getDefault(YHWMSApplication.getInstance()).isSupportBLE()) {
            finish();
            return;
        }
        // Stops and releases a scanner left over from an earlier call, as happens through
        // onNewIntent, before a new one starts scanning.
        if (null != mBleScanner) {
            mBleScanner.stop();
            mBleScanner.release();
        }
        BluetoothAdapter adapter = BleAdapterHelper.getDefault(PrinterSettingActivity.this).getAdapter();
        mBleScanner = new BleScannerHelper(PrinterSettingActivity.this, adapter, mOnBleScanResultListener);
        mBleScanner.scan();
    }

    private void setConnectState(String state) {
        // A null or empty state means the label is derived: connected if WmsPrintUtil reports a
        // connected printer, otherwise disconnected. Any other text is shown as given.
        if (TextUtils.isEmpty(state)) {
            if (WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).hasConnectedPrinterNoSkip()) {

                state = getString(R.string.device_connect_bluetooth);
            } else {
                state = getString(R.string.device_disconnect_bluetooth);
            }
        }
        mConnectState.setText(state);
    }

    /**
     * 打印机已连接时按实体类型打印，否则提示未连接
     */
    private void printModel() {
        if (WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).hasConnectedPrinterNoSkip()) {
            // Types are checked in order. A ContainerReceiptPrintModel goes to
            // printCashOnDeliverTag. A model of any other type, or a null model, prints nothing
            // and shows no toast.
            if (mPrinterBaseModel instanceof VesselBatchListModel) {
                WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).printVesselList(mPrinterBaseModel);
            } else if (mPrinterBaseModel instanceof ContainerTagModel) {
                WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).printContainerTag(mPrinterBaseModel);
            } else if (mPrinterBaseModel instanceof ContainerReceiptTagModel) {
                WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).printContainerReceiptTag(mPrinterBaseModel);
            } else if (mPrinterBaseModel instanceof ContainerReceiptPrintModel) {
                WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).printCashOnDeliverTag(mPrinterBaseModel);
            }
        } else {
            UiUtil.showToast(R.string.device_no_connect);
        }
    }


    @Override
    protected void onDestroy() {
        // Printer resources are released before the superclass teardown runs.
        detachPrinter();
        super.onDestroy();
    }


    /**
     * Order matters: the thread pool is shut down and awaited before the BLE manager is released,
     * so queued work finishes first. The loop polls every 200 ms for at most 2 s, so a task that
     * never ends cannot hang the closing screen.
     */
    private void detachPrinter() {
        try {
            ThreadPoolManager.getInstance().shutdown();
            for (int i = 0; i < 10; i++) {
                if (ThreadPoolManager.getInstance().isTerminated()) {
                    break;
                }
                Thread.sleep(200L);
            }


            BluetoothLeManager.getDefault(YHWMSApplication.getInstance()).onDestory();

            if (null != mBleScanner) {
                mBleScanner.release();
            }
            // Removing all callbacks and messages drops any delayed connection result still
            // queued, so connected() and printModel() cannot run after destroy.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            // The listeners and the model are nulled so the activity no longer holds references to
            // them.
            if (mOnBleScanResultListener != null) {
                mOnBleScanResultListener = null;
            }
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener = null;
            }
            if (mOnBleConnectStateListener != null) {
                mOnBleConnectStateListener = null;
            }
            if (mPrinterBaseModel != null) {
                mPrinterBaseModel = null;
            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, is only logged, so onDestroy still
            // reaches super.onDestroy().
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_print) {
            // The test print is refused with a toast unless a printer is connected.
            if (!WmsPrintUtil.getInstance(YHWMSApplication.getInstance()).hasConnectedPrinterNoSkip()) {
                UiUtil.showToast(R.string.device_no_connect);
                return;
            }
            printTest();
        }
    }

    /**
     * Connection results come back through mOnBleConnectStateListener.
     */
    private void connect(String mac) {
        BluetoothLeManager.getDefault(YHWMSApplication.getInstance()).connect(mac, mOnBleConnectStateListener);
    }

    /**
     * Disconnects the manager's current device, so no address is needed.
     */
    private void disconnect() {
        BluetoothLeManager.getDefault(YHWMSApplication.getInstance()).disconnect();
    }

    /**
     * 打印测试标签
     */
    private void printTest() {

        // Sends three fixed sample labels one after another, each through the WmsPrintUtil
        // instance for this context.
        ContainerTagModel model = new ContainerTagModel();
        model.deliveryHubnNo = "9D01";
        model.deliveryHubName = "示例门店";
        model.lpnNo = "43284723847";
        model.containerType = "蓝箱";
        WmsPrintUtil.getInstance(this).printContainerTag(model);


        ContainerReceiptTagModel receiptTagModel = new ContainerReceiptTagModel();
        receiptTagModel.receiptdate = "2017-12-21";
        receiptTagModel.receiptby = "张三";
        receiptTagModel.printname = "测试商品名称哈哈哈哈哈哈哈";
        receiptTagModel.piecenum = "40";
        receiptTagModel.num = "98";
        receiptTagModel.code = "635525362638";
        WmsPrintUtil.getInstance(this).printContainerReceiptTag(receiptTagModel);


        CashOnDeliveryTagModel cashOnDeliveryTagModel = new CashOnDeliveryTagModel();
        cashOnDeliveryTagModel.sortdate = "2017-12-21";
        cashOnDeliveryTagModel.barcode = "6342346236426";
        cashOnDeliveryTagModel.num = "40";
        cashOnDeliveryTagModel.purchasegroup = "A05清洁用品科";
        cashOnDeliveryTagModel.wholenum = "1/4";
        cashOnDeliveryTagModel.scatterednum = "12";
        cashOnDeliveryTagModel.packagenum = "23";
        cashOnDeliveryTagModel.shopname = "示例门店";
        cashOnDeliveryTagModel.shopcode = "A03123";
        // This second barcode assignment replaces the one above, so SD2343343 is the value the
        // model holds.
        cashOnDeliveryTagModel.barcode = "SD2343343";
        cashOnDeliveryTagModel.printname = "测试商品名哈哈哈";
        cashOnDeliveryTagModel.code = "423454564564353";
        ArrayList<CashOnDeliveryTagModel> list = new ArrayList<>();
        list.add(cashOnDeliveryTagModel);

        // Cash-on-delivery labels are printed as a list inside a ContainerReceiptPrintModel, here
        // holding a single entry.
        ContainerReceiptPrintModel receiptPrintModel = new ContainerReceiptPrintModel();
        receiptPrintModel.printcashondeliverybodylist = list;
        WmsPrintUtil.getInstance(this).printCashOnDeliverTag(receiptPrintModel);
    }
}
