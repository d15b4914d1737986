/*
 * Serves ILookupService by asking the solution client manager's endpoint service for the SSO
 * endpoint and building STS and admin URLs from that endpoint's URL.
 */
package com.vmware.o11n.integration.cafe.services;

import com.vmware.o11n.security.services.ILookupService;
import com.vmware.o11n.security.services.ISSOServiceEndPoint;
import com.vmware.vcac.componentregistry.rest.stubs.EndPoint;
import com.vmware.vcac.core.componentregistry.rest.client.SolutionRestClientManager;
import com.vmware.vcac.platform.security.support.WebssoUrlConstants;

public class ComponentRegistry implements ILookupService {

	private SolutionRestClientManager	solutionClientManager;

	public ComponentRegistry(SolutionRestClientManager solutionClientManager) {
		this.solutionClientManager = solutionClientManager;
	}

	@Override
	public ISSOServiceEndPoint getSSOServiceEndPoint() {
		// The registry is queried on every call, and a null endpoint or URL fails here with a
		// NullPointerException.
		EndPoint ssoEndPoint = solutionClientManager.getEndPointService().getSsoEndPoint();
		String ssoHost = ssoEndPoint.getUrl().toString();
		final String ssoAdminURL = WebssoUrlConstants.buildAdminSsoURL(ssoHost, "vsphere.local").toString();
		final String stsURL = WebssoUrlConstants.buildStsURL(ssoHost, "vsphere.local").toString();
		// The returned object keeps the host captured at call time. The no-argument getters return
		// URLs built once for a fixed tenant, while the tenant overloads rebuild the URL on each
		// call.
		return new ISSOServiceEndPoint() {
			@Override
			public String getSTSURL() {
				return stsURL;
			}

			@Override
			public String getAdminURL() {
				return ssoAdminURL;
			}

			@Override
			public String getSTSURL(String tenantId) {
				return WebssoUrlConstants.buildStsURL(ssoHost, tenantId).toString();
			}

			@Override
			public String getAdminURL(String tenantId) {
				return WebssoUrlConstants.buildAdminSsoURL(ssoHost, tenantId).toString();
			}
		};
	}

}
