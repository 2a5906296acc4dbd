package System.Interface.syzj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
