package com.dalvatia.wateruser.bean;

/**
 * 发布阶段任务
 */
public class StageTaskReleaseResp {
}
