#!/bin/bash
# Builds each stubs/native/<name>.c into target/native/lib<name>.so (JNI stand-ins for native libraries).
set -e
cd "$(dirname "$0")/.."
JDK="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p target/native
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  lib="target/native/lib$(basename "$c" .c).so"
  if [ ! "$lib" -nt "$c" ]; then
    gcc -O2 -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -o "$lib" "$c"
  fi
done
