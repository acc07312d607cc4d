/*
 * Maps a main command and a sub-command to one numeric command type. CMD_STATION and CMD_PHONE
 * each look the sub-command up in their own table. 85 is a heartbeat whatever its sub-command, and
 * any other main command gives 1009.
 */
package com.wallet.exam.station;

public class StationUtil {

    /**
     * 获取命令类型
     * @param commond 主命令
     * @param subCommond 子命令
     * @return 命令类型
     */
    public static int getCmdType(int commond,int subCommond){

        int cmdType;
        switch (commond) {

            case StationCmd.CMD_STATION:
                cmdType =  getStationCmdType(subCommond);
                break;
            case StationCmd.CMD_PHONE:
                cmdType =  getPhoneCmdType(subCommond);
                break;

            // The sub-command is ignored here, so this case always yields the heartbeat type 9999.
            case 85:
                cmdType = getStationCmdType(StationCmd.CMD_HEART_RATE);
                break;
            default:
                // 1009 is the type ServerSocketUtils.onClientRead logs as an invalid command.
                cmdType = 1009;
                break;
        }
        return cmdType;

    }


    public static int getStationCmdType(int nCmd){
        int cmdType;
        switch (nCmd) {

            case StationCmd.CMD_HEART_RATE: // 心跳
                cmdType = 9999;
                break;
            case StationCmd.CMD_UPDATE_TIME:// 校时
                cmdType = 1018;
                break;
            case StationCmd.CMD_IMME_DATA:// 即时数据
                cmdType = 1020;
                break;
            case StationCmd.CMD_RESULT_DATA:// 结果数据
                cmdType = 1021;
                break;
            case StationCmd.CMD_QUERY_STATION:// 查询设备在线
                cmdType = 1011;
                break;
            case StationCmd.CMD_START_JUMP:// 开始跳绳
                cmdType = 1014;
                break;
            case StationCmd.CMD_QUERY_DEVICES:// 查询手环信号
                cmdType = 1017;
                break;
            default:
                // An unknown sub-command gives 0, which matches no case in
                // ServerSocketUtils.onClientRead's switch and so is dropped there.
                cmdType = 0;
                break;
        }
        return cmdType;

    }

    /**
     * Phone-side codes have their own types, one below or above the station ones: for example, a
     * station query gives 1011 from a station but 1010 here. Heartbeat and live-data sub-commands
     * are not in this table and give 0.
     */
    public static int getPhoneCmdType(int nCmd){
        int cmdType;
        switch (nCmd) {
            case StationCmd.CMD_UPDATE_TIME:// 校时
                cmdType = 1019;
                break;

            case StationCmd.CMD_RESULT_DATA:// 结果数据
                cmdType = 1022;
                break;

            case StationCmd.CMD_QUERY_STATION:// 查询设备在线
                cmdType = 1010;
                break;

            case StationCmd.CMD_START_JUMP:// 开始跳绳
                cmdType = 1013;
                break;
            case StationCmd.CMD_BIND_MAC:// 绑定手环
                cmdType = 1015;
                break;
            case StationCmd.CMD_QUERY_DEVICES:// 查询手环信号
                cmdType = 1016;
                break;
            case StationCmd.CMD_FIND_DEVICE: //查询手环
                cmdType = 1023;
                break;
            default:
                cmdType = 0;
                break;
        }
        return cmdType;

    }




}
