package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * A page of vacation requests the user has reviewed: the same records as the requests to review
 * (VactionOneObj); a record's item type is its status (1..4).
 */
public class VactionTwofgObj extends VactionOneObj {
}
