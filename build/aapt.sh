#!/bin/bash
# Unpacks the AARs' classes into target/classes and links all resources with Debian's aapt:
# R for the app's package, for each package whose R the code imports, and for each AAR's package.
set -e
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""; P=""
# React Native 0.30.0 is served as an AAR inside npm's react-native package only.
RN=$HOME/.cache/lafaso/react-native-0.30.0.aar
if [ ! -f $RN ]; then
  mkdir -p $(dirname $RN) && (cd $(dirname $RN) && npm pack -q react-native@0.30.0 >/dev/null &&
    tar xzf react-native-0.30.0.tgz --strip-components=7 package/android/com/facebook/react/react-native/0.30.0/react-native-0.30.0.aar &&
    rm react-native-0.30.0.tgz)
fi
cp $RN $T/aar/com.facebook.react.react-native.aar
for a in $T/aar/*.aar; do rm -rf ${a%.aar}; unzip -qo $a -d ${a%.aar}; done
for d in $T/aar/*/; do
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f $j ] && (cd $T/classes && unzip -qo ../../$j -x 'META-INF/*' || [ $? = 11 ])
  done
  [ -d $d/res ] && S="$S -S $d/res"
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2); P="$P:$p"
done
# The R classes that stand in the sources with their numeric ids keep them: aapt writes none there.
OWN=$(find src/main/java stubs -name R.java 2>/dev/null | xargs -r grep -h '^package' | sed 's/package //;s/;.*//')
# and an R for each package whose files name R without importing it
SAME=$(grep -rlE '\bR\.(id|layout)\.' src/main/java | xargs grep -LE '^import [a-z.]+\.R;' | xargs grep -h '^package' | sed 's/package //;s/;.*//')
for p in $( (grep -rhoE '^import [a-z.]+\.R;' src/main/java stubs 2>/dev/null | sed 's/^import //;s/\.R;$//'; echo "$SAME") | sort -u); do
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
