// Stand-in for the printer maker's CPCL SDK, which no registry serves: a small working replacement
// that opens the printer's Bluetooth serial port and writes CPCL commands to it.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class PrinterHelper {

    public static final String BARCODE = "BARCODE";
    public static final String TEXT = "TEXT";
    public static final String code128 = "128";

    private static OutputStream port;

    /** Returns 0 when the printer at mac is connected, -1 when the connection fails. */
    public static int portOpenBT(Context context, String mac) {
        port = null;
        try {
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                    .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            socket.connect();
            port = socket.getOutputStream();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static void line(Object... words) throws IOException {
        if (port == null) {
            throw new IOException("printer port is not open");
        }
        StringBuilder line = new StringBuilder();
        for (Object word : words) {
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        port.write((line + "\r\n").getBytes(Charset.forName("GBK")));
        port.flush();
    }

    public static void printAreaSize(String offset, String horizontalDpi, String verticalDpi, String height, String qty) throws IOException {
        line("!", offset, horizontalDpi, verticalDpi, height, qty);
    }

    public static void PageWidth(String width) throws IOException {
        line("PAGE-WIDTH", width);
    }

    public static void Barcode(String command, String type, String width, String ratio, String height, String x, String y,
                               boolean underText, String font, String size, String offset, String data) throws IOException {
        if (underText) {
            line("BARCODE-TEXT", font, size, offset);
        }
        line(command, type, width, ratio, height, x, y, data);
        if (underText) {
            line("BARCODE-TEXT OFF");
        }
    }

    public static void Text(String command, String font, String size, String x, String y, String data) throws IOException {
        line(command, font, size, x, y, data);
    }

    public static void PrintTextCPCL(String command, int font, String x, String y, String data, int size, boolean bold, int mag) throws IOException {
        line("SETMAG", mag, mag);
        if (bold) {
            line("SETBOLD 1");
        }
        line(command, font, size, x, y, data);
        if (bold) {
            line("SETBOLD 0");
        }
        line("SETMAG 0 0");
    }

    public static void PrintQR(String command, String x, String y, String model, String unit, String data) throws IOException {
        line(command, "QR", x, y, "M", model, "U", unit);
        line("MA," + data);
        line("ENDQR");
    }

    public static void printBitmapBase64(String base64, int x, int y, int width, int height, int threshold) throws IOException {
        byte[] image = Base64.decode(base64, Base64.DEFAULT);
        printBitmapCPCL(BitmapFactory.decodeByteArray(image, 0, image.length), x, y, width, height, threshold);
    }

    /** A dot is black where the scaled pixel's luminance is below threshold. */
    public static void printBitmapCPCL(Bitmap bitmap, int x, int y, int width, int height, int threshold) throws IOException {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        int widthBytes = (width + 7) / 8;
        StringBuilder hex = new StringBuilder();
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < widthBytes * 8; column += 8) {
                int bits = 0;
                for (int dot = column; dot < column + 8 && dot < width; dot++) {
                    int pixel = scaled.getPixel(dot, row);
                    if ((299 * Color.red(pixel) + 587 * Color.green(pixel) + 114 * Color.blue(pixel)) / 1000 < threshold) {
                        bits |= 0x80 >> (dot - column);
                    }
                }
                hex.append(String.format("%02X", bits));
            }
        }
        line("EG", widthBytes, height, x, y, hex);
    }

    public static void Form() throws IOException {
        line("FORM");
    }

    public static void Print() throws IOException {
        line("PRINT");
    }
}
