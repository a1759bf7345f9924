/*
 * Reports the current platform target as the fixed string "forge", with no runtime check.
 */
package architectury_inject_rpgwarehouse_common_f2fb6502ff8345c78f5bdca28071c159_0ac27b49fbfb3fc4128f1de427b4f64a621bc8a6db7a574c29fc1e95d70800dcrpgwarehouse101b105devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
