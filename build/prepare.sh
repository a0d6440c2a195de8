#!/bin/bash
# Explodes the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (androidx.test's on the test class path), runs Debian's aapt to make R and
# target/resources.ap_, and writes the test_config.properties that Robolectric reads.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
RES_ARGS=()
PACKAGES=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "../../aars/$name.aar")
    fi
    dest=$T/classes
    case "$name" in androidx.test*) dest=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$dest" && unzip -qo "$OLDPWD/$jar")
    done
    if [ -d "$dir/res" ] && [ "$dest" = "$T/classes" ]; then
        RES_ARGS+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            PACKAGES+=("$pkg")
        fi
    fi
done
rm -rf $T/classes/META-INF
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r ${EXTRA:+--extra-packages $EXTRA} -F $T/resources.ap_
rm -f $T/generated-sources/r/com/rallevo/leintegration/Manifest.java  # the app keeps its own
# the backend stand-in's TLS key (a test certificate for the app's HTTPS hosts) and the trust store that the
# tests and the start command use; made here, never committed
HOSTS="app.example pay.example update.example api.example api.mall.example shop.example trade.example game.example
    quote.example exchange.example exchange-server.example server.example game-api.example game.app.example
    trade.api-host.example appjk.api-host.example trade.exchange.example quote.exchange.example game.game-host.example
    xyx.game-host.example trade.tradeapp.example appjk.tradeapp.example trade.sample-trade.example
    game.sample-trade.example quote.vendor.example appjk.vendor.example"
SAN=$(printf 'dns:%s,' $HOSTS)
if [ ! -f $T/backend-trust.p12 ]; then
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app.example \
        -ext SAN=${SAN%,} \
        -keystore $T/backend-tls.p12 -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias backend -keystore $T/backend-tls.p12 -storepass changeit -file $T/backend.crt
    keytool -importcert -noprompt -alias backend -file $T/backend.crt \
        -keystore $T/backend-trust.p12 -storetype PKCS12 -storepass changeit
fi
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.rallevo.leintegration
PROPS
