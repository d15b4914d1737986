/*
 * Describes how the service is exposed: host, port, scheme, product and type ids, URL paths and
 * registration id, mostly filled by Spring from environment properties. Each @Value expression
 * falls back through the Elvis operator to the same literal the field initializer holds, so an
 * instance built without injection carries the same defaults. init derives the two composite type
 * ids from productId and typeId and must run after injection. Until it runs, their getters return
 * null.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.o11n.sdk.ApiVersion;

import org.springframework.beans.factory.annotation.Value;

public class VCOServiceSpec {
	/**
	 * This field and the registration id have no fallback, so they stay null unless the property
	 * exists or the matching setter is called.
	 */
	@Value("#{environment['vco.cafe.service.host']}")
	private String serviceHost;
	@Value("#{environment['vco.cafe.service.port']?:'8281'}")
	private String servicePort = "8281";
	@Value("#{environment['vco.cafe.service.schema']?:'https'}")
	private String serviceSchema = "https";
	@Value("#{environment['vco.cafe.service.product']?:'com.vmware.vco'}")
	private String productId = "com.vmware.vco";
	@Value("#{environment['vco.cafe.service.type']?:'o11n'}")
	private String typeId = "o11n";
	@Value("#{environment['vco.cafe.service.root']?:'vco/api'}")
	private String rootContext = "vco/api";
	@Value("#{environment['vco.cafe.service.docs.path']?:'vco/api/docs/index.html'}")
	private String docsUrlPath = "vco/api/docs/index.html";
	@Value("#{environment['vco.cafe.service.status.path']?:'vco/api/status'}")
	private String registrationStatusPath = "vco/api/status";
	@Value("#{environment['vco.cafe.service.registrationid']}")
	private String serviceRegistrationId;
	@Value("#{environment['vco.cafe.updates.callback.path']?:'vco/api/updates'}")
	private String updatesCallbackPath = "vco/api/updates";
	private String defaultEndPointTypeId;
	private String defaultServiceTypeId;

	public void setServiceRegistrationId(String registrationId) {
		this.serviceRegistrationId = registrationId;
	}
	
	public void setServiceHost(String serviceHost) {
		this.serviceHost = serviceHost;
	}

	public void init() {
		// With productId "p" and typeId "t", this yields "p.t.api" for the endpoint type and "p.t"
		// for the service type. The ids are computed once from the fields as they stand when init
		// runs.
		defaultEndPointTypeId = String.format("%s.%s.%s", this.getProductId(), this.getTypeId(), "api");
		defaultServiceTypeId = String.format("%s.%s", this.getProductId(), this.getTypeId());
	}

	public String getServiceName() {
		return "vco";
	}

	public String getProductId() {
		return productId;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getHost() {
		return serviceHost;
	}

	public String getRootContext() {
		return rootContext;
	}

	public String getDocsUrlPath() {
		return docsUrlPath;
	}

	public String getRegistrationStatusUrlPath() {
		return registrationStatusPath;
	}

	public String getUpdatesListenerUrlPath() {
		return this.updatesCallbackPath;
	}

	/**
	 * Kept as the injected String, with no parsing or range check here.
	 */
	public String getServicePort() {
		return servicePort;
	}

	public String getServiceSchema() {
		return serviceSchema;
	}

	public String getServiceRegistrationId() {
		return this.serviceRegistrationId;
	}

	public String getDefaultServiceTypeId() {
		return this.defaultServiceTypeId;
	}

	public String getDefaultEndPointTypeId() {
		return this.defaultEndPointTypeId;
	}

	public String getServiceVersion() {
		return ApiVersion.LATEST.getVersionCode();
	}
}
