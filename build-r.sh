#!/bin/sh
# Unpacks the AARs that Maven resolved (their classes into target/classes) and makes R and the
# resource table target/resources.ap_ with Debian's aapt. $1: the AAR files, ':'-separated.
set -e
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/aar target/classes target/generated-sources/r
top=$(pwd)
res=""
pkgs=""
for aar in $(echo "$1" | tr ':' ' '); do
    dir=target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd target/classes && jar xf "$top/$jar")
        done
        rm -rf target/classes/META-INF
        # aapt v1 rejects <id name=".."/> and knows no android:lStar (API 31)
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|g' {} +
        fi
    fi
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$framework" --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/resources.ap_
