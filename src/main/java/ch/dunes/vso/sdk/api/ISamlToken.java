/*
 * Exposes its token only as a plain Object.
 */
package ch.dunes.vso.sdk.api;

/**
 * A SAML token handed to the SDK.
 */
public interface ISamlToken {

   Object getSamlToken();
}
