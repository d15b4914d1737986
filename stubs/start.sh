#!/usr/bin/env bash
# Starts the module against the component registry stand-in: makes throwaway key stores, starts
# the stand-in on 127.0.0.1 in the background, runs the start class against it, then stops it.
set -euo pipefail
cd "$(dirname "$0")/.."
work=$(mktemp -d)
trap 'kill "${registry:-}" 2>/dev/null || true; rm -rf "$work"' EXIT

for name in server solution; do
   keytool -genkeypair -keystore "$work/$name.p12" -storetype PKCS12 -storepass changeit -alias "$name" \
      -keyalg RSA -dname "CN=$name" -validity 2 2>/dev/null
done
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile="$work/classpath"
classpath="target/classes:$(cat "$work/classpath")"

java -cp "$classpath" com.vmware.vcac.componentregistry.ComponentRegistryStandIn 0 https://sso.example.test:7444 vsphere.local \
   > >(tee "$work/registry.log") &
registry=$!
until grep -q "stand-in on" "$work/registry.log" 2>/dev/null; do kill -0 "$registry"; sleep 0.2; done
url=$(grep -o "http://127.0.0.1:[0-9]*" "$work/registry.log")

java -cp "$classpath" \
   -Djavax.net.ssl.keyStore="$work/server.p12" -Djavax.net.ssl.keyStorePassword=changeit \
   -Dvco.sso.keystore="$work/solution.p12" -Dvco.sso.keystore.password=changeit \
   -Dvco.sso.solution-user=vco-solution -Dvco.sso.ssl-certificate.alias=sso \
   -Dvco.cafe.component-registry.url="$url" -Dvco.cafe.service.host=vco.example.test \
   -Dvco.cafe.service.registrationid=vco-registration -Dvco.cafe.property.region=eu \
   com.vmware.o11n.integration.cafe.CafeServicesApplication
