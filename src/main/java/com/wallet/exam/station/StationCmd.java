/*
 * Constants of the station protocol: the port shared by the TCP server and the UDP broadcast,
 * sub-command codes, and main command bytes that StationUtil turns into command types.
 */
package com.wallet.exam.station;

public class StationCmd {


    public static final int SERVER_PORT = 9002;

    public static final int CMD_HEART_RATE = 0;
    public static final int CMD_UPDATE_TIME = 1;
    public static final int CMD_IMME_DATA = 2;
    public static final int CMD_RESULT_DATA = 3;

    /**
     * Main command bytes: station-side (0x33) and phone-side (0xCC). The other codes are
     * sub-commands.
     */
    public static final int CMD_STATION = 0x33;
    public static final int CMD_PHONE = 0xCC;
    public static final int CMD_QUERY_STATION = 0x80;
    public static final int CMD_START_JUMP = 0x81;
    public static final int CMD_BIND_MAC = 0x82;
    public static final int CMD_QUERY_DEVICES = 0x83;
    public static final int CMD_FIND_DEVICE = 0x84;
    public static final int CMD_UDP_BROADCAST = 0xE0;



}
