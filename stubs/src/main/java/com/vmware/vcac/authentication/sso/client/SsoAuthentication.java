/* Stand-in for the maker's SSO authentication (plain: sign-in services are not rebuilt; not served by any registry). */
package com.vmware.vcac.authentication.sso.client;

import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vim.sso.client.SamlToken;

import java.security.PrivateKey;

public class SsoAuthentication implements Authentication {

   public SsoAuthentication(SamlToken samlToken, PrivateKey privateKey) {
   }
}
