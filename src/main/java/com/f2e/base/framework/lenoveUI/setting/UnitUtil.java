package com.f2e.base.framework.lenoveUI.setting;

public class UnitUtil {

    /** True: kilometres; false: miles. The unit setting changes it. */
    public static boolean unit_length_Metric = true;
}
