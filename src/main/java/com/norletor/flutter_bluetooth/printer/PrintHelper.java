package com.norletor.flutter_bluetooth.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.norletor.flutter_bluetooth.R;
import com.norletor.flutter_bluetooth.printer.template.TemplatePrinter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ESC/POS commands to the printer's output stream. Text is sent in GBK, so a Chinese
 * character takes two bytes of a line.
 */
public class PrintHelper {
    /**
     * Bytes in one line at normal size (80 mm paper, 12-dot font: 576 / 12).
     */
    public static final int LINE_NORMAL_BYTE_SIZE = 48;
    /**
     * Bytes in one line at double width (setFontSize(17)).
     */
    public static final int LINE_BIG_BYTE_SIZE = 24;

    private static final String CHARSET = "GBK";

    private OutputStream mOutputStream;

    public PrintHelper(OutputStream outputStream) {
        mOutputStream = outputStream;
    }

    /**
     * ESC @: clears alignment, bold, size and cursor settings.
     */
    public void initPrinter() throws IOException {
        write(new byte[]{0x1B, 0x40});
    }

    /**
     * ESC a: 0 left, 1 centre, 2 right.
     */
    public void setAlignPosition(int position) throws IOException {
        write(new byte[]{0x1B, 0x61, (byte) position});
    }

    public void textAlign(int align) throws IOException {
        setAlignPosition(align);
    }

    /**
     * ESC E: 1 bold, 0 normal.
     */
    public void setFontIsBold(int bold) throws IOException {
        write(new byte[]{0x1B, 0x45, (byte) bold});
    }

    /**
     * GS !: high nibble widens, low nibble heightens; 0 normal, 1 double height, 17 (0x11) double
     * width and height.
     */
    public void setFontSize(int size) throws IOException {
        write(new byte[]{0x1D, 0x21, (byte) size});
    }

    /**
     * Any level above 0 prints bold.
     */
    public void fontBold(int level) throws IOException {
        setFontIsBold(level > 0 ? 1 : 0);
    }

    /**
     * 0 normal, 1 double width and height (n: n + 1 times).
     */
    public void fontSize(int size) throws IOException {
        setFontSize(size << 4 | size);
    }

    /**
     * The GS ! byte as given.
     */
    public void fontSizeNum(int size) throws IOException {
        setFontSize(size);
    }

    /**
     * Width and height both scale times (1 to 8).
     */
    public void fontScale(int scale) throws IOException {
        if (scale < 1 || scale > 8) {
            throw new IllegalArgumentException("font scale " + scale);
        }
        fontSize(scale - 1);
    }

    /**
     * ESC 3: line spacing of gap dots.
     */
    public void setLineGap(int gap) throws IOException {
        write(new byte[]{0x1B, 0x33, (byte) gap});
    }

    /**
     * ESC 2: the printer's default line spacing.
     */
    public void setLineGap() throws IOException {
        write(new byte[]{0x1B, 0x32});
    }

    public void lineGap(int gap) throws IOException {
        setLineGap(gap);
    }

    public void lineGapDefault() throws IOException {
        setLineGap();
    }

    /**
     * ESC $: moves the print position to this many dots from the start of the line.
     */
    public void setCusorPosition(int position) throws IOException {
        write(new byte[]{0x1B, 0x24, (byte) (position & 0xFF), (byte) ((position >> 8) & 0xFF)});
    }

    public void printText(String text) throws IOException {
        if (text == null) {
            return;
        }
        write(text.getBytes(CHARSET));
    }

    public void nextLine() throws IOException {
        write(new byte[]{0x0A});
    }

    /**
     * Prints the text and ends the line.
     */
    public void printSingleLineText(String text) throws IOException {
        printText(text);
        nextLine();
    }

    /**
     * GS V 65: feeds to the cutter and cuts the paper.
     */
    public void cut() throws IOException {
        write(new byte[]{0x1D, 0x56, 0x41, 0x00});
    }

    /**
     * GS V 66: feeds to the cutter and cuts the paper partly, leaving the copies joined.
     */
    public void cutPart() throws IOException {
        write(new byte[]{0x1D, 0x56, 0x42, 0x00});
    }

    /**
     * A line of dashes across the paper.
     */
    public void printerDashLine() throws IOException {
        printSingleLineText(repeat('-', LINE_NORMAL_BYTE_SIZE));
    }

    public void printerDoubleDashLine() throws IOException {
        printSingleLineText(repeat('=', LINE_NORMAL_BYTE_SIZE));
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Prints the logo of a seller id (drawable seller_<id>, seller_3 when there is none) at the
     * receipt's logo size.
     */
    public void printImage(Context context, String imageName) throws IOException {
        int resId = TemplatePrinter.getResId("seller_" + imageName, R.drawable.class);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        printBitmap(bitmap, 270, 78);
    }

    /**
     * Prints a QR code of the content as an image of width x height dots.
     */
    public void printQR(String content, int width, int height) throws WriterException, IOException {
        printBitmap(QRCodeUtil.Create2DCode(content, width, height), width, height);
    }

    /**
     * Prints a CODE 128 barcode of the content as an image of width x height dots.
     */
    public void printOneDCode(String content, int width, int height) throws WriterException, IOException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        printBitmap(bitmap, width, height);
    }

    /**
     * GS v 0: prints the bitmap scaled to width x height dots; a pixel prints black when it is
     * opaque and darker than mid grey.
     */
    public void printBitmap(Bitmap bitmap, int width, int height) throws IOException {
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, false);
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = scaled.getPixel(x, y);
                int gray = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
                if (Color.alpha(color) > 128 && gray < 128) {
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        write(data);
    }

    /**
     * Left text at the start and right text at the end of a line lineByteSize bytes wide (GBK
     * bytes, as the printer counts them). When both do not fit they are kept one space apart.
     */
    public static String printTwoData(String leftText, String rightText, int lineByteSize) {
        String left = leftText == null ? "" : leftText;
        String right = rightText == null ? "" : rightText;
        int spaces = lineByteSize - byteLength(left) - byteLength(right);
        StringBuilder sb = new StringBuilder(left);
        for (int i = 0; i < Math.max(spaces, 1); i++) {
            sb.append(' ');
        }
        return sb.append(right).toString();
    }

    private static int byteLength(String text) {
        try {
            return text.getBytes(CHARSET).length;
        } catch (IOException e) {
            return text.length();
        }
    }

    private void write(byte[] bytes) throws IOException {
        mOutputStream.write(bytes);
        mOutputStream.flush();
    }
}
