/* Stand-in for the maker's component registry REST client (not served by any registry). */
package com.vmware.vcac.core.componentregistry.rest.client;

/**
 * Gives the endpoint authentication manager the caller's security context (plain: sign-in is not rebuilt).
 */
public interface SecurityContextProvider {
}
