/*
 * Holds a service's registration and initialization state as a plain mutable bean. Whoever builds
 * the status fills it through the setters, and consumers read it back through the
 * ServiceRegistryStatus getters. No setter validates, converts or cross-checks its argument, so
 * nothing ties the initialized flag, the status string and the error message together. Until a
 * setter runs, each field keeps its Java default: every object getter returns null and
 * getInitialized returns false.
 */
package com.vmware.o11n.integration.cafe.initialization;

import com.vmware.o11n.service.common.CertificateInfo;
import com.vmware.o11n.service.common.ServiceRegistryStatus;

import java.util.Date;

public class ServiceRegistryStatusImpl implements ServiceRegistryStatus {

	private String serviceInitializationStatus;
	private String errorMessage;
	private boolean initialized;
	private String defaultServiceEndpointType;
	private String serviceName;
	private String solutionUser;
	/**
	 * Stored and returned as the same Date instance, so a caller that mutates the returned Date
	 * changes the value this status reports.
	 */
	private Date startedTime;
	private String serviceRegistrationId;
	/**
	 * Kept apart from the identity certificate: each has its own setter and getter, and neither is
	 * derived from the other.
	 */
	private CertificateInfo sslCertificateInfo;
	private CertificateInfo identityCertificateInfo;

	@Override
	public String getServiceInitializationStatus() {
		return serviceInitializationStatus;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public boolean getInitialized() {
		return initialized;
	}

	@Override
	public String getDefaultServiceEndpointType() {
		return defaultServiceEndpointType;
	}

	@Override
	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String getSolutionUser() {
		return solutionUser;
	}

	@Override
	public Date getStartedTime() {
		return startedTime;
	}

	@Override
	public String getServiceRegistrationId() {
		return serviceRegistrationId;
	}

	@Override
	public CertificateInfo getSslCertificateInfo() {
		return sslCertificateInfo;
	}

	@Override
	public CertificateInfo getIdentityCertificateInfo() {
		return identityCertificateInfo;
	}

	public void setServiceInitializationStatus(String initializationStatus) {
		this.serviceInitializationStatus = initializationStatus;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	/**
	 * Stored exactly as given, so getDefaultServiceEndpointType returns this id unchanged.
	 */
	public void setDefaultServiceEndpointType(String defaultEndPointTypeId) {
		this.defaultServiceEndpointType = defaultEndPointTypeId;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public void setSolutionUser(String solutionUser) {
		this.solutionUser = solutionUser;
	}
	public void setStartedTime(Date date) {
		this.startedTime = date;
	}
	public void setServiceRegistrationId(String serviceRegistrationId) {
		this.serviceRegistrationId = serviceRegistrationId;
	}
	public void setSslCertificateInfo(CertificateInfo sslCertificateInfo) {
		this.sslCertificateInfo = sslCertificateInfo;
	}
	public void setIdentityCertificateInfo(CertificateInfo identityCertificateInfo) {
		this.identityCertificateInfo = identityCertificateInfo;
	}

}
