/*
 * Creates REST clients for any target URI without consulting a component registry; each client
 * authenticates with a caller's SAML token plus the solution user's private key. init builds one
 * RestClientEndPointFactory whose endpoint service turns a URI into an EndPoint. Each time, it
 * fetches the server's certificate chain and checks it with the injected trust manager. Both
 * credentialPropagatingRestClientByUri overloads resolve that endpoint first and then create the
 * client, and the second also applies caller connection settings. init must run before either
 * overload, and the certificate handle and trust manager must be set before the first client is
 * requested.
 */
package com.vmware.o11n.integration.sso;

import ch.dunes.net.SSLCertificateGetter;
import ch.dunes.vso.sdk.api.ISamlToken;
import ch.dunes.vso.sdk.cafe.HttpClientConnectionConfig;
import ch.dunes.vso.sdk.cafe.SsoRestClientFactory;

import com.vmware.vcac.authentication.sso.client.SsoAuthentication;
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPointType;
import com.vmware.vcac.core.componentregistry.rest.client.RestClientEndPointFactory;
import com.vmware.vcac.core.componentregistry.rest.client.service.EndpointService;
import com.vmware.vcac.platform.rest.client.ConnectionConfiguration;
import com.vmware.vcac.platform.rest.client.ConnectionConfigurationFactory;
import com.vmware.vcac.platform.rest.client.RestClient;
import com.vmware.vcac.platform.rest.client.authentication.Authentication;
import com.vmware.vcac.platform.rest.client.authentication.NoAuthenticationRequired;
import com.vmware.vcac.platform.rest.client.impl.RestClientImpl;
import com.vmware.vcac.platform.rest.data.PagedResources;
import com.vmware.vcac.platform.security.CertificateHandle;
import com.vmware.vcac.platform.security.CertificateUtil;
import com.vmware.vim.sso.client.SamlToken;

import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.springframework.data.domain.Pageable;
import org.springframework.http.MediaType;

public class SsoRestClientFactoryImpl implements SsoRestClientFactory {

	/**
	 * Read anew on every client creation, so replacing it affects only later clients. If it is
	 * unset, client creation throws a NullPointerException.
	 */
	private CertificateHandle solutionUserCertificateHandle;
	private RestClientEndPointFactory restClientEndPointFactory;
   /**
    * Consulted lazily inside getEndPoint, so it may be set after init but must be set before the
    * first client is requested.
    */
   private X509TrustManager trustManager;

   public void init() {
		// Until this runs the factory field is null and both client-creating overloads throw
		// NullPointerException.
		this.restClientEndPointFactory = createRestClientEndPointFactory();
	}
	
	@Override
	public void setSolutionUserCertificateHandle(CertificateHandle certificateHandle) {
		this.solutionUserCertificateHandle = certificateHandle;
	}

   public void setTrustManager(X509TrustManager trustManager) {
      this.trustManager = trustManager;
   }
	
	private RestClientEndPointFactory createRestClientEndPointFactory() {
		return new RestClientEndPointFactory() {
			// Built once with the factory and shared by all callers. getEndPointService ignores
			// its authentication argument, which is why the overloads below pass null.
			private EndpointService endPointService = createEndpointService();

			@Override
			public EndpointService getEndPointService(Authentication authentication) {
				return endPointService;
			}

			// Builds endpoints straight from the target URI instead of querying the component registry
			private EndpointService createEndpointService() {
				return new EndpointService(createEndpointServiceRestClient()) {
					@Override
					public EndPoint getEndPoint(URI url) {
                  // Each call connects to the target to fetch its chain, so resolving an endpoint
                  // fails if the target cannot be reached. When no certificate comes back, both
                  // trust lists stay empty.
                  X509Certificate cert = checkIsSslCertificateTrusted(url);
                  final List<String> trustedThumbprints = new ArrayList<String>();
                  final List<String> encodedCertificates = new ArrayList<String>();
                  if (cert != null) {
                     trustedThumbprints.add(CertificateUtil.computeCertificateThumbprint(cert));
                     encodedCertificates.add(CertificateUtil.encodeCertificate(cert));
                  }
                  EndPoint endPoint = new EndPoint() {
                     @Override
                     public List<String> getSslTrusts() {
                        return encodedCertificates;
                     }

                     @Override
                     public List<String> getTrustedCertificateThumbprints() {
                        return trustedThumbprints;
                     }

                     @Override
                     public MediaType getMediaType() {
                        return super.getMediaType();
                     }
                  };
						endPoint.setUrl(url.toString());
						endPoint.setId(url.toString());
						return endPoint;
					}

            // Fetches the server's certificate chain and lets the trust manager reject it if untrusted
            private X509Certificate checkIsSslCertificateTrusted(URI url) {
               X509Certificate cert = null;
               // Any failure, including a rejection from checkServerTrusted, is wrapped in a
               // RuntimeException that aborts client creation. The first certificate of the
               // filtered chain is taken as the server's own.
               try {
                  SSLCertificateGetter getter = new SSLCertificateGetter(url.toURL()
                                                                            .toString());
                  X509Certificate[] x509Certificates = getter.filterX509Certificates(getter.getPeerCertificates());
                  trustManager.checkServerTrusted(x509Certificates, "");
                  // Guards the index so that an empty filtered chain returns null instead of
                  // throwing.
                  if (x509Certificates.length > 0) {
                     cert = x509Certificates[0];
                  }
               } catch (Exception e) {
                  throw new RuntimeException(e);
               }
               return cert;
            }

					@Override
					public EndPoint getSsoEndPoint() {
						// Only getEndPoint(URI) yields an endpoint. This returns null, and the
						// remaining lookups below throw UnsupportedOperationException.
						return null;
					}

					@Override
					public EndPoint getIdentityTokenServiceEndPoint() {
						throw new UnsupportedOperationException();
					}

					@Override
					public PagedResources<EndPoint> getAllEndPoints(Pageable pageable) {
						throw new UnsupportedOperationException();
					}

					@Override
					public Collection<EndPointType> getAllEndpointTypes(Pageable pageable) {
						throw new UnsupportedOperationException();
					}

					@Override
					public EndPoint getDefaultEndPointForEndPointType(String endPointTypeId) {
						throw new UnsupportedOperationException();
					}

					@Override
					public PagedResources<EndPoint> getAllEndPointsForEndPointType(Pageable pageable,
							String endPointTypeId) {
						throw new UnsupportedOperationException();
					}

					@Override
					public EndPoint getEndPoint(String endpointId) {
						throw new UnsupportedOperationException();
					}
				};
			}

			// The EndpointService constructor needs a RestClient, so one pointing at localhost
			// without authentication is built once. The checked exception from
			// SSLContext.getDefault is rethrown unchecked.
			private RestClient createEndpointServiceRestClient() {
				try {
					return new RestClientImpl(new URI("https://localhost"), NoAuthenticationRequired.INSTANCE,
							SSLContext.getDefault(), null, ConnectionConfiguration.defaultConfiguration());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	@Override
	public RestClient credentialPropagatingRestClientByUri(URI targetBaseUri, ISamlToken samlToken) {
		// The token's payload must be a SamlToken, or the cast throws ClassCastException. The
		// endpoint lookup, with its certificate check, completes before the client is built.
		return restClientEndPointFactory.createRestClient(new SsoAuthentication((SamlToken) samlToken.getSamlToken(),
                    solutionUserCertificateHandle.getPrivateKey()), restClientEndPointFactory.getEndPointService(null).getEndPoint(targetBaseUri));
	}
	
	@Override
	public RestClient credentialPropagatingRestClientByUri(URI targetBaseUri,ISamlToken samlToken, HttpClientConnectionConfig httpClientConnectionConfig){
		// Each connection setting is copied one by one from the caller's config. getObject can
		// throw a checked exception, so the client creation below is wrapped in a
		// RuntimeException.
		ConnectionConfigurationFactory factory = new ConnectionConfigurationFactory();
		factory.setConnectionTimeout(httpClientConnectionConfig.getConnectionTimeout());
		factory.setFollowRedirects(httpClientConnectionConfig.getFollowRedirects());
		factory.setMaxConnectionsPerRoute(httpClientConnectionConfig.getMaxConnectionsPerRoute());
		factory.setProxyHost(httpClientConnectionConfig.getProxyHost());
		factory.setProxyPort(httpClientConnectionConfig.getProxyPort());
		factory.setReconnectTimeout(httpClientConnectionConfig.getReconnectTimeout());
		factory.setSocketTimeout(httpClientConnectionConfig.getSocketTimeout());
		try {
			return restClientEndPointFactory.createRestClient(new SsoAuthentication((SamlToken) samlToken.getSamlToken(),
	                    solutionUserCertificateHandle.getPrivateKey()), restClientEndPointFactory.getEndPointService(null).getEndPoint(targetBaseUri), factory.getObject());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
