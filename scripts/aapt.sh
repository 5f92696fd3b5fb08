#!/usr/bin/env bash
# Run by Maven from target/: unpacks the AARs' classes (main ones into classes/, test ones into
# test-classes/) and makes R (into r/) and the resource package app.ap_ with Debian's aapt.
# Arguments: the project folder and the framework-res.apk to link against.
set -e
base=$1
mkdir -p r classes test-classes aar/x
res=()
for a in aar/main/*.aar; do
  n=aar/x/$(basename "$a" .aar)
  rm -rf "$n"; unzip -qo "$a" -d "$n"
  if [ -f "$n/classes.jar" ]; then unzip -qo "$n/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -d "$n/res" ]; then res+=(-S "$n/res"); fi
done
for a in aar/test/*.aar; do
  unzip -qo "$a" classes.jar -d aar/x/t
  unzip -qo aar/x/t/classes.jar -d test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -J r -F app.ap_ -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" -I "$2" \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:com.jsibbold.zoomage:com.bumptech.glide
