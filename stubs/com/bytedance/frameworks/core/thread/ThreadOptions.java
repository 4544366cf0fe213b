// Stand-in for the frameworks thread SDK's ThreadOptions (outside SDK, not served).
package com.bytedance.frameworks.core.thread;

public class ThreadOptions {
    public enum Priority {
        LOW(Thread.MIN_PRIORITY), NORMAL(Thread.NORM_PRIORITY), HIGH(Thread.MAX_PRIORITY);

        private final int threadPriority;

        Priority(int threadPriority) {
            this.threadPriority = threadPriority;
        }

        public int getThreadPriority() {
            return threadPriority;
        }
    }

    public enum ExecuteType {
        API(0), DEFAULT(1);

        private final int value;

        ExecuteType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
