#!/bin/sh
# Build step, called by the pom at generate-test-resources: makes the stand-in server's self-signed
# key (target/stand-in-server.p12, with every https host the app names, stubs/https-hosts.txt, in its
# SAN list) and the trust store that the tests' JVM is given (target/stand-in-trust.p12).
set -e
t=target
[ -f $t/stand-in-trust.p12 ] && [ $t/stand-in-trust.p12 -nt stubs/https-hosts.txt ] && exit 0
rm -f $t/stand-in-server.p12 $t/stand-in-server.cer $t/stand-in-trust.p12
mkdir -p $t
san=$(sed '/^$/d; s/^/dns:/' stubs/https-hosts.txt | paste -sd, -)
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
  -ext SAN=$san,ip:127.0.0.1 -keystore $t/stand-in-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore $t/stand-in-server.p12 -storepass changeit -file $t/stand-in-server.cer
keytool -importcert -noprompt -alias server -file $t/stand-in-server.cer -keystore $t/stand-in-trust.p12 \
  -storetype PKCS12 -storepass changeit
