/*
 * Wraps a PrintHelper around the output stream of the shared BluetoothLeManager connection and
 * offers print commands that take string arguments, parse the numbers in them and forward them to
 * the helper. initPrinter must run first, because it creates the helper that every other command
 * checks through checkPrinter, which otherwise reports an error and throws. Each command catches
 * the helper's IOException, logs it and signals FlutterBluetoothPlugin.esPrintError with a null
 * payload when that sink is set. Failures therefore reach Flutter as an event rather than as a
 * thrown exception.
 */
package com.norletor.flutter_bluetooth.printer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.WriterException;
import com.norletor.flutter_bluetooth.FlutterBluetoothPlugin;

import java.io.IOException;
import java.io.OutputStream;

public class RNPrintHelper {

    /**
     * Used to look up the BluetoothLeManager singleton and passed on to PrintHelper.printImage.
     */
    private Context mContext;

    public RNPrintHelper(Context reactContext) {
        this.mContext = reactContext;
    }

    /**
     * Replaced on each initPrinter call, so commands write to the stream fetched at the most
     * recent initialisation.
     */
    private PrintHelper printHelper;

    public void initPrinter() {
        OutputStream os = BluetoothLeManager.getDefault(mContext)
                .getOutputStream();
        // The helper is assigned before its init command is sent, so if that send fails with an
        // IOException the field stays non-null and later commands still pass checkPrinter and
        // write to the same stream.
        printHelper = new PrintHelper(os);
        try {
            printHelper.initPrinter();
        } catch (IOException e) {
            Log.e("czy","initPrinter:"+e.getMessage());
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void printText(String text) {
        checkPrinter();
        try {
            Log.d("czy","printText:"+text);
            printHelper.printText(text);
        } catch (IOException e) {
            Log.e("czy","printText:"+text+" "+e.getMessage());
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void printImage(String imageName) {
        checkPrinter();
        try {
            printHelper.printImage(mContext, imageName);
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }

    }

    public void printQR(String qrCode, String width, String height) {
        checkPrinter();
        try {
            // Integer.valueOf throws NumberFormatException for a non-numeric width or height, and
            // no catch here handles it, so it propagates to the caller. A WriterException from
            // encoding is only printed and does not signal esPrintError.
            printHelper.printQR(qrCode, Integer.valueOf(width), Integer.valueOf(height));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void printOneDCode(String code, String width, String height) {
        checkPrinter();
        try {
            printHelper.printOneDCode(code, Integer.valueOf(width), Integer.valueOf(height));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void printBarCode(String code, String width, String height) {
        checkPrinter();
        try {
            // Sends the same printOneDCode command, with the same arguments, as printOneDCode
            // above.
            printHelper.printOneDCode(code, Integer.valueOf(width), Integer.valueOf(height));
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void nextLine() {
        checkPrinter();
        try {
            printHelper.nextLine();
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void textAlign(String align) {
        checkPrinter();
        try {
            // As with the other string-argument commands that catch only IOException, a
            // non-numeric align string throws NumberFormatException out of this method.
            printHelper.textAlign(Integer.valueOf(align));
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void fontSize(String size) {
        checkPrinter();
        try {
            printHelper.fontSize(Integer.valueOf(size));
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void fontSizeNum(String size) {
        checkPrinter();
        try {
            // Catching Exception here also covers NumberFormatException from parseInt, so a bad
            // size such as "abc" is reported through esPrintError instead of propagating.
            printHelper.fontSizeNum(Integer.parseInt(size));
        } catch (Exception e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void fontScale(int size) {
        checkPrinter();
        try {
            // The size arrives as an int, so no parsing happens; any exception from the helper is
            // caught and reported.
            printHelper.fontScale(size);
        } catch (Exception e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void fontBold(String level) {
        checkPrinter();
        try {
            printHelper.fontBold(Integer.valueOf(level));
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void lineGapDefault() {
        checkPrinter();
        try {
            printHelper.lineGapDefault();
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void lineGap(String gap) {
        checkPrinter();
        try {
            printHelper.lineGap(Integer.valueOf(gap));
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    public void cut() {
        checkPrinter();
        try {
            printHelper.cut();
        } catch (IOException e) {
            e.printStackTrace();
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
        }
    }

    private void checkPrinter() {
        if (printHelper == null) {
            if (FlutterBluetoothPlugin.esPrintError != null) {
                FlutterBluetoothPlugin.esPrintError.success(null);
            }
            // The error event is sent before the throw, so Flutter is notified even though the
            // RuntimeException also unwinds the calling command.
            throw new RuntimeException("forget init printer ?");
        }
    }

    /**
     * Maps a logo file name to an id string by exact, case-sensitive match; for example "hyd.png"
     * gives "2", while "HYD.png" gives "".
     */
    private String getLogoId(String seller) {

        String result = "";
        // A null or empty name returns "", the same value as a name that matches no branch.
        if (TextUtils.isEmpty(seller)) {
            return result;
        }
        if ("crd.png".equals(seller)) {
            result = "1";
        } else if ("hyd.png".equals(seller)) {
            result = "2";
        } else if ("Bravo.png".equals(seller)) {
            result = "3";
        } else if ("csx.png".equals(seller)) {
            result = "4";
        }
        else if ("cjwz.png".equals(seller)) {
            result = "6";
        }
        else if ("yh_mini.png".equals(seller)) {
            result = "7";
        }
        else if ("transparent.png".equals(seller)) {
            result = "111";
        }
        return result;
    }
}
