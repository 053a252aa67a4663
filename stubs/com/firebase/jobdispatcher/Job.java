// Stand-in for Firebase JobDispatcher's Job (not the real one): a job's settings, built with Job.Builder.
package com.firebase.jobdispatcher;

/**
 * Job settings copied once from its Builder, for FirebaseJobDispatcher to read when scheduling.
 */
public class Job implements JobParameters {

    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final boolean replaceCurrent;
    final JobTrigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
        trigger = builder.trigger;
    }

    // Constraints and lifetime are accepted but not kept: the stand-in runs the job whenever its window opens.
    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private boolean replaceCurrent;
        private JobTrigger trigger = Trigger.executionWindow(0, 0);

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /**
         * Builds without checking anything, unlike JobDispatcher, which rejects a job lacking a
         * service or tag.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
