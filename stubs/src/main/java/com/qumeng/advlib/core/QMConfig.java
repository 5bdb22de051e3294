package com.qumeng.advlib.core;

import android.content.Context;

/**
 * Stand-in for the DSP's ad SDK configuration (an ad service, not rebuilt).
 */
public class QMConfig {

    public final QMCustomControl customControl;

    private QMConfig(QMCustomControl customControl) {
        this.customControl = customControl;
    }

    public static class Builder {

        private QMCustomControl customControl;

        public Builder customControl(QMCustomControl customControl) {
            this.customControl = customControl;
            return this;
        }

        public QMConfig build(Context context) {
            return new QMConfig(customControl);
        }
    }
}
