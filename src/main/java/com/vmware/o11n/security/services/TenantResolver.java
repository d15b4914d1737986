/*
 * Resolves a tenant name from either a token string or a user name.
 */
package com.vmware.o11n.security.services;

public interface TenantResolver {

   String resolveTenantFromToken(String token);

   String resolveTenantFromUsername(String username);
}
