/*
 * Immutable holder of an OS release, code name and rooted flag, read through the DeviceData.OsInfo
 * getters; the constructor rejects null strings, so later methods skip null checks.
 */
package app.system;

public final class OsData extends DeviceData.OsInfo {

    public final String osRelease;
    public final String osCodeName;
    public final boolean rooted;


/**
 * rooted accepts either value; only the two strings are checked.
 */
public OsData(String osRelease, String osCodeName, boolean rooted){
    if (osRelease == null) {
      throw new NullPointerException("Null osRelease");
    }

    this.osRelease = osRelease;
    if (osCodeName == null) {
      throw new NullPointerException("Null osCodeName");
    }
    this.osCodeName = osCodeName;
    this.rooted = rooted;
  }

  @Override
  public final boolean isRooted() {
    return rooted;
  }

  @Override
  public final String getOsCodeName() {
    return osCodeName;
  }

  @Override
  public final String getOsRelease() {
    return osRelease;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    // Any OsInfo whose getters return equal values counts as equal, even another subclass.
    if (o instanceof DeviceData.OsInfo) {
      DeviceData.OsInfo that = (DeviceData.OsInfo) o;
      return (this.osRelease.equals(that.getOsRelease()))
           && (this.osCodeName.equals(that.getOsCodeName()))
           && (this.rooted == that.isRooted());
    }

    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplies by 1000003 and then XORs in each field in turn; 1231 and 1237 match
    // Boolean.hashCode for true and false.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= osRelease.hashCode();
    h$ *= 1000003;
    h$ ^= osCodeName.hashCode();
    h$ *= 1000003;
    h$ ^= rooted? 1231 : 1237;
    return h$;
  }

  @Override
  public final String toString() {
    return "OsData{"
        + "osRelease=" + osRelease + ", "
        + "osCodeName=" + osCodeName + ", "
        + "isRooted=" + rooted + "}";
  }
}
