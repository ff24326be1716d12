// Stand-in for the label printer maker's ZPL SDK class ZPL.ZPLPrinterHelper (not served by any
// registry): the printer is reached over the network as a plain raw-data port, so PortOpen
// ("WiFi,<ip>,<port>") opens a TCP socket to it and printData writes the ZPL bytes to that socket.
package ZPL;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

public class ZPLPrinterHelper {
    private static final String TAG = "ZPLPrinterHelper";
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private static ZPLPrinterHelper instance;

    private Socket socket;
    private OutputStream outputStream;

    private ZPLPrinterHelper() {
    }

    public static synchronized ZPLPrinterHelper getZPL(Context context) {
        if (instance == null) {
            instance = new ZPLPrinterHelper();
        }
        return instance;
    }

    /** portSetting is "WiFi,&lt;ip&gt;,&lt;port&gt;"; 0 when the connection is open, negative otherwise. */
    public synchronized int PortOpen(String portSetting) {
        if (portSetting == null) {
            return -1;
        }
        String[] parts = portSetting.split(",");
        if (parts.length != 3 || !parts[0].trim().equalsIgnoreCase("WiFi")) {
            return -1;
        }
        int port;
        try {
            port = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
        close();
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(parts[1].trim(), port), CONNECT_TIMEOUT_MS);
            outputStream = newSocket.getOutputStream();
            socket = newSocket;
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "PortOpen " + portSetting + " failed", e);
            try {
                newSocket.close();
            } catch (IOException ignored) {
            }
            return -2;
        }
    }

    /** Sends zpl to the open connection; the number of bytes written, negative on failure. */
    public synchronized int printData(String zpl) {
        if (outputStream == null || zpl == null) {
            return -1;
        }
        try {
            // ^CI28 selects UTF-8; otherwise (e.g. ^CI26, Asian multi-byte) Chinese text goes as GB18030.
            byte[] bytes = zpl.getBytes(Charset.forName(zpl.contains("^CI28") ? "UTF-8" : "GB18030"));
            outputStream.write(bytes);
            outputStream.flush();
            return bytes.length;
        } catch (IOException e) {
            Log.e(TAG, "printData failed", e);
            close();
            return -1;
        }
    }

    private void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        outputStream = null;
    }
}
