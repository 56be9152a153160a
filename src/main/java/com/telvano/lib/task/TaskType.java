package com.telvano.lib.task;

/**
 * ALL_TASK is first, so each ordinal equals the number noted beside its type.
 */
public enum TaskType  {

    ALL_TASK,   //默认全部任务类型
    APP,        //应用  1
    WEB,        //网页  2
    READ,       //阅读  3
    SHOP,       //商店  4
    SHARE,      //分享  5
    FOLLOW;     //关注  6
}
