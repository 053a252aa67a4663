#!/bin/bash
# Unzips each AAR's classes into target/classes and links the app's resources with the libraries' through Debian's aapt.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  case $(basename $d) in androidx.test*) c=$T/test-classes;; *) c=$T/classes;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $c -x 'META-INF/*' 2>/dev/null || true
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S --auto-add-overlay \
  --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=franchisee.fc.fcfranchisee
P
