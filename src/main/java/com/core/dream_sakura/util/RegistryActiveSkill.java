/*
 * Holds one process-wide allReturnActive switch, read and written through static accessors.
 */
package com.core.dream_sakura.util;

/**
 * 主动技能开关
 */
public class RegistryActiveSkill {
    private static boolean allReturnActive = false;

    public static boolean isAllReturnActive() {
        return allReturnActive;
    }

    public static void setAllReturnActive(boolean active) {
        allReturnActive = active;
    }
}
