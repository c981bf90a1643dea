#!/bin/sh
# stand-in: makes the TLS key and trust store for the local stand-in backend (every name in stubs/hosts)
# usage: sh stubs/server/make-cert.sh <targetdir>   (run from the project root)
set -e
dir=${1:?usage: make-cert.sh <targetdir>}
here=$(cd "$(dirname "$0")/../.." && pwd)
hosts=$here/stubs/hosts
keys=$dir/stub-keys.p12
trust=$dir/stub-trust.p12
mkdir -p "$dir"
if [ -f "$keys" ] && [ -f "$trust" ] && [ "$keys" -nt "$hosts" ] && [ "$trust" -nt "$hosts" ]; then
	exit 0
fi
san=$(awk '!/^[ \t]*#/ && NF >= 2 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts")
rm -f "$keys" "$trust"
keytool -genkeypair -keystore "$keys" -storetype PKCS12 -storepass changeit -keypass changeit \
	-alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend" -ext "SAN=$san"
keytool -exportcert -keystore "$keys" -storetype PKCS12 -storepass changeit -alias backend -file "$dir/stub-cert.der"
keytool -importcert -noprompt -keystore "$trust" -storetype PKCS12 -storepass changeit -alias backend -file "$dir/stub-cert.der"
rm -f "$dir/stub-cert.der"
