// Stand-in for the PDA's system SDK (part of the device, not rebuilt): the scanner's trigger modes.
package android.device.scanner.configuration;

public enum Triggering {
    HOST,
    CONTINUOUS
}
