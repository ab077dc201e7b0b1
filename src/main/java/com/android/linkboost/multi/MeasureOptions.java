/*
 * Mutable container for four nested parameter sets: thresholds, timing, sampling environment and
 * interval bounds. Every field is public and also has a setter. A nested set stays null until its
 * setter is called, and numeric fields default to zero. No method here checks or relates the
 * values to each other.
 */
package com.android.linkboost.multi;

/**
 * Options of one measurement kind, handed to the core by MpCore.setMeasureOptions. Times are in
 * milliseconds.
 */
public class MeasureOptions {
    /**
     * Any of these four references is null until assigned.
     */
    public Threshold threshold;
    public TimeParam timeParam;
    public Environment environment;
    public IntervalParam intervalParam;

    public void setThreshold(Threshold threshold) {
        this.threshold = threshold;
    }

    public void setTimeParam(TimeParam timeParam) {
        this.timeParam = timeParam;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public void setIntervalParam(IntervalParam intervalParam) {
        this.intervalParam = intervalParam;
    }

    /** Limits beyond which the network counts as poor. */
    public static class Threshold {
        public long jitter;
        public long rtt;
        /**
         * The only float among the thresholds, so it can hold a fractional value. The other limits
         * are whole longs.
         */
        public float loss;
        public long quickRtt;

        public void setJitter(long jitter) {
            this.jitter = jitter;
        }

        public void setRtt(long rtt) {
            this.rtt = rtt;
        }

        public void setLoss(float loss) {
            this.loss = loss;
        }

        public void setQuickRtt(long quickRtt) {
            this.quickRtt = quickRtt;
        }
    }

    /**
     * Timing values in milliseconds, plus a sample count and a float ratio. Every value starts at
     * zero until set.
     */
    public static class TimeParam {
        public long quickTime;
        public long time;
        public long timeout;
        public long threshold;
        public long period;
        public long minSamples;
        /**
         * The only fractional value in this set.
         */
        public float ratio;

        public void setQuickTime(long quickTime) {
            this.quickTime = quickTime;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public void setThreshold(long threshold) {
            this.threshold = threshold;
        }

        public void setPeriod(long period) {
            this.period = period;
        }

        public void setMinSamples(long minSamples) {
            this.minSamples = minSamples;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }

    /**
     * Counts and limits for sampling. sampleFactor is a float, while the rest are whole numbers.
     */
    public static class Environment {
        public long typeCount;
        public long measureLimit;
        public long retryCount;
        public float sampleFactor;
        public long sampleCount;

        public void setTypeCount(long typeCount) {
            this.typeCount = typeCount;
        }

        public void setMeasureLimit(long measureLimit) {
            this.measureLimit = measureLimit;
        }

        public void setRetryCount(long retryCount) {
            this.retryCount = retryCount;
        }

        public void setSampleFactor(float sampleFactor) {
            this.sampleFactor = sampleFactor;
        }

        public void setSampleCount(long sampleCount) {
            this.sampleCount = sampleCount;
        }
    }

    /**
     * No code here enforces minInterval <= interval <= maxInterval. The setters accept any order.
     */
    public static class IntervalParam {
        public long minInterval;
        public long interval;
        public long maxInterval;

        public void setMinInterval(long minInterval) {
            this.minInterval = minInterval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setMaxInterval(long maxInterval) {
            this.maxInterval = maxInterval;
        }
    }
}
