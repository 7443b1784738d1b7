package solrelix.com.overlayclock;

/**
 * Permission name constants, kept under this app's package namespace.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from Google Play Services
         */
        public static final String C2D_MESSAGE = "solrelix.com.overlayclock.permission.C2D_MESSAGE";
    }
}
