#!/usr/bin/env bash
# Builds the native stand-in (stubs/native/natives.c) once under each name the code loads with
# System.loadLibrary(StringDecoder.decode(...)): the stand-in decoder gives "#<key>", so the
# library files are lib#<key>.so, on surefire's java.library.path.
# Usage: native.sh <basedir> <outdir> <java.home>
set -euo pipefail
base=$1 out=$2 jh=$3
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/libnatives.so" "$base/stubs/native/natives.c"
# BaseResponse, FBMService, ControllerBaseActivity
for key in -1394465626026137779 -1394586993211988147 -1394525588064557235; do
  cp "$out/libnatives.so" "$out/lib#$key.so"
done
