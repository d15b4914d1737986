/*
 * Enum with a single constant, LATEST, which carries the version code string returned by
 * getVersionCode.
 */
package com.vmware.o11n.sdk;

/**
 * Versions of the Orchestrator API.
 */
public enum ApiVersion {
   LATEST("1.0");

   private final String versionCode;

   ApiVersion(String versionCode) {
      this.versionCode = versionCode;
   }

   public String getVersionCode() {
      return versionCode;
   }
}
