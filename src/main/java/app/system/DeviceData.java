/*
 * Holds no data itself; OsInfo is abstract, so a subclass must supply the release, the code name
 * and the rooted flag.
 */
package app.system;

/** Facts about the device; OsInfo is its operating system part */
public class DeviceData {

    /** Release, code name and root state of the operating system */
    public abstract static class OsInfo {
        public abstract String getOsRelease();

        public abstract String getOsCodeName();

        public abstract boolean isRooted();
    }
}
