/*
 * Robolectric tests for the device screens opened from the main drawer. They cover the device
 * manager list and its enable/disable state in the server and DB, a simulated base station
 * connecting to the main activity's server socket and answering queries, the firmware update grid,
 * and the station Wi-Fi setup written over BLE. Before each test the app is reset. login seeds the
 * server with the phone's devices, registers the phone, logs in and waits until the local DB holds
 * them all. After each test that logged in, the main activity's server socket is shut down.
 */
package com.wallet.exam;

import android.bluetooth.*;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.wallet.core.app.Latte;
import com.wallet.core.util.MD5Util;
import com.wallet.ec.common.bean.DevicesBean;
import com.wallet.ec.common.db.dao.DevicesDao;
import com.wallet.ec.common.manager.AccountManager;
import com.wallet.exam.fragment.*;
import com.wallet.standin.JumpStationSimulator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.*;

import static android.Manifest.permission.*;
import static com.wallet.exam.TestSupport.row;
import static com.wallet.exam.TestSupport.top;
import static com.wallet.exam.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private static final String PW = "pw1234";
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @After
    public void tearDown() {
        // main stays null if a test failed before logging in, so there is no socket to shut down.
        if (main != null) main.serverSocket.shutDownServer();
    }

    /** Registers the phone with these devices on the REST stand-in and logs in; waits for the login sync. */
    private void login(String phone, String... macs) throws Exception {
        // Device numbers "1", "2", ... follow argument order. They are added before registration,
        // so the login sync brings them in.
        for (int i = 0; i < macs.length; i++) TestSupport.rest().addDevice(phone, "" + (i + 1), macs[i]);
        TestSupport.register(phone, PW);
        main = TestSupport.login(phone, PW);
        // With no macs, this waits for an empty list.
        waitFor(() -> local().size() == macs.length);
    }

    private static List<DevicesBean> local() {
        return new DevicesDao().getAllDevices(AccountManager.getInstance().getCurrUser().userUuid);
    }

    /** Opens the drawer and taps the row at this position (drawer order: 1, 2, 3, 4, 5, 10, ...). */
    private void drawer(int position) {
        main.findViewById(R.id.imgv_open_left).performClick();
        // row picks the row at this drawer position.
        row(main.findViewById(R.id.recyViewLeft), position).performClick();
        waitFor(() -> true);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** ToastUtils shows its text in the toast's own view. */
    private static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, android.R.id.message);
    }
    private RecyclerView openManager() {
        drawer(1);
        // Drawer position 1 must open the device manager.
        assertTrue(top(main) instanceof FragmentDevicesManager);
        RecyclerView rv = main.findViewById(R.id.recyclerview_dev);
        // Waits for the two rows that every caller seeds.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return rv;
    }

    @Test
    public void listShowsTheUsersDevicesAndDisableReachesServerAndDb() throws Exception {
        login("13700000201", "AA:BB:CC:02:00:01", "AA:BB:CC:02:00:02");
        RecyclerView rv = openManager();
        // Addresses show lowercased, and the number column shows the server's number.
        assertEquals("aa:bb:cc:02:00:01", text(row(rv, 0), R.id.tvew_mac_address));
        assertEquals("2", text(row(rv, 1), R.id.tvew_devices_nunber));
        // Disabling row 0 sets only its DB status to 0, and the button switches to the enable
        // label.
        row(rv, 0).findViewById(R.id.btn_disable).performClick();
        waitFor(() -> local().get(0).useStatus == 0);
        assertEquals(1, local().get(1).useStatus);
        assertEquals(main.getString(R.string.devices_enable), text(row(rv, 0), R.id.btn_disable));
        // the list is fetched again from the server: it kept the new status
        main.onBackPressed();
        // Reopening rebuilds the list from the server, so the enable label there shows the server
        // kept the change.
        RecyclerView again = openManager();
        assertEquals(main.getString(R.string.devices_enable), text(row(again, 0), R.id.btn_disable));
        // the account logs in elsewhere: this session's token is refused and the DB stays as it was
        new OkHttpClient().newCall(new Request.Builder().url(TestSupport.rest().baseUrl() + "api/users/login").post(RequestBody.create(
                MediaType.parse("application/json"), "{\"phone_number\":\"13700000201\",\"password\":\"" + MD5Util.getMD5String(PW) + "\"}")).build()).execute().close();
        // After the other login, this session's token is refused. The toast appears and row 1
        // stays enabled in the DB.
        row(again, 1).findViewById(R.id.btn_disable).performClick();
        waitFor(() -> toasted("token无效，请重新登录"));
        assertEquals(1, local().get(1).useStatus);
    }

    @Test
    public void stationAnswersTheQueryAndBeepsTheFoundRope() throws Exception {
        // The station's host comes from the exam.station.host system property, and its port is
        // 9002.
        JumpStationSimulator station = new JumpStationSimulator(System.getProperty("exam.station.host"), 9002, 1, 2, 50);
        PrintStream out = System.out;
        // The simulator reports beeps on standard output, so the output is captured to find the
        // beep line.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            station.start();
            // The phone is seeded with the station's own rope addresses, so the manager rows match
            // what the station reports.
            login("13700000203", station.getMacs().toArray(new String[0]));
            // Waits until the app's server socket counts one connected station.
            waitFor(() -> main.serverSocket.getnConnectBaseStationNum() == 1);
            RecyclerView rv = openManager();
            assertEquals(main.getString(R.string.has_conn_stations, "1"), text(main.findViewById(android.R.id.content), R.id.tv_station_num));
            // the manager's query reaches the station and its answer marks the rows online
            waitFor(() -> "80%".equals(text(row(rv, 1), R.id.tvew_volume)));
            // The same answer marks row 0 as connected.
            assertEquals(main.getString(R.string.conn_yes), text(row(rv, 0), R.id.tvew_conn_status));
            row(rv, 1).findViewById(R.id.btn_find).performClick();
            // The find button sends a beep for row 1's rope, and the station logs it.
            waitFor(() -> log.toString().contains("beeps rope " + station.getMacs().get(1)));
        } finally {
            // Runs even when a check fails, so the station is stopped and System.out is restored
            // for the next test.
            station.stop();
            System.setOut(out);
        }
    }

    @Test
    public void updateListShowsLocalDevicesWithTheirState() throws Exception {
        login("13700000204", "AA:BB:CC:02:00:05", "AA:BB:CC:02:00:06", "AA:BB:CC:02:00:07");
        // Marks only the second device as having a new version, directly in SQLite.
        Latte.getmSQLiteDatabase().execSQL("update devices set version_new = 1 where mac_address = ?", new Object[]{"aa:bb:cc:02:00:06"});
        drawer(2);
        assertTrue(top(main) instanceof FragmentDevicesUpdate);
        // Drawer position 2 opens the update screen with three devices.
        RecyclerView rv = main.findViewById(R.id.recyclerview_devices);
        waitFor(() -> rv.getAdapter() != null);
        // two columns, the first half on the left: 1 | 3, 2 | (blank)
        assertEquals(4, rv.getAdapter().getItemCount());
        // With 3 devices, ceil(3/2) = 2 rows give 4 cells in the order device 1, device 3, device
        // 2, blank, so cell 1 is device 3.
        assertEquals("3", text(row(rv, 1), R.id.tvew_devices_nunber));
        // Device 1 shows the latest-version text. Device 2, at cell 2, shows the update text
        // because of version_new = 1.
        assertEquals(main.getString(R.string.last_version), text(row(rv, 0), R.id.tvew_version_code));
        assertEquals(main.getString(R.string.update_version), text(row(rv, 2), R.id.tvew_version_code));
        // The padding cell keeps its views but hides the address.
        assertEquals(View.INVISIBLE, row(rv, 3).findViewById(R.id.tvew_mac_address).getVisibility());
    }

    @Test
    public void wifiSetupChecksTheInputAndSendsItToTheChosenStation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Grants the scan and location permissions and turns the Bluetooth adapter on, so the BLE
        // scan can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Lab5G");
        // The connected network is "Lab5G" at 5180 MHz, in the 5 GHz band. The only scan result is
        // "Lab" at 2437 MHz, in the 2.4 GHz band.
        shadowOf(wifi).setFrequency(5180);
        ShadowWifiManager wifiManager = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        wifiManager.setConnectionInfo(wifi);
        wifiManager.setScanResults(Arrays.asList(ShadowScanResult.newInstance("Lab", "00:11:22:33:44:55", "", -40, 2437)));
        // The user has no devices, so the login sync waits for an empty list.
        login("13700000205");
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("24:0A:C4:00:00:01");
        // One BLE scan result, so the station list should hold exactly one entry.
        shadowOf(((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -50, 0));
        // Drawer position 5 opens the station list. Tapping its only entry opens the Wi-Fi form
        // for that station.
        drawer(5);
        ListView stations = main.findViewById(R.id.list_stations);
        waitFor(() -> stations.getAdapter().getCount() == 1);
        stations.performItemClick(null, 0, 0);
        waitFor(() -> top(main) instanceof FragmentConfigWify);
        // The SSID field starts with the connected network's name.
        EditText ssid = main.findViewById(R.id.station_ssid);
        View ok = main.findViewById(R.id.btn_ok);
        // the connected network is 5 GHz: a warning, and cancel stays here
        assertEquals("Lab5G", ssid.getText().toString());
        // OK on a 5 GHz network raises a warning dialog. Cancelling it leaves the 5 GHz error on
        // the field.
        ok.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(main.getString(R.string.configure_station_wifi_5g_error), ssid.getError());
        // An empty SSID gets its own error.
        ssid.setText("");
        ok.performClick();
        assertEquals(main.getString(R.string.configure_station_ssid_error), ssid.getError());
        // static IP with an empty field
        ssid.setText("Lab");
        // Switches to static IP with only the IP address filled. The form refuses with the
        // not_null toast and stays open.
        main.findViewById(R.id.ckb_style_setting).performClick();
        ((EditText) main.findViewById(R.id.edt_ip_address)).setText("192.168.1.20");
        ok.performClick();
        assertTrue(toasted(main.getString(R.string.not_null)));
        assertTrue(top(main) instanceof FragmentConfigWify);
        // valid DHCP: back to the BLE screen, which writes the frames to the chosen station
        main.findViewById(R.id.ckb_style_setting).performClick();
        ((EditText) main.findViewById(R.id.station_wifi_password)).setText("secret99");
        // Switching back to DHCP with a password is valid. OK then moves to the BLE screen for the
        // chosen station.
        ok.performClick();
        waitFor(() -> top(main) instanceof FragmenEspress);
        TextView status = main.findViewById(R.id.tv_ble_status);
        // The status names the station's address while connecting.
        assertEquals(main.getString(R.string.ble_connecting, "24:0A:C4:00:00:01"), status.getText().toString());
        // The first GATT object opened to the device gets a service 0xffff whose characteristic
        // 0xff01 has PROPERTY_WRITE (8) and PERMISSION_WRITE (16), the target for the frames.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb"), 0);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"), 8, 16));
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting a successful connection lets the screen find the service and write its frames
        // until it shows the sent status.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> main.getString(R.string.ble_config_sent).equals(status.getText().toString()));
        assertArrayEquals(new byte[]{0x0c, 0, 4, 0}, shadowOf(gatt).getLatestWrittenBytes()); // the last frame: connect
        // The password is saved in the blufi_conf_aps preferences under the SSID "Lab".
        assertEquals("secret99", app.getSharedPreferences("blufi_conf_aps", Context.MODE_PRIVATE).getString("Lab", null));
    }
}
