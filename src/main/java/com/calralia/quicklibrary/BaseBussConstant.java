/*
 * Shared string keys and int request codes for the business code and the base module. The string
 * values name preference entries and keys for data passed between pages.
 */
package com.calralia.quicklibrary;

/**
 * 业务和基础模块相关的各种常量值
 */

public class BaseBussConstant {

    //是否首次打开
    public static final String IS_FIRST = "isFirst";


    //页面间传递数据使用的Key
    public static final String LINSI_TYPE = "linsi_type";
    /**
     * The numbered content keys let one page pass up to six values, counting the plain content
     * key, without inventing new names.
     */
    public static final String LINSI_CONTENT = "linsi_content";
    public static final String LINSI_CONTENT_1 = "linsi_content_1";
    public static final String LINSI_CONTENT_2 = "linsi_content_2";
    public static final String LINSI_CONTENT_3 = "linsi_content_3";
    public static final String LINSI_CONTENT_4 = "linsi_content_4";
    public static final String LINSI_CONTENT_5 = "linsi_content_5";
    public static final String LINSI_SOURCE_TYPE = "linsi_source_type";
    public static final String LINSI_TITLE = "linsi_title";   // 标题
    public static final String LINSI_LENGTH = "linsi_length";   // 时长
    public static final String LINSI_STATUS = "linsi_status";   // 状态

    //requestResult
    public static final int COMM_REQ_RESULT = 1001;
    public static final int COMM_REQ_RESULT_1 = 1002;
    public static final int COMM_REQ_RESULT_2 = 1003;
    public static final int COMM_REQ_RESULT_3 = 1004;

    // 是否开启夜间模式
    public static final String KEY_NIGHT_MODE_SWITCH = "night_mode_switch";

    //升级下载文件路径
    public static String UPGRADE_DOWN_FILEPATH = "upgrade_down_filepath";

}
