package com.amazon.dynamicupdationservice;

public final class R {

    public static final class attr {

    }

    public static final class string {
        public static final int app_name = 2130903040;
    }

    public static final class xml {
        public static final int policy_config = 2130837504;
    }
}
