#!/bin/bash
# Unpacks the AARs' classes into target/classes and links all resources with Debian's aapt:
# R for the app's package, for each package whose R the code imports, and for each AAR's package.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do rm -rf ${a%.aar}; unzip -qo $a -d ${a%.aar}; done
for d in $T/aar/*/; do
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' || [ $? = 11 ])
  [ -d $d/res ] && S="$S -S $d/res"
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); P="$P:$p"
done
# The R classes that stand in the sources with their numeric ids keep them: aapt writes none there.
OWN=$(find src/main/java stubs -name R.java 2>/dev/null | xargs -r grep -h '^package' | sed 's/package //;s/;.*//')
for p in $(grep -rhoE '^import [a-z.]+\.R;' src/main/java stubs 2>/dev/null | sed 's/^import //;s/\.R;$//' | sort -u); do
  [ $p = com.britenix.lafaso ] || echo "$OWN" | grep -qx $p || P="$P:$p"
done
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${P#:}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.britenix.lafaso
P
