#!/usr/bin/env bash
# Makes the stand-in server's certificate (trusted through javax.net.ssl.trustStore) and the hosts
# file that points the code's host names at 127.0.0.1 (jdk.net.hosts.file).
set -e
cd "$(dirname "$0")/.."
d=target/standin
https="server.rewards.example server.promo.example server.rewardapp.example server.payoutapp.example server.cashly.example server.example server.rewardo.example api.survey-network.example ads.belbelix.example"
http="www.cashly.example cashly.example www.payoutapp.example terms.example www.reddit.com forecast.weather.gov cdn.appnext.example survey-network.example config.obrorio.example ads.elrilor.example"
mkdir -p $d
echo "127.0.0.1 localhost $https $http" > $d/hosts
[ -f $d/trust.p12 ] && [ "$(cat $d/names 2>/dev/null)" = "$https" ] && exit 0
rm -f $d/*.p12
echo "$https" > $d/names
san=$(echo $https | sed 's/\([^ ]*\)/dns:\1/g; s/ /,/g')
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext san=$san \
  -keystore $d/server.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore $d/server.p12 -storepass standin -file $d/server.crt
keytool -importcert -noprompt -alias standin -file $d/server.crt -keystore $d/trust.p12 -storetype PKCS12 -storepass standin
