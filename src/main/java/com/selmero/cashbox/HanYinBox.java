/*
 * Exposes a Bluetooth printer to uni-app JavaScript. bluetoothConnect opens a Bluetooth port
 * through PrinterHelper. bluetoothPrint turns a newline-separated command script into a series of
 * PrinterHelper calls. Both answer through the JS callback with a JSON object whose "code" is the
 * connect result, 0, or -1 plus the exception message. The print commands go to the port opened by
 * bluetoothConnect, so connecting comes first.
 */
package com.selmero.cashbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import cpcl.PrinterHelper;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class HanYinBox extends UniModule {

    /**
     * The "content" option is handed to PrinterHelper.portOpenBT as the Bluetooth target, and its
     * int result is passed back unchanged as "code".
     */
    @UniJSMethod(uiThread = true)
    public void bluetoothConnect(JSONObject options, JSCallback callback) {
        JSONObject data = new JSONObject();
        int connect;
        Context context = mUniSDKInstance.getContext();
        try {
            String content = options.getString("content");
            connect = PrinterHelper.portOpenBT(context,content);
            data.put("code", connect);
        } catch (Exception e) {
            data.put("code", -1);
            data.put("msg", e.getMessage());
        }
        if (callback != null) {
            callback.invoke(data);
        }
    }
    /**
     * Decodes standard Base64 into bytes and lets BitmapFactory build the image; BitmapFactory
     * yields null when the bytes are not a decodable image.
     */
    public Bitmap decodeBase64ToBitmap(String base64String) {
        byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
    @UniJSMethod(uiThread = true)
    public void bluetoothPrint(JSONObject options, JSCallback callback) {
        JSONObject data = new JSONObject();
        try {
            String content = options.getString("content");
            // Each line is one command whose tokens are split on single spaces: token 0 selects
            // the PrinterHelper call and the rest are its arguments in order, e.g. "pageWidth 576"
            // calls PageWidth("576"); a text argument therefore cannot contain a space.
            String[] codeItems = content.split("\n");
            for (String item : codeItems) {
                String[] codesItem = item.split(" ");
                // A line whose first token matches no branch is skipped silently; a line with too
                // few tokens throws ArrayIndexOutOfBoundsException, which stops the remaining
                // lines and reports code -1.
                if(codesItem[0].equals("size")){
                   PrinterHelper.printAreaSize(codesItem[1],codesItem[2],codesItem[3],codesItem[4],codesItem[5]);
                }else if(codesItem[0].equals("pageWidth")){
                    PrinterHelper.PageWidth(codesItem[1]);
                }else if(codesItem[0].equals("barcode")){
                    // A barcode line needs 11 tokens: tokens 1 to 5 and 7 to 10 are passed, token
                    // 6 is not, and the type is fixed to code128 with the flag false.
                    PrinterHelper.Barcode(PrinterHelper.BARCODE,PrinterHelper.code128,codesItem[1],codesItem[2],codesItem[3],codesItem[4],codesItem[5],false,codesItem[7],codesItem[8],codesItem[9],codesItem[10]);
                }else if(codesItem[0].equals("text")){
                  PrinterHelper.Text(PrinterHelper.TEXT, codesItem[1], codesItem[2], codesItem[3], codesItem[4], codesItem[5]);
                }else if(codesItem[0].equals("textCPCL")){
                    // Tokens 1, 5 and 7 must parse as integers or NumberFormatException ends the
                    // run; token 6 is not passed on.
                    PrinterHelper.PrintTextCPCL(PrinterHelper.TEXT,Integer.parseInt(codesItem[1]),codesItem[2], codesItem[3], codesItem[4], Integer.parseInt(codesItem[5]),false,Integer.parseInt(codesItem[7]));
                }else if(codesItem[0].equals("barcodeQR")){
                    PrinterHelper.PrintQR(PrinterHelper.BARCODE,codesItem[1],codesItem[2],codesItem[3],codesItem[4],codesItem[5]);
                }else if (codesItem[0].equals("baseImg")) {
                    // baseImg hands the Base64 text straight to PrinterHelper, while img decodes
                    // it into a Bitmap here first; in both cases tokens 2 to 6 must parse as
                    // integers.
                    PrinterHelper.printBitmapBase64(codesItem[1],Integer.parseInt(codesItem[2]),Integer.parseInt(codesItem[3]),Integer.parseInt(codesItem[4]),Integer.parseInt(codesItem[5]),Integer.parseInt(codesItem[6]));
                }else if (codesItem[0].equals("img")) {
                    PrinterHelper.printBitmapCPCL(  decodeBase64ToBitmap(codesItem[1]),Integer.parseInt(codesItem[2]),Integer.parseInt(codesItem[3]),Integer.parseInt(codesItem[4]),Integer.parseInt(codesItem[5]),Integer.parseInt(codesItem[6]));
                }else if(codesItem[0].equals("print")){
                    PrinterHelper.Form();
                    PrinterHelper.Print();
                }
            }
            // Reaching this point only means no line threw; the return values of the PrinterHelper
            // calls are not checked.
            data.put("code", 0);
        } catch (Exception e) {
            data.put("code", -1);
            data.put("msg", e.getMessage());
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(data);
        }
    }

}
