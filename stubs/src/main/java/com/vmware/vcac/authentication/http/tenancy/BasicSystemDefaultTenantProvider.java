/* Stand-in for the maker's default tenant provider (plain: sign-in services are not rebuilt; not served by any registry). */
package com.vmware.vcac.authentication.http.tenancy;

public class BasicSystemDefaultTenantProvider {

   public BasicSystemDefaultTenantProvider(String defaultTenant) {
   }
}
