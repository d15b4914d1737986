/*
 * Factory contract that takes a solution user certificate handle and creates REST clients for a
 * base URI that carry a SAML token, optionally with explicit connection settings.
 */
package ch.dunes.vso.sdk.cafe;

import ch.dunes.vso.sdk.api.ISamlToken;

import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.security.CertificateHandle;

import java.net.URI;

/**
 * Creates REST clients that propagate the caller's SSO credentials to a target URI.
 */
public interface SsoRestClientFactory {

   void setSolutionUserCertificateHandle(CertificateHandle certificateHandle);

   RestClient credentialPropagatingRestClientByUri(URI targetBaseUri, ISamlToken samlToken);

   RestClient credentialPropagatingRestClientByUri(URI targetBaseUri, ISamlToken samlToken,
         HttpClientConnectionConfig httpClientConnectionConfig);
}
