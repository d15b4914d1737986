/* Stand-in for the maker's SSO client SAML token (plain: sign-in services are not rebuilt; not served by any registry). */
package com.vmware.vim.sso.client;

public class SamlToken {
}
