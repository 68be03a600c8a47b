// Sign-in stand-in (the accounts SDK is not served): the sign-in page's display options, kept as set.
package com.zoho.accounts.zohoaccounts;

public class IAMConfig {
    private static final IAMConfig INSTANCE = new IAMConfig();

    boolean showDCFlag;
    boolean showFeedbackFlag;
    boolean showFeedbackFlagInToolBar;
    boolean migratedFromV2;

    public static IAMConfig getInstance() {
        return INSTANCE;
    }

    public static class Builder {
        private static final Builder BUILDER = new Builder();

        public static Builder getBuilder() {
            return BUILDER;
        }

        public Builder showDCFlag(boolean show) {
            INSTANCE.showDCFlag = show;
            return this;
        }

        public Builder showFeedbackFlag(boolean show) {
            INSTANCE.showFeedbackFlag = show;
            return this;
        }

        public Builder showFeedbackFlagInToolBar(boolean show) {
            INSTANCE.showFeedbackFlagInToolBar = show;
            return this;
        }

        public Builder isMigratedFromV2(boolean migrated) {
            INSTANCE.migratedFromV2 = migrated;
            return this;
        }

        public IAMConfig build() {
            return INSTANCE;
        }
    }
}
