package com.cyvanix.tebiancommunityemployee_android.activity.task;

/**
 * 报修工单审核通过后的评分，与 TaskScoreActivity 相同（另带 userType）。
 */
public class RePairsServiceTaskScoreActivity extends TaskScoreActivity {
}
