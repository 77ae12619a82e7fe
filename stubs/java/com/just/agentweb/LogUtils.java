/*
 * Stand-in for the AgentWeb library's LogUtils (com.just.agentweb): debug logging is off.
 */
package com.just.agentweb;

public class LogUtils {
    /**
     * Fixed at false; AgentWeb's follows its debug setting.
     */
    public static boolean isDebug() {
        return false;
    }
}
