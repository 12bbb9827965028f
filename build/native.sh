#!/bin/bash
# Builds each stand-in native library stubs/native/NAME.c into target/native/libNAME.so with gcc
# (JNI headers from the JDK), for System.loadLibrary("NAME") on java.library.path.
set -e
J=${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}
mkdir -p target/native
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  n=$(basename $c .c)
  gcc -shared -fPIC -O2 -I$J/include -I$J/include/linux -o target/native/lib$n.so $c
done
