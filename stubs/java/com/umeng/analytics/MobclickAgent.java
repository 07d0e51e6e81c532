// Stand-in for the umeng analytics SDK's com.umeng.analytics.MobclickAgent. The registry serves
// com.umeng.umsdk:analytics 7.5.4 (with common 1.5.4), but its classes fail the JVM's bytecode
// verifier (class files of version 51 without stack map frames: VerifyError), so they can't run
// here. umeng's analytics cloud can't be reached from this machine either, so nothing is counted.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /** Marks the start of a screen's visit. */
    public static void onResume(Context context) {
    }

    /** Marks the end of a screen's visit. */
    public static void onPause(Context context) {
    }
}
