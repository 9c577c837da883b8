package com.zalbenix.uniplugin_pda_ybx;

/**
 * Names the symbology of a decoded barcode from the identifier the scanner sends with it.
 */
public class OEMSymbologyId {

    public static final byte NONE = 0;
    /** AIM symbology identifier (ISO/IEC 15424): output parameter 7 set to 1. */
    public static final byte AIM = 1;

    /**
     * Only 1 selects AIM; any other value, including 0, gives NONE.
     */
    public static byte getSymbologyId(int value) {
        return value == 1 ? AIM : NONE;
    }

    /**
     * type is the AIM identifier's code character. A NONE id or an unlisted character gives
     * "UNKNOWN", never null.
     */
    public static String stringFromSymbologyType(byte symbologyId, byte type) {
        if (symbologyId == AIM) {
            switch (type) {
                case 'A': return "Code 39";
                case 'C': return "Code 128";
                case 'E': return "EAN/UPC";
                case 'F': return "Codabar";
                case 'G': return "Code 93";
                case 'I': return "Interleaved 2 of 5";
                case 'L': return "PDF417";
                case 'Q': return "QR Code";
                case 'd': return "Data Matrix";
                case 'z': return "Aztec";
            }
        }
        return "UNKNOWN";
    }
}
