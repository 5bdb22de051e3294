package com.qumeng.advlib.core;

/**
 * Stand-in for the DSP's ad SDK privacy control, which the app fills in (an ad service, not
 * rebuilt).
 */
public abstract class QMCustomControl {

    public abstract String getOaid();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAppList();
}
