/*
 * Holds one sampling interval, created only through builder() because the Builder constructor is
 * private. The interval starts at 1 * 1000 = 1000 unless setSampleInterval replaces it before
 * build().
 */
package com.bytedance.apm.config;

/**
 * 采样配置
 */

public class SampleConfig {

    /**
     * 采样时间间隔
     */
    private int sampleInterval;

    public int getSampleInterval() {
        return sampleInterval;
    }

    public static Builder builder() {
        return new Builder();
    }

    public SampleConfig(Builder builder) {
        this.sampleInterval = builder.sampleInterval;
    }

    public static final class Builder {

        private int sampleInterval = 1 * 1000;

        private Builder() {
        }

        public Builder setSampleInterval(int sampleInterval) {
            this.sampleInterval = sampleInterval;
            return this;
        }

        public SampleConfig build() {
            return new SampleConfig(this);
        }
    }
}
