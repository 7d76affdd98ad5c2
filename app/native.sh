#!/usr/bin/env bash
# Builds the stand-in native libraries of ../stubs/native (libmutim.so, libmy_cs.so) into $1 with
# the machine's gcc and the JDK's ($2) JNI headers.
set -euo pipefail
out=$1; jdk=$2
mkdir -p "$out"
for src in "$(dirname "$0")"/../stubs/native/*.c; do
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$(basename "$src" .c).so" "$src"
done
