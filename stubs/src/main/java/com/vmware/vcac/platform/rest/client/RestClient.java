/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client;

/**
 * A REST client over one base URI. Paths are appended to it; a failed call throws unchecked.
 */
public interface RestClient {

   String get(String path);

   String put(String path, String body);
}
