// Stand-in for Lancet's Origin (build-time hook weaver, outside code, not served). The weaver
// replaces these calls with the hooked original call; nothing weaves here, so reaching one means
// a hook method was called directly, which has no original to forward to.
package me.ele.lancet.base;

public final class Origin {
    private Origin() {
    }

    private static IllegalStateException notWoven() {
        return new IllegalStateException("Lancet hook called without weaving: no original call");
    }

    public static Object call() {
        throw notWoven();
    }

    public static void callVoid() {
        throw notWoven();
    }

    public static <T extends Throwable> Object callThrowOne() throws T {
        throw notWoven();
    }

    public static <T extends Throwable> void callVoidThrowOne() throws T {
        throw notWoven();
    }

    /** The obfuscated name FrescoSoLoaderHooker calls: the void form of the original call. */
    public static void cdm() {
        throw notWoven();
    }
}
