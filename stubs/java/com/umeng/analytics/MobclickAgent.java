package com.umeng.analytics;

/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.sdk:analytics). The served jar cannot run on a JVM
 * (its classes carry no stack maps and fail the verifier), and there is no analytics service here: page
 * tracking calls are accepted and dropped.
 */
public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
