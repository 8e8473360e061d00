#!/bin/bash
# Makes the self-signed certificate that the stand-in servers use for the https hosts of stubs/hosts
# (target/stubs.jks, not committed); the test JVM trusts it through javax.net.ssl.trustStore.
set -e
cd "$(dirname "$0")/.."
[ -f target/stubs.jks ] && exit 0
mkdir -p target
san=$(grep -v localhost stubs/hosts | awk '{print "dns:" $2}' | paste -sd,)
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs -storetype JKS \
    -keystore target/stubs.jks -storepass changeit -keypass changeit -ext "SAN=$san"
