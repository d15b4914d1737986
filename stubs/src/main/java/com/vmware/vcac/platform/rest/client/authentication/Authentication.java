/* Stand-in for the maker's platform REST client library (not served by any registry). */
package com.vmware.vcac.platform.rest.client.authentication;

/**
 * How a REST client authenticates. The stand-in's clients send no credentials.
 */
public interface Authentication {
}
