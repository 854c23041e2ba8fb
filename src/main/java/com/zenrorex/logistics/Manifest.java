package com.zenrorex.logistics;

public final class Manifest {
        public static final class permission {
                /** Allows an application to access baidu location service */
                public static final java.lang.String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
        }
}
