package com.dallerel.ocr.utils;

public class Constants {

    /**
     * Scene modes; the index is the CONTROL_SCENE_MODE value (0 disabled … 16 barcode).
     */
    public static final String[] senseArr = {"关闭", "人脸优先", "动作", "人像", "风景", "夜景", "夜景人像", "剧院",
            "海滩", "雪景", "日落", "防抖", "烟花", "运动", "派对", "烛光", "条码"};

    /**
     * Colour effects in the order of the camera screen's effect table: aqua, blackboard, mono,
     * negative, posterize, sepia, solarize, whiteboard, off.
     */
    public static final String[] effectArr = {"水蓝", "黑板", "黑白", "负片", "色调分离", "怀旧", "曝光", "白板", "无"};
}
