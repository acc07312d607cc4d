/*
 * Defines string codes for the actions named in each Chinese comment. All nineteen values are
 * distinct, and every one except FINISH_FRAGMENT_MATCH_GROUP is its field name in lower case. A
 * new entry must keep its value unique, or two actions would compare equal.
 */
package com.wallet.ec.common.constant;

public class EventConstant {

    public static final String REFRESH_TOKEN = "refresh_token";//刷新Token
    public static final String FIND_DEVICE = "find_device";//扫描设备
    public static final String DEVICE_VIEW = "device_view";//设备广播
    public static final String START_JUMP = "start_jump";//开始测试
    public static final String STOP_JUMP = "stop_jump";//停止测试
    public static final String UPDATE_DATA = "update_data";//刷新数据
    public static final String UPDATE_RESULT = "update_result";//刷新结果
    public static final String IMM_RESULT_VIEW = "imm_result_view";//即时结果
    public static final String FINAL_RESULT_VIEW = "final_result_view";//最终结果界面
    public static final String QUERY_BASE_STATUS = "query_base_status";//查询基站状态
    public static final String DEVICE_SET_WIFI_SUCCESS = "device_set_wifi_success";//设备设置Wifi成功
    public static final String UPDATE_STATION_NUM = "update_station_num";//基站注册数量改变
    public static final String QUERY_DEVICE_LIST = "query_device_list";//刷新基站列表
    /**
     * Unlike its neighbours, the value drops "fragment" from the field name, so compare against
     * "finish_match_group" exactly.
     */
    public static final String FINISH_FRAGMENT_MATCH_GROUP = "finish_match_group";//选择全部，多组比赛
    public static final String UPDATE_STATION_NUM_VIEW = "update_station_num_view";//基站数量显示
    public static final String FINISH_ME = "finish_me";//关闭设备界面
    public static final String EXPORT_SUCESS = "export_sucess";//导出成功
    public static final String UPDATE_DEVICE = "update_device";//更新设备
    public static final String WIFY_CONFIG = "wify_config";//设置wifi


}
